/*
 * Shows nearby drivers either as markers on a Baidu map or as rows in a pull-to-refresh list, and
 * lets the user open a driver's details, share, or place an online order. onCreateView finds the
 * views, and initMap starts location updates. It then runs a one-time version check and, for a
 * logged-in user, a banner fetch. Each location fix stores the coordinates and address, redraws
 * the user's position, reports it once through updateCompany, and calls loadDatas in the current
 * mode. Marker view ids and list row ids index into the shared driverList, so markers and rows are
 * rebuilt whenever that list is replaced. The lifecycle methods resume, pause and destroy the map
 * view, the location client and the map manager.
 */
package com.easy.cn.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selrerex.daijia.user.DriverDetailAcvitity;
import com.selrerex.daijia.user.EasyApplication;
import com.selrerex.daijia.user.HtmlActivity;
import com.selrerex.daijia.user.LoginActivity;
import com.selrerex.daijia.user.OnlineOrderActivity;
import com.selrerex.daijia.user.R;
import com.selrerex.daijia.user.ShareActivity;
import com.easy.cn.adapter.DriverListAdapter;
import com.easy.cn.entity.BannerEntity;
import com.easy.cn.entity.DriverEntity;
import com.easy.cn.entity.VersionUpdateEntity;
import com.easy.cn.network.GetBannersClient;
import com.easy.cn.network.GetDriverpointClient;
import com.easy.cn.network.PhoneVersionClient;
import com.easy.cn.network.UpdateUserCompanyClient;
import com.easy.cn.weight.PullToRefreshListView;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是左边侧滑菜单的主界面 实现代驾功能
 * 
 */
