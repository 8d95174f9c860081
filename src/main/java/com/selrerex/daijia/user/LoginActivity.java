/*
 * Logs a user in with a phone number and an SMS code. The get-code button checks that the phone is
 * non-empty and starts with "1", then requests a code. On success it starts a 120-second countdown
 * that keeps the button unclickable and shows the seconds left, and at the end the button is
 * re-enabled with a retry label. The login button applies the same phone checks plus a non-empty
 * code, then sends the phone, code, driver_number field and device IMEI. A returned user is stored
 * and the main page replaces this one. Both requests share one loading dialog field, and every
 * callback posts its UI work through MyPost.
 */
package com.selrerex.daijia.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.easy.cn.entity.UserEntity;
import com.easy.cn.network.RegisterCodeClient;
import com.easy.cn.network.UserLoginClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

/**
 * @Desc 用户登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText user_phone;
	private EditText reg_code;
	private EditText driver_number;
	private Button btn_login;
	private Button btn_getcode;
	/**
	 * 倒计时控件
	 */
	private TimeCount time;
	/**
	 * Reassigned by both login and getCheckCode. Each callback dismisses whatever dialog the field
	 * holds when it runs.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		user_phone = (EditText) findViewById(R.id.user_phone);
		reg_code = (EditText) findViewById(R.id.reg_code);
		driver_number = (EditText) findViewById(R.id.driver_number);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		// 120000 ms in total with 500 ms ticks. onTick shows whole seconds, so 119600 ms left
		// displays as 119.
		time = new TimeCount(120000, 500);
		btn_login.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			String phone = user_phone.getText().toString();
			if (ValidateUtil.isNull(phone)) {
				showToast("请输入手机号");
			} else if (!phone.substring(0, 1).equals("1")) {
				showToast("请输入正确手机号..");
			} else {
				getCheckCode(phone);
			}
			break;
		case R.id.btn_login:
			String user_name = user_phone.getText().toString();
			String check_code = reg_code.getText().toString();
			if (ValidateUtil.isNull(user_name)) {
				showToast("请输入手机号吗");
			} else if (!user_name.substring(0, 1).equals("1")) {
				showToast("请输入正确手机号..");
			} else if (ValidateUtil.isNull(check_code)) {
				showToast("请输入手机验证码");
			} else {
				login(user_name, check_code);
			}
			break;
		default:
			break;
		}
	}

	private void login(String user_name, String check_code) {
		dialog = showLoading();
		dialog.show();
		UserLoginClient client = new UserLoginClient(user_name, check_code,
				driver_number.getText().toString(), getPhoneImei(), "");
		Sender sender = new Sender();
		sender.send(client, new RequestListener<UserEntity>() {
			public void onReceived(final BaseResultEntity<UserEntity> result,
					IRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// Takes the first user in the result list. A user that ValidateUtil treats
						// as null counts as a failed login.
						final UserEntity user = result.getRespResult().get(0);
						if (!ValidateUtil.isNull(user)) {
							showToast("登录成功..");
							setUserInfo(user);
							Intent intent = new Intent(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						} else {
							showToast("登录失败");
						}
						// Reached after either branch, including after finish has been called on
						// success.
						dialog.dismiss();
					}
				});

			}

			public void onError(final Exception e, IRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						showToast(e.getMessage());
					}
				});

			}
		});

	}

	/**
	 * 验证码倒计时
	 * 
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_getcode.setText("重获验证码");
			btn_getcode.setBackgroundResource(R.drawable.button_regcode_selector);
			// Clickability is restored here because onTick switches it off on every tick.
			btn_getcode.setClickable(true);
			btn_getcode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getcode.setClickable(false);
			// Integer division drops the fraction, so 1900 ms left shows 1.
			btn_getcode.setText(millisUntilFinished / 1000 + "秒");

		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 */
	public void getCheckCode(String phone) {
		dialog = showLoading();
		dialog.show();
		RegisterCodeClient registerCodeClient = new RegisterCodeClient(phone,
				"");
		Sender sender = new Sender();
		sender.send(registerCodeClient, new RequestListener<BaseResultEntity<?>>() {

			public void onError(final Exception e, IRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						showToast(e.getMessage());
					}
				});

			}

			public void onReceived(BaseResultEntity<BaseResultEntity<?>> t,
					IRequest<?> request) {
				
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						showToast("验证码已发送，请注意查收短信并输入.");
						// The countdown starts only after the server answers. A failed request
						// therefore leaves the button usable at once.
						time.start();
					}
				});

			}
		});
	}
}
