/*
 * Drives the left sliding-menu panel: each row either swaps the fragment in the activity's
 * main_center_fragment container, opens the login or an HTML screen, or runs a side action such as
 * the version check or the about box. onCreateView binds the rows, commits NearDriverFragment as
 * the first content and installs the listeners. onClick maps a row id to a new fragment, with
 * Bundle arguments for the order and exchange rows, then chooses where to show it. onResume sets
 * balance, points and the login/logout label from the login state. The fields currentFragment,
 * fragmentTransaction and isNearDriver carry state between clicks, and the dialog field links the
 * check-update click to update()'s callbacks.
 */
package com.easy.cn.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrerex.daijia.user.HtmlActivity;
import com.selrerex.daijia.user.LoginActivity;
import com.selrerex.daijia.user.R;
import com.easy.cn.entity.VersionUpdateEntity;
import com.easy.cn.fragment.BaseFragment;
import com.easy.cn.fragment.CouponManagerFragment;
import com.easy.cn.fragment.DaijiaAgreeFragment;
import com.easy.cn.fragment.FeedbackFragment;
import com.easy.cn.fragment.NearDriverFragment;
import com.easy.cn.fragment.OnlineRechargeFragment;
import com.easy.cn.fragment.OrderFragment;
import com.easy.cn.fragment.PriceFragment;
import com.easy.cn.fragment.RechangeHistoryFragment;
import com.easy.cn.fragment.StoreChangeFragment;
import com.easy.cn.fragment.UsageCouponFragment;
import com.easy.cn.fragment.UserInfoFragment;
import com.easy.cn.network.PhoneVersionClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

