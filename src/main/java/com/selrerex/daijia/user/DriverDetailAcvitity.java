/*
 * Shows one driver's profile and comments and lets the user book that driver. onCreate runs
 * loadDatas, which reads the DriverEntity and the pickup coordinates and address from the intent,
 * sets up a Baidu LocationClient and fills the views, and then runs loadComment, which needs the
 * driverId that loadDatas sets. A booking passes a login check, a driver status check and a
 * confirm dialog. Then either createOrder runs at once or, when the pickup point is unknown,
 * MyLocationListener fills it from a location fix and calls createOrder. The loading dialog kept
 * in the dialog field is shown on confirm and dismissed in createOrder's callbacks.
 */
package com.selrerex.daijia.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easy.cn.adapter.CommentAdapter;
import com.easy.cn.entity.CommentEntity;
import com.easy.cn.entity.DriverEntity;
import com.easy.cn.entity.OrderEntity;
import com.easy.cn.network.CreateUserOrderRequest;
import com.easy.cn.network.GetCommentClient;
import com.easy.cn.weight.WaitTimeLayout;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class DriverDetailAcvitity extends BaseActivity {

	private ImageView driver_photo;
	private TextView driver_status;
	private TextView driver_name;
	private TextView driver_distance;
	private TextView driver_count;
	private TextView driver_year;
	private TextView driver_hometown;
	private LinearLayout driver_star;
	private Button create_order;
	private ListView comment_list;
	private TextView no_datas;
	/**
	 * Pickup point: set from intent extras, overwritten by a location fix, and sent with the
	 * order.
	 */
	private String latitude = "";
	private String longitude = "";
	private String address = "";
	private String driverId = "";

	private DisplayImageOptions options;
	private DriverEntity driverEntity;
	private ProgressDialog dialog;
	/**
	 * Set from the order result and handed to the wait layout after the success dialog is
	 * confirmed.
	 */
	private String orderNumber = "";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private MyLocationListener myListener = new MyLocationListener();
	public LocationClient mLocationClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_detail);
		driver_photo = (ImageView) findViewById(R.id.driver_photo);
		driver_status = (TextView) findViewById(R.id.driver_status);
		driver_name = (TextView) findViewById(R.id.driver_name);
		driver_distance = (TextView) findViewById(R.id.driver_distance);
		driver_count = (TextView) findViewById(R.id.driver_count);
		driver_year = (TextView) findViewById(R.id.driver_year);
		driver_hometown = (TextView) findViewById(R.id.driver_hometown);
		driver_star = (LinearLayout) findViewById(R.id.driver_star);
		create_order = (Button) findViewById(R.id.create_order);
		no_datas = (TextView) findViewById(R.id.no_datas);
		comment_list = (ListView) findViewById(R.id.comment_list);
		// Uses default_icon while loading, for empty URIs and on failure; skips disk caching,
		// stretches the image to the view, decodes as RGB_565 (2 bytes per pixel) and fades in
		// over 100 ms.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon) // 资源没找到时显示的图片
				.resetViewBeforeLoading(true)
				.cacheOnDisc(false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100)).build();

		// loadDatas must run first because it sets driverId, which loadComment sends.
		loadDatas();
		loadComment();
	}

	private void loadDatas() {
		driverEntity = (DriverEntity) getIntent().getSerializableExtra(
				"driverEntity");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		address = getIntent().getStringExtra("address");

		// The client is only configured here; it is started from the booking confirm handler when
		// the pickup point is unknown.
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// Asks for an address string with each fix so MyLocationListener can fill in address.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		// Only status "1" counts as free; any other value, or a null entity, shows the busy label
		// and a gray button.
		if (driverEntity != null && driverEntity.getStatus().equals("1")) {
			driver_status.setText("空闲");
			create_order.setText("立即下单");
			create_order.setBackgroundResource(R.drawable.button_04_selector);
			driver_status.setTextColor(getResources().getColor(R.color.blue));
		} else {
			driver_status.setText("服务中");
			create_order.setText("司机服务中");
			driver_status.setTextColor(getResources().getColor(R.color.red));
			create_order.setBackgroundColor(getResources().getColor(
					R.color.gray));
		}
		driverId = driverEntity.getDriverId();
		driver_name.setText(driverEntity.getLoginName());
		driver_distance.setText("距离: " + driverEntity.getDistance() + "km");
		driver_count.setText("代驾:" + driverEntity.getDriverCount() + "次");
		driver_year.setText("驾龄: " + driverEntity.getDriverYear() + "年");
		driver_hometown.setText("籍贯: " + driverEntity.getHometown());

		// A crown image is added before the stars only when getIsCrown returns the string 是.
		if (!ValidateUtil.isNull(driverEntity.getIsCrown())
				&& driverEntity.getIsCrown().equals("是")) {
			ImageView imgIscrown = new ImageView(this);// 创建一个ImageView对象
			imgIscrown.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// 设置缩放方式
			imgIscrown.setImageResource(R.drawable.map_huangu);// 添加要显示的图片
			driver_star.addView(imgIscrown);

		}

		// A missing or non-integer star value falls back to "1".
		String star = driverEntity.getStar();
		if (ValidateUtil.isNull(star) || !ValidateUtil.isInt(star))
			star = "1";
		else
			star = driverEntity.getStar();
		// Always adds five star images, filled up to the star count: with star "3", positions 1 to
		// 3 get s_02 and 4 to 5 keep s_01; a value above 5 fills all five, and 0 or below fills
		// none.
		for (int i = 1; i <= 5; i++) {
			ImageView imgStar = new ImageView(this);// 创建一个ImageView对象
			imgStar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// 设置缩放方式
			imgStar.setImageResource(R.drawable.s_01);// 添加要显示的图片
			if (i <= Integer.parseInt(star))
				imgStar.setImageResource(R.drawable.s_02);// 添加要显示的图片
			driver_star.addView(imgStar);

		}

		imageLoader.displayImage(driverEntity.getPhoto(), driver_photo, options);
		create_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to the login screen and nothing is booked.
				if (!isLogin()) {
					startActivity(new Intent(DriverDetailAcvitity.this,
							LoginActivity.class));
					return;
				}
				if (driverEntity == null)
					return;
				// Busy drivers ignore the tap, matching the gray button set above.
				if (!driverEntity.getStatus().equals("1"))
					return;
				showDialog("您确定要选择该司机吗?", true,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								// The loading dialog is kept in the field so createOrder's
								// callbacks can dismiss it, also when the order first waits for a
								// fix.
								dialog = showLoading();
								dialog.show();
								// 没有坐标且没有地址时先定位再下单
								if ((ValidateUtil.isNull(latitude)
										|| ValidateUtil.isNull(longitude))
										&& ValidateUtil.isNull(address)) {
									// For example, latitude "31.2" with an empty longitude and an
									// empty address starts locating, while empty coordinates with
									// a non-empty address go straight to createOrder with empty
									// coordinates.
									mLocationClient.start();
									mLocationClient.requestLocation();
								} else {
									createOrder();
								}
							}
						});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A booking that still waits for its fix is dropped with the screen.
		mLocationClient.stop();
		super.onDestroy();
	}

	private void loadComment() {
		// Shows the placeholder text instead of the list until the request returns.
		no_datas.setVisibility(View.VISIBLE);
		comment_list.setVisibility(View.GONE);
		no_datas.setText("正在加载评论..");
		GetCommentClient request = new GetCommentClient(driverId, 0, 20, "");
		new Sender().send(request, new RequestListener<CommentEntity>() {
			@Override
			public void onReceived(final BaseResultEntity<CommentEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// A null or empty comment list keeps the placeholder with 暂无评论; otherwise
						// a new CommentAdapter fills the list.
						if (ValidateUtil.isNull(result.getRespResult())
								|| result.getRespResult().size() <= 0) {
							no_datas.setText("暂无评论");
							no_datas.setVisibility(View.VISIBLE);
							comment_list.setVisibility(View.GONE);
						} else {
							no_datas.setVisibility(View.GONE);
							comment_list.setVisibility(View.VISIBLE);
							CommentAdapter adapter = new CommentAdapter(result
									.getRespResult(),
									DriverDetailAcvitity.this);
							comment_list.setAdapter(adapter);

						}
					}
				});
			}

			@Override
			public void onError(Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// An error shows the same empty-state text as an empty result, so a failed
						// load looks like a driver with no comments.
						no_datas.setVisibility(View.VISIBLE);
						no_datas.setText("暂无评论");
						comment_list.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	private void createOrder() {
		// 预约时间为当前时间后20分钟
		Date date = new Date();
		// Date rolls overflowing minutes forward: 23:50 plus 20 gives minute 70, which becomes
		// 00:10 on the next day.
		date.setMinutes(date.getMinutes() + 20);
		// Puts an underscore between date and time and uses the device's time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm");
		// Address and coordinates may be empty when only one of them was known; the user phone,
		// address ID, company ID and device ID come from BaseActivity.
		CreateUserOrderRequest request = new CreateUserOrderRequest(
				getUserPhone(), sdf.format(date), "1", address, latitude,
				longitude, getAddressId(), getPhoneImei(), driverId, "",
				getCompanyID(),"");
		new Sender().send(request, new RequestListener<OrderEntity>() {
			@Override
			public void onReceived(final BaseResultEntity<OrderEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// The order number is read from the result's method field.
						orderNumber = result.getMethod();
						// The wait layout opens only when the user presses OK on the success
						// dialog.
						showDialog("您已下单成功", false,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										WaitTimeLayout layout = new WaitTimeLayout(
												DriverDetailAcvitity.this);
										layout.show(orderNumber);
									}
								});
						dialog.dismiss();
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// Passing null leaves OK as a plain close button.
						showDialog("下单失败，请重试，详细日志：" + e.getMessage(), false,
								null);
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * A null fix only triggers another request and places no order, so the loading dialog
		 * stays on screen until a fix arrives.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location == null)
				mLocationClient.requestLocation();
			else {

				// Coordinates become strings by concatenation, e.g. 31.23 becomes "31.23", the
				// same string form as the intent extras.
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				// An empty address in the fix keeps the address taken from the intent.
				if (!ValidateUtil.isNull(location.getAddrStr())) {
					address = location.getAddrStr();
				}
				// The order is placed from this callback, so it carries the fresh coordinates.
				createOrder();
			}
		}

		/**
		 * POI results are not used.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