public class NearDriverFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * 地图信息管理类
	 */
	private BMapManager mBMapManager;
	/**
	 * Driver markers are added to this view as child views, each placed at a GeoPoint, rather than
	 * as overlays.
	 */
	private MapView mMapView;
	/**
	 * Set in initMap from the map view, then given the click flag and zoom level 15.
	 */
	private MapController mMapController = null;
	/**
	 * Created when the field is initialised, so it already exists when initMap registers it with
	 * the location client.
	 */
	private MyLocationListener myListener = new MyLocationListener();
	/**
	 * Created in initMap during onCreateView, so the button handlers and lifecycle methods that
	 * use it run after it exists.
	 */
	public LocationClient mLocationClient = null;
	private ImageButton btn_menu;
	private ImageView iv_banner;
	private Button btn_share;// 分享
	private LinearLayout btn_online_order;
	private Button btn_map;// 地图模式
	private Button btn_list;// 列表模式
	private Button btn_refresh;// 刷新位置
	private PullToRefreshListView driver_list;// 司机列表
	/**
	 * 当前定位的经纬度和地址
	 */
	private String latitude = "";
	/**
	 * Latitude and longitude are stored as decimal strings and stay empty until the first fix;
	 * they feed the driver request and the extras of the detail and order screens.
	 */
	private String longitude = "";
	/**
	 * Keeps the address of an earlier fix when a later fix brings none.
	 */
	private String address = "";
	/**
	 * Counts extra requestLocation calls after null fixes and is never reset: three null fixes
	 * each trigger a retry, and the fourth stops the client and shows the hotline dialog.
	 */
	private int retryCounts = 3;
	/**
	 * Set only by list-mode loads; the driver callbacks and the version-check callbacks dismiss it
	 * when it is showing.
	 */
	private ProgressDialog dialog;
	/**
	 * 附近司机集合
	 */
	private List<DriverEntity> driverList;
	/**
	 * 是否是地图模式
	 */
	private boolean isMap = true;
	/**
	 * 地图上的司机view的集合
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Root view inflated in onCreateView and returned to the fragment manager.
	 */
	private View view;
	/**
	 * 是否检查过新版本
	 */
	private boolean isCheckNewVersion = false;
	/**
	 * Set by getBanners, so a later onCreateView on the same fragment instance does not fetch
	 * banners again.
	 */
	private boolean isLoginRefresh = false;
	/**
	 * Set by getBanners, so the updateCompany reply starts a banner fetch only when none has been
	 * started.
	 */
	private boolean isGetBanner = false;
	/**
	 * Becomes true only when an updateCompany reply arrives, so until then each location fix sends
	 * another update request.
	 */
	private boolean isUpdateCompany = false;
	/**
	 * Display options used for the banner image; they are built at the end of onCreateView, after
	 * getBanners has sent its request.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns this view and the container adds it.
		view = inflater.inflate(R.layout.near_driver_view, container, false);
		// The cast requires the application class to be EasyApplication, which holds the shared
		// map manager.
		EasyApplication app = (EasyApplication) this.getBaseSlidingActivity()
				.getApplication();
		// The map manager lives on the application and is created when it holds none. mBMapManager
		// is assigned only when this fragment creates it, so the start, stop and destroy calls in
		// the lifecycle methods apply only in that case.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()); // 百度地图管理
			app.mBMapManager
					.init(new EasyApplication.MyGeneralListener());
			mBMapManager = app.mBMapManager;
		}
		btn_menu = (ImageButton) view.findViewById(R.id.btn_menu);
		iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		btn_map = (Button) view.findViewById(R.id.btn_map);
		btn_list = (Button) view.findViewById(R.id.btn_list);
		btn_share = (Button) view.findViewById(R.id.btn_share);
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
		btn_online_order = (LinearLayout) view.findViewById(R.id.btn_online_order);
		driver_list = (PullToRefreshListView) view.findViewById(R.id.driver_list);
		// Must follow the findViewById for the map view, because it reads that view's controller;
		// it also starts location, whose first fix triggers the first driver load.
		initMap();
		btn_map.setOnClickListener(this);
		btn_list.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		btn_online_order.setOnClickListener(this);
		btn_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSlidingMenu().showMenu(true);
			}
		});
		// A pull always reloads in list mode (false), whatever isMap holds; both reply paths then
		// call onRefreshComplete.
		driver_list.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadDatas(false);
			}
		});
		// 为ListView添加监听器
		driver_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long id) {
				Intent intent = new Intent(getActivity(),
						DriverDetailAcvitity.class);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("address", address);
				// The row id, not the position, is used as the index into driverList.
				intent.putExtra("driverEntity", driverList.get((int) id));
				startActivity(intent);
			}
		});
		// Returns at once after an earlier reply has set isCheckNewVersion.
		update();
		// When the user is not logged in here, banners can still come from the updateCompany
		// reply, which calls getBanners when isGetBanner is false.
		if (!isLoginRefresh) {
			if (isLogin()) {
				getBanners();
			}
		}

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.banner_01)
				.showImageForEmptyUri(R.drawable.banner_01)
				.showImageOnFail(R.drawable.banner_01).resetViewBeforeLoading(true)
				.cacheOnDisc(false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		return view;
	}

	/************************* 以下是百度地图部分代码 *****************************************/

	/**
	 * 加载附近司机数据 并且将司机信息填充到地图界面上
	 * 
	 * @param isMap
	 *            如果是MAP模式就将司机信息填充到地图上，否则就填充到listView上
	 */
	private void loadDatas(final boolean isMap) {
		// The progress dialog is shown only for list loads; map loads refresh the markers without
		// it.
		if (!isMap) {
			dialog = showLoading();
			dialog.show();
		}
		// Sends the current coordinate strings, longitude first; these are empty when no fix has
		// arrived yet.
		GetDriverpointClient request = new GetDriverpointClient(longitude,
				latitude, "", 0, 10);
		Sender sender = new Sender();
		// Both callbacks hand their work to MyPost.post, and each posted task first returns if the
		// fragment has no activity or the activity is finishing.
		sender.send(request, new RequestListener<DriverEntity>() {

			@Override
			public void onReceived(final BaseResultEntity<DriverEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						if (driverList != null && driverList.size() > 0) {
							driverList.clear();
						}
						// The field now points at the reply's list, which the marker ids, the
						// adapter and both detail click handlers index into.
						driverList = result.getRespResult();
						// A null or empty result offers the hotline dialog, and the markers and rows
						// of the earlier load go with the list that they point into.
						if (!ValidateUtil.isNull(driverList)) {
							// Uses the parameter rather than the field, so a pull-to-refresh load
							// (false) fills the list even while the field says map mode.
							if (isMap) {
								// Markers of the previous load are removed before new ones are
								// added, so markers never duplicate across reloads.
								if (viewList != null && viewList.size() > 0) {
									for (View view : viewList) {
										mMapView.removeView(view);
									}
									viewList.clear();
								}
								for (int i = 0; i < driverList.size(); i++) {
									DriverEntity driver = driverList.get(i);
									// Converts decimal degrees to the integer microdegrees
									// GeoPoint takes: a latitude string "31.2304" becomes
									// 31230400. A non-numeric coordinate makes parseDouble throw
									// inside the posted task.
									GeoPoint point = new GeoPoint(
											(int) (Double.parseDouble(driver
													.getLatitude()) * 1e6),
											(int) (Double.parseDouble(driver
													.getLongitude()) * 1e6));
									View v = LayoutInflater.from(getActivity())
											.inflate(R.layout.pop_view, null);
									TextView driver_number = (TextView) v
											.findViewById(R.id.driver_number);
									TextView driver_distance = (TextView) v
											.findViewById(R.id.driver_distance);
									LinearLayout star_layout = (LinearLayout) v
											.findViewById(R.id.star_layout);
									driver_distance.setText(driver
											.getDistance() + "km");
									driver_number.setText(driver
											.getLoginName());
									// The crown icon is added to star_layout first, so it appears
									// before the five star images.
									if (!ValidateUtil.isNull(driver
											.getIsCrown())
											&& driver.getIsCrown().equals(
													"是")) {
										ImageView img_iscrown = new ImageView(
												getActivity());
										img_iscrown
												.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
										img_iscrown
												.setImageResource(R.drawable.map_huangu);
										star_layout.addView(img_iscrown);
									}
									// A rating that is null, empty or not accepted by
									// ValidateUtil.isInt falls back to "1".
									String star = driver.getStar();
									if (!ValidateUtil.isNull(star)
											&& ValidateUtil.isInt(star)) {
										star = driver.getStar();
									} else {
										star = "1";
									}
									// Status "2" selects the bg_mang background, "3" selects
									// bg_wait, and any other value, including null, selects bg.
									if (!ValidateUtil.isNull(driver
											.getStatus())
											&& driver.getStatus()
													.equals("2")) {
										v.setBackgroundResource(R.drawable.bg_mang);
									} else if (!ValidateUtil.isNull(driver
											.getStatus())
											&& driver.getStatus()
													.equals("3")) {
										v.setBackgroundResource(R.drawable.bg_wait);
									} else {
										v.setBackgroundResource(R.drawable.bg);
									}
									// Draws five stars, filling those up to the rating: "4" gives
									// four s_02 images and one s_01, "0" gives five s_01, and
									// values above 5 fill all five.
									for (int j = 1; j <= 5; j++) {
										ImageView img_star = new ImageView(
												getActivity());
										img_star.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
										if (j <= Integer.parseInt(star)) {
											img_star.setImageResource(R.drawable.s_02);
										} else {
											img_star.setImageResource(R.drawable.s_01);
										}
										star_layout.addView(img_star);
									}
									// The loop index becomes the view id, so onClickListener can
									// map a tapped marker back to driverList.get(id).
									v.setId(i);
									v.setOnClickListener(onClickListener);
									viewList.add(v);
									// 81: 底部居中对齐
									mMapView.addView(v, new MapView.LayoutParams(
											MapView.LayoutParams.WRAP_CONTENT,
											MapView.LayoutParams.WRAP_CONTENT, point,
											81));
								}
								// Redraws the map after all markers are added.
								mMapView.refresh();
							} else {// 将信息填充到listview中
								// A new adapter is built over the new list each time, and
								// onRefreshComplete ends any pull in progress.
								DriverListAdapter adapter = new DriverListAdapter(
										driverList, getActivity());
								driver_list.setAdapter(adapter);
								driver_list.onRefreshComplete();
							}
						} else {
							// With no drivers, both the markers and the list rows are cleared
							// before the hotline dialog appears, so neither can point into the
							// emptied list.
							for (View view : viewList) {
								mMapView.removeView(view);
							}
							viewList.clear();
							driver_list.setAdapter(new DriverListAdapter(
									new ArrayList<DriverEntity>(), getActivity()));
							driver_list.onRefreshComplete();
							showDialog("对不起，您的周围目前没有可用司机，请拨打客服热线"
									+ getCompanyPhone());
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onError(Exception e, IRequest<?> message) {
				// A failed request shows the same hotline dialog as an empty result, ends the pull
				// and hides the progress dialog.
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						showDialog("对不起，您的周围目前没有可用司机，请拨打客服热线"
								+ getCompanyPhone());
						driver_list.onRefreshComplete();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		});
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Called by the location client for each fix, including the fixes that requestLocation
		 * asks for.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Like the drivers reply: a fix can arrive after the fragment has left its activity.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// A null fix uses up one of the retries counted by retryCounts; once they are gone,
			// the client is stopped and the user is offered the hotline.
			if (location == null) {
				if (retryCounts > 0) {
					mLocationClient.requestLocation();
					retryCounts--;
				} else {
					if (mLocationClient != null
							&& mLocationClient.isStarted()) {
						mLocationClient.stop();
					}
					showDialog("暂无法获取您的位置,请拨打客服热线" + getCompanyPhone() + "寻找代驾");
				}
			} else {
				// String concatenation stores the double as text, for example 39.915 becomes
				// "39.915".
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				if (!ValidateUtil.isNull(location.getAddrStr())) {
					address = location.getAddrStr();
				}
				MyLocationOverlay myLocationOverlay = new MyLocationOverlay(
						mMapView);
				LocationData locData = new LocationData();
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				// The heading is set to a fixed 2.0f rather than taken from the fix.
				locData.direction = 2.0f;
				// Reports the position on each fix until a reply to updateCompany arrives.
				if (!isUpdateCompany) {
					updateCompany(location.getLatitude() + "",
							location.getLongitude() + "");
				}
				myLocationOverlay.setData(locData);
				// Clearing the overlays leaves only the new position marker; the driver markers
				// are child views, so this does not remove them.
				if (mMapView != null && mMapView.getOverlays() != null) {
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(myLocationOverlay);
					mMapView.refresh();
					mMapView.getController().animateTo(
							new GeoPoint((int) (locData.latitude * 1e6),
									(int) (locData.longitude * 1e6)));
				}
				// Each fix reloads drivers in the mode held by the field, so the refresh and map
				// buttons update drivers by requesting a new fix.
				loadDatas(isMap);
			}
		}

		/**
		 * POI results are not used.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 按钮监听事件/ 包括(refresh:刷新位置, map:地图模式,list:列表模式,share:分享,online_order:在线下单)
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; only the five views registered in onCreateView
		// reach this method.
		switch (v.getId()) {
		/**
		 * 刷新按钮
		 */
		case R.id.btn_refresh:
			// Only asks for a fix; the listener then stores it and reloads drivers.
			showToast("正在刷新");
			mLocationClient.requestLocation();
			break;
		/**
		 * 地图按钮
		 */
		case R.id.btn_map:
			btn_map.setBackgroundResource(R.drawable.bg_tab_left_click);
			btn_list.setBackgroundResource(R.drawable.bg_tab_right_current);
			mMapView.setVisibility(View.VISIBLE);
			driver_list.setVisibility(View.GONE);
			btn_refresh.setVisibility(View.VISIBLE);
			isMap = true;
			// The list button stops the location client, so it is started again here before a fix
			// is requested.
			if (mLocationClient != null && !mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
			break;
		/**
		 * 列表按钮
		 */
		case R.id.btn_list:
			btn_map.setBackgroundResource(R.drawable.bg_tab_left_current);
			btn_list.setBackgroundResource(R.drawable.bg_tab_right_click);
			// The field is set before loadDatas so that later fixes also use list mode; stopping
			// location afterwards prevents fix-driven reloads while the list is shown.
			isMap = false;
			mMapView.setVisibility(View.GONE);
			driver_list.setVisibility(View.VISIBLE);
			btn_refresh.setVisibility(View.GONE);
			loadDatas(isMap);
			if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.stop();
			}
			break;
		// 分享
		case R.id.btn_share:
			Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
			startActivity(shareIntent);
			break;
		// 在线订单
		case R.id.btn_online_order:
			// Ordering requires a login; without one, the user goes to the login screen and no
			// order screen opens.
			if (!isLogin()) {
				Intent loginInten = new Intent(getActivity(), LoginActivity.class);
				startActivity(loginInten);
				return;
			}
			Intent intent = new Intent(getActivity(), OnlineOrderActivity.class);
			// The order screen receives the last fix, which is empty strings if no fix has
			// arrived.
			intent.putExtra("address", address);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			startActivity(intent);
			break;
		default:

			break;
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// Run once from onCreateView after the map view is found; the listener is registered
		// before start so the first fix is not lost.
		mMapController = mMapView.getController();
		/**
		 * 设置地图是否响应点击事件 .
		 */
		mMapController.enableClick(true);
		mMapController.setZoom(15);// 设置地图缩放级别

		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
		option.setPriority(1);// 设置定位优先级
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
		// start alone does not deliver a fix here; requestLocation asks for one right away.
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * 弹出提示框，可直接拨打客服热线
	 */
	private void showDialog(String content) {
		// Used for the empty, failed and no-location cases; the phone number is read again when
		// the call button is pressed, and ACTION_CALL needs the CALL_PHONE permission.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(content);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + getCompanyPhone()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * 地图相关方法
	 */

	@Override
	public void onResume() {
		super.onResume();
		Log.d("test", "onResume");
		// Restarts location when it is stopped, for example after the list button, and any fix
		// then reloads drivers in the current mode.
		if (mMapView != null) {
			mMapView.onResume();
		}
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
		// Non-null only when this fragment created the manager in onCreateView.
		if (mBMapManager != null) {
			mBMapManager.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("test", "onPause");
		if (mMapView != null) {
			mMapView.onPause();
		}
		// The location client is not stopped on pause; exceptions from cancleError are ignored.
		try {
			if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.cancleError();
			}
		} catch (Exception e) {
		}
		if (mBMapManager != null) {
			mBMapManager.stop();
		}
	}

	@Override
	public void onDestroy() {
		// The map view, location client and manager are released in that order, and the manager
		// only when this fragment created it.
		Log.d("test", "onDestroy");
		super.onDestroy();
		/**
		 * 退出时，销毁百度相关引用实例
		 */
		if (mMapView != null) {
			mMapView.destroy();
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		if (mBMapManager != null) {
			mBMapManager.destroy();
			// Nulling the fields makes later onResume and onPause calls skip the destroyed manager,
			// and the next screen that needs one creates it again.
			mBMapManager = null;
			((EasyApplication) getActivity().getApplication()).mBMapManager = null;
		}
	}

	/**
	 * OnClickListener 司机详情页
	 * 
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The marker's view id is its index in driverList, set when the marker was built in
			// loadDatas.
			Intent intent = new Intent(getActivity(),
					DriverDetailAcvitity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("address", address);
			intent.putExtra("driverEntity", driverList.get(v.getId()));
			startActivity(intent);
		}
	};

	/**
	 * 检查新版本
	 */
	private void update() {
		if (isCheckNewVersion) {
			return;
		}
		// Stays 0 when the package lookup fails, and 0 is then sent as the version.
		int versioncode = 0;
		try {
			/**
			 * getPackageManager().getPackageInfo() 该方法的第一个参数是
			 * 当前应用包的名称，第二个参数是multi-purpose，主要用于在检索已安装包时传出附加标志
			 * PackageManager.GET_ACTIVITIES 检索该包里的所有activity
			 * PackageManager.GET_CONFIGURATIONS 检索 request features的信息
			 * PackageManager.GET_GIDS 检索与包有关的 global permissions
			 * PackageManager.GET_INSTRUMENTATION 检索在该包中提供的instrumentation
			 * packages PackageManager.GET_INTENT_FILTERS 检索在该包中的所有intent
			 * filters PackageManager.GET_META_DATA 当package是一个
			 * ApplicationInfo、ActivityInfo或者ServiceInfo时，检索额外的meta-data
			 * PackageManager.GET_PERMISSIONS 检索在该包中定义的额外的permissions
			 * PackageManager.GET_PROVIDERS 检索在该包中定义的额外的 content providers
			 * PackageManager.GET_RECEIVERS 检索在该包中定义的额外的 broadcas
			 */
			PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versioncode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PhoneVersionClient request = new PhoneVersionClient(versioncode + "",
				"android", "");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<VersionUpdateEntity>() {

			@Override
			public void onReceived(
					final BaseResultEntity<VersionUpdateEntity> result,
					IRequest<?> message) {
				// This callback is not posted; it checks the activity directly and only posts the
				// dialog work.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				// Set only when a reply arrives, so after an error a recreated view checks the
				// version again.
				isCheckNewVersion = true;
				// Any reply message other than this exact text is treated as an available upgrade.
				if (!result.getRespMessage().equals("最新客户端版本,不需升级")) {
					// The support phone number is taken from the reply's method field on both
					// paths.
					saveCompanyPhone(result.getMethod());// 客服电话
					final VersionUpdateEntity entity = result
							.getRespSingResult();
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("发现新版本，是否升级？");
					builder.setMessage(entity.getNote());
					builder.setCancelable(false);
					// "0" means a forced upgrade: the dialog cannot be cancelled, and "退出"
					// finishes the activity. Any other non-empty value shows no dialog.
					if (!ValidateUtil.isNull(entity.getUpgrade())) {
						if (entity.getUpgrade().equals("0")) {// 强制升级
							builder.setPositiveButton("立即升级",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													Intent.ACTION_VIEW, Uri
															.parse(entity
																	.getClientUrl()));
											startActivity(intent);
										}
									});
							builder.setNegativeButton("退出",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											getActivity().finish();
										}
									});
							MyPost.post(new Runnable() {

								@Override
								public void run() {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									builder.create().show();
								}
							});
						}
					} else {
						// An empty upgrade value gives an optional dialog that can be dismissed
						// with "暂不升级".
						MyPost.post(new Runnable() {

							@Override
							public void run() {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle("发现新版本，是否升级？");
								builder.setMessage(entity.getNote());
								builder.setPositiveButton("立即升级",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														Intent.ACTION_VIEW, Uri
																.parse(entity
																		.getClientUrl()));
												startActivity(intent);
											}
										}).setNegativeButton("暂不升级", null)
										.create().show();
							}
						});
					}
				} else {
					// The up-to-date path only saves the phone number and hides any progress
					// dialog.
					saveCompanyPhone(result.getMethod());// 客服电话
					MyPost.post(new Runnable() {

						@Override
						public void run() {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				// 升级检查失败
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						// Shows the exception's message as a toast.
						showToast(e.getMessage());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		});

	}

	/**
	 * Flags are set before sending, so neither onCreateView nor the updateCompany reply starts a
	 * second fetch, even if this request fails.
	 */
	private void getBanners() {
		isLoginRefresh = true;
		isGetBanner = true;
		GetBannersClient request = new GetBannersClient(getPhoneImei(),
				getPhoneNumber(), getCompanyID(), "");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<BannerEntity>() {

			@Override
			public void onReceived(
					final BaseResultEntity<BannerEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// Only the first banner is displayed, and tapping it opens HtmlActivity
						// with that banner's content and title.
						List<BannerEntity> banners = result.getRespResult();
						if (banners != null && banners.size() > 0) {
							iv_banner.setVisibility(View.VISIBLE);
							final BannerEntity bannerEntity = banners.get(0);
							imageLoader.displayImage(
									bannerEntity.getSmallPic(), iv_banner,
									options);
							iv_banner.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											HtmlActivity.class);
									intent.putExtra("linkUrl",
											bannerEntity.getContent());
									intent.putExtra("title",
											bannerEntity.getTitle());
									startActivity(intent);
								}
							});
						} else {
							iv_banner.setVisibility(View.GONE);
						}
					}
				});
			}

			@Override
			public void onError(Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// On failure the banner is simply hidden.
						iv_banner.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	/**
	 * Sends the phone number with the fix coordinates; the reply carries the company phone in its
	 * charset field, and curCount and method are passed on to updateCompanyInfo.
	 */
	private void updateCompany(String latitude, String longitude) {
		UpdateUserCompanyClient request = new UpdateUserCompanyClient(
				getPhoneNumber(), latitude, longitude, "", "");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<BaseResultEntity<?>>() {

			@Override
			public void onReceived(
					final BaseResultEntity<BaseResultEntity<?>> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						// Set only on a reply, so an error, which is just logged, leaves the next
						// fix free to try again.
						isUpdateCompany = true;
						if (result != null) {
							saveCompanyPhone(result.getCharset());
							updateCompanyInfo(result.getCurCount(),
									result.getMethod());
							// Fetches banners here when onCreateView skipped them, for example
							// because the user was not logged in then.
							if (!isGetBanner) {
								getBanners();
							}
						}
					}
				});
			}

			@Override
			public void onError(Exception e, IRequest<?> message) {
				// Errors are only logged; isUpdateCompany stays false.
				Log.d("test", "dsad:" + e.getMessage());
			}
		});
	}
}