public class LeftFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Fragment most recently placed in the center container by onClick; it is removed through the
	 * previous transaction before the next replace.
	 */
	private Fragment currentFragment = new NearDriverFragment();
	private LinearLayout near_driver_layout;// 附近代驾司机
	private LinearLayout price_layout;// 费用标准
	private LinearLayout recharge_history;// 充值记录
	private LinearLayout online_recharge;// 充值中心
	private LinearLayout user_info;// 用户信息
	private LinearLayout usage_coupon;// 使用代金券
	private LinearLayout coupon_manager;// 我的代金券
	private LinearLayout current_order;// 当前订单
	private LinearLayout history_order;// 历史订单

	private LinearLayout exchange_yanche;// 兑换验车
	private LinearLayout exchange_calls;// 兑换话费
	private LinearLayout exchange_daijiafee;// 兑换代驾券
	private LinearLayout exchange_baoyang;// 兑换保养券
	private LinearLayout check_update;// 检查更新
	private LinearLayout feedback_layout;// 反馈意见
	private LinearLayout about_layout;// 关于
	private LinearLayout daijia_xieyi;// 代驾协议

	private TextView user_integral;// 用户积分
	private TextView user_balance;// 账户余额
	private TextView user_logout;// 退出

	private View view;
	private FragmentTransaction fragmentTransaction;
	private Activity activity;
	/**
	 * Stays 1 when the package lookup in update() fails; otherwise update() overwrites it with the
	 * installed versionCode before sending it to the server.
	 */
	private int versionCode = 1;
	/**
	 * Loading dialog created by the check-update click; each branch of update()'s callbacks
	 * dismisses it if it is still showing.
	 */
	private ProgressDialog dialog;
	private SlidingMenu mSlidingMenu;
	private boolean isNearDriver = false;// 是否已通过菜单切换回附近代驾司机界面，打开其它界面后重置为false

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_left_view, container, false);
		near_driver_layout = (LinearLayout) view
				.findViewById(R.id.near_driver_layout);
		price_layout = (LinearLayout) view.findViewById(R.id.price_layout);
		recharge_history = (LinearLayout) view
				.findViewById(R.id.recharge_history);
		online_recharge = (LinearLayout) view
				.findViewById(R.id.online_recharge);
		user_info = (LinearLayout) view.findViewById(R.id.user_info);
		usage_coupon = (LinearLayout) view.findViewById(R.id.usage_coupon);
		coupon_manager = (LinearLayout) view.findViewById(R.id.coupon_manager);
		current_order = (LinearLayout) view.findViewById(R.id.current_order);
		history_order = (LinearLayout) view.findViewById(R.id.history_order);

		exchange_yanche = (LinearLayout) view
				.findViewById(R.id.exchange_yanche);
		exchange_calls = (LinearLayout) view.findViewById(R.id.exchange_calls);
		exchange_daijiafee = (LinearLayout) view
				.findViewById(R.id.exchange_daijiafee);
		exchange_baoyang = (LinearLayout) view
				.findViewById(R.id.exchange_baoyang);
		check_update = (LinearLayout) view.findViewById(R.id.check_update);
		feedback_layout = (LinearLayout) view
				.findViewById(R.id.feedback_layout);
		about_layout = (LinearLayout) view.findViewById(R.id.about_layout);
		daijia_xieyi = (LinearLayout) view.findViewById(R.id.daijia_xieyi);

		user_integral = (TextView) view.findViewById(R.id.user_integral);
		user_balance = (TextView) view.findViewById(R.id.user_balance);
		user_logout = (TextView) view.findViewById(R.id.user_logout);

		// Cached so the near-driver listener can begin transactions through the same
		// FragmentActivity.
		activity = getActivity();

		// 默认为附近代驾司机fragment
		fragmentTransaction = ((FragmentActivity) activity)
				.getSupportFragmentManager().beginTransaction();
		// replace swaps out whatever the container held, so every fresh creation of this view
		// starts with the near-driver screen.
		fragmentTransaction.replace(R.id.main_center_fragment,
				new NearDriverFragment());
		fragmentTransaction.commit();

		// 设置每个LINEAR的监听
		price_layout.setOnClickListener(this);
		recharge_history.setOnClickListener(this);
		online_recharge.setOnClickListener(this);
		user_info.setOnClickListener(this);
		usage_coupon.setOnClickListener(this);
		coupon_manager.setOnClickListener(this);
		current_order.setOnClickListener(this);
		history_order.setOnClickListener(this);

		exchange_yanche.setOnClickListener(this);
		exchange_daijiafee.setOnClickListener(this);
		exchange_calls.setOnClickListener(this);
		exchange_baoyang.setOnClickListener(this);
		check_update.setOnClickListener(this);
		feedback_layout.setOnClickListener(this);
		about_layout.setOnClickListener(this);
		daijia_xieyi.setOnClickListener(this);

		// This row bypasses onClick: it toggles the menu and rebuilds NearDriverFragment only
		// while isNearDriver is false, so a second tap without opening another screen just toggles
		// the menu.
		near_driver_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host activity must be a BaseSlidingFragmentActivity, or this cast throws
				// ClassCastException.
				BaseSlidingFragmentActivity slidingActivity = (BaseSlidingFragmentActivity) getActivity();
				slidingActivity.mSlidingMenu.toggle();
				if (isNearDriver == false) {
					isNearDriver = true;
					fragmentTransaction = ((FragmentActivity) activity)
							.getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.main_center_fragment,
							new NearDriverFragment());
					fragmentTransaction.commit();

				}
			}
		});

		// A view keeps a single click listener, so this one takes the place of the onClick(this)
		// set above for check_update; the same holds for about_layout below.
		check_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog must be assigned before update() runs, because its callbacks read
				// this field to dismiss it.
				dialog = showLoading();
				dialog.show();
				update();

			}
		});
		about_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				about();
			}
		});
		user_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged in: after confirmation, clearShare() clears the stored state,
				// LoginActivity opens and this activity finishes so Back cannot return to the
				// menu. Logged out: the same view reads as a login button and only opens
				// LoginActivity, leaving this activity on the stack.
				if (isLogin()) {

					showDialog("您确定要退出吗?", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							clearShare();
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					});
					} else {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}
				}

		});
		return view;
	}

	/**
	 * 根据登录状态刷新余额、积分及登录/退出按钮
	 */
	public void onResume() {
		super.onResume();
		// Runs each time the fragment comes back, e.g. after returning from LoginActivity, so the
		// labels follow login changes made elsewhere.
		if (isLogin()) {
			user_balance.setText(getUserBalance() + "元");
			user_integral.setText(getIntegral() + "分");
			user_balance.setVisibility(View.VISIBLE);
			user_integral.setVisibility(View.VISIBLE);
			user_logout.setVisibility(View.VISIBLE);
			user_logout.setText(getString(R.string.btn_logout));
		} else {
			user_balance.setVisibility(View.GONE);
			user_integral.setVisibility(View.GONE);
			// The logout view is visible in both states; only its text switches between logout and
			// login.
			user_logout.setVisibility(View.VISIBLE);
			user_logout.setText(getString(R.string.user_login));
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for any id that has no case below.
		Fragment fragment = null;

		// Example: tapping history_order yields an OrderFragment whose argument orderFlag is
		// "historyOrder"; current_order gives the same class with "currentOrder".
		switch (v.getId()) {
		case R.id.price_layout:
			fragment = new PriceFragment();
			break;
		case R.id.user_info:
			fragment = new UserInfoFragment();
			break;
		case R.id.online_recharge:
			fragment = new OnlineRechargeFragment();
			break;
		case R.id.recharge_history:
			fragment = new RechangeHistoryFragment();
			break;
		case R.id.usage_coupon:
			fragment = new UsageCouponFragment();
			break;
		case R.id.coupon_manager:
			fragment = new CouponManagerFragment();
			break;
		case R.id.current_order:
			fragment = new OrderFragment();
			Bundle bundle = new Bundle();
			bundle.putString("orderFlag", "currentOrder");// 订单类型
			fragment.setArguments(bundle);
			break;
		case R.id.history_order:
			fragment = new OrderFragment();
			bundle = new Bundle();
			bundle.putString("orderFlag", "historyOrder");
			fragment.setArguments(bundle);
			break;
		case R.id.exchange_daijiafee:
			// All four exchange rows share StoreChangeFragment; only the changeType argument tells
			// them apart.
			fragment = new StoreChangeFragment();
			bundle = new Bundle();
			bundle.putString("changeType", "IntegralCoupon");//兑换代驾券
			fragment.setArguments(bundle);
			break;
		case R.id.exchange_calls:
			fragment = new StoreChangeFragment();
			bundle = new Bundle();
			bundle.putString("changeType", "CallsMoney");//兑换话费
			fragment.setArguments(bundle);
			break;
		case R.id.exchange_yanche:
			fragment = new StoreChangeFragment();
			bundle = new Bundle();
			bundle.putString("changeType", "VehicleInspection");//兑换验车券
			fragment.setArguments(bundle);
			break;
		case R.id.exchange_baoyang:
			fragment = new StoreChangeFragment();
			bundle = new Bundle();
			bundle.putString("changeType", "Maintain");//兑换保养券
			fragment.setArguments(bundle);
			break;
		case R.id.daijia_xieyi:
			fragment = new DaijiaAgreeFragment();
			break;
		case R.id.feedback_layout:
			fragment = new FeedbackFragment();
			break;
		default:
			break;
		}
		// 如果未登录不允许打开相关界面
		if (!isLogin()
				&& (fragment.getClass() == OrderFragment.class
						|| fragment.getClass() == CouponManagerFragment.class
						|| fragment.getClass() == UserInfoFragment.class
						|| fragment.getClass() == RechangeHistoryFragment.class || fragment
						.getClass() == OnlineRechargeFragment.class)) {
			// Order, coupon-manager, user-info, recharge-history and online-recharge screens need
			// a login; a logged-out user is sent to LoginActivity and the menu stays as it is.
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			// The Maintain and VehicleInspection fragments built above only carry their type: they
			// lead to HtmlActivity with a fixed page link and a menu string as the title.
			// ValidateUtil.isNull is checked before equals, and any other changeType falls through
			// to the fragment path.
			if(fragment.getArguments() != null && !ValidateUtil.isNull(fragment.getArguments().getString("changeType")) && fragment.getArguments().getString("changeType").equals("Maintain")){
				//兑换保养券展示
				Intent intent = new Intent(getActivity(),HtmlActivity.class);
				intent.putExtra("linkUrl", "http://www.app-host.example/static/baoyang.html");
				intent.putExtra("title", getString(R.string.menu_baoyang));
				startActivity(intent);
			}else if(fragment.getArguments() != null && !ValidateUtil.isNull(fragment.getArguments().getString("changeType")) && fragment.getArguments().getString("changeType").equals("VehicleInspection")){
				//兑换验车券展示
				Intent intent = new Intent(getActivity(),HtmlActivity.class);
				intent.putExtra("linkUrl", "http://www.app-host.example/static/yanche.html");
				intent.putExtra("title", getString(R.string.menu_yanche));
				startActivity(intent);
			}else{
				// 打开内容
				fragmentTransaction.remove(currentFragment);
				// A new transaction is begun for each switch, and replace leaves one fragment in
				// main_center_fragment at a time.
				fragmentTransaction = ((FragmentActivity) activity)
						.getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.main_center_fragment, fragment);
				fragmentTransaction.show(fragment);
				fragmentTransaction.commit();
				BaseSlidingFragmentActivity slidingActivity = (BaseSlidingFragmentActivity) getActivity();
				// The menu is fetched from the host activity on every switch rather than kept from
				// creation.
				mSlidingMenu = slidingActivity.getSlideMenu();
				// 隐藏主界面左边的菜单
				mSlidingMenu.showContent();
				// Clearing the flag lets the next tap on the near-driver row rebuild
				// NearDriverFragment instead of only toggling the menu.
				isNearDriver = false;
				currentFragment = fragment;
					
			}
		}
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sends the installed versionCode with the platform "android" through PhoneVersionClient and
	 * Sender. The listener then either just closes the loading dialog, shows a non-cancelable
	 * upgrade dialog, or shows an optional one. UI work in the callbacks goes through MyPost.post.
	 */
	private void update() {
		
		
		// 由当前客户端的版本号，和手机类型传输到服务器获取服务器的版本号
		// 如果比较不一致，则提示升级

		try {
			PackageInfo pinfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PhoneVersionClient request = new PhoneVersionClient(
				versionCode + "", "android", "");
		Sender sender = new Sender();
		
		sender.send(request,
				new RequestListener<VersionUpdateEntity>() {

					@Override
					public void onReceived(
							BaseResultEntity<VersionUpdateEntity> result,
							IRequest<?> message) {

						// "No update" is recognised only by this exact respMessage text; any other
						// text is treated as an update offer. The company phone from
						// result.getMethod() is saved in both branches.
						if (!result.getRespMessage().equals(
								"最新客户端版本,不需升级")) {
							saveCompanyPhone(result.getMethod());
							final VersionUpdateEntity entity = result
									.getRespSingResult();

							// 提示升级
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("发现新版本，是否升级？");
							builder.setMessage(entity.getNote());
							builder.setCancelable(false);
							
							// A non-empty upgrade value gives the non-cancelable dialog whose "退出"
							// button finishes the activity. Only "0" also adds an upgrade button
							// opening clientUrl with ACTION_VIEW, so "0" yields two buttons and
							// "1" yields just the exit button.
							if (!ValidateUtil.isNull(entity.getUpgrade())) {
								if(entity.getUpgrade().equals("0")){
									builder.setPositiveButton("立即升级",
											new AlertDialog.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(entity
																	.getClientUrl()));
													startActivity(intent);

												}
											});
								}
								builder.setNegativeButton("退出",
										new AlertDialog.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												getActivity().finish();
											}
										});

								// The builder is prepared in the callback, but the loading dialog
								// is dismissed and the prompt shown inside the posted Runnable.
								MyPost.post(new Runnable() {

									@Override
									public void run() {
										if (dialog.isShowing()) {
											dialog.dismiss();
										}

										builder.create().show();
									}
								});
							} else {

								// An empty upgrade value gives an optional, cancelable prompt:
								// upgrade opens clientUrl, and the other button simply closes it.
								MyPost.post(new Runnable() {

									@Override
									public void run() {
										if (dialog.isShowing()) {
											dialog.dismiss();
										}
										
										AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										builder.setTitle("发现新版本，是否升级？");
										builder.setMessage(entity.getNote());
										builder.setPositiveButton(
												"立即升级",
												new AlertDialog.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent intent = new Intent(
																Intent.ACTION_VIEW,
																Uri.parse(entity
																		.getClientUrl()));
														startActivity(intent);
													}
												});
										// With a null listener the button only dismisses the
										// dialog.
										builder.setNegativeButton("暂不升级", null);
										builder.create().show();
										
									}
								});

							}

						} else {
							saveCompanyPhone(result.getMethod());
							
							MyPost.post(new Runnable() {

								@Override
								public void run() {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								}
							});
						}
					}

					@Override
					public void onError(final Exception e, IRequest<?> message) {
						// On failure the exception message is shown as a toast and the loading
						// dialog is closed.
						MyPost.post(new Runnable() {

							@Override
							public void run() {
								showToast(e.getMessage());
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
					}
				});
	}

	/**
	 * 关于
	 */
	private void about() {
		// Plain message box with one button that dismisses it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage("示例汽车技术服务有限公司创立于2013年5月，示例出行为其品牌。公司致力于酒后人群的驾驶解决方案，通过搭建个性化高效的代驾呼叫系统，让广大需要代驾的群体体验快速，安全，贴心的代驾体验。司机端使用通过GPS精确定位来计算行驶里程，从而杜绝了代驾行业常见的多收费现象。示例出行代驾员都经过严格的培训和管理，在每一个服务环节都做到规范和标准，让客户真正体会到放心优质的服务。");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
