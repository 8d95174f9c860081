/*
 * Hosts the sliding-menu main page. It requires two Back presses within two seconds to close. It
 * also keeps the last payment result returned by a launched activity, which is exposed through
 * getPayResult.
 */
package com.selrerex.daijia.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.easy.cn.slidingmenu.BaseSlidingFragmentActivity;
import com.fenvidor.network.sender.ValidateUtil;

/**
 * @Desc 主页面
 * 
 */
public class MainActivity extends BaseSlidingFragmentActivity {

	private long exitTime = 0;
	/**
	 * Null until a result arrives, and an empty string when the returned value is empty or
	 * missing.
	 */
	private String payResult;

	public String getPayResult() {
		return payResult;
	}

	public void setPayResult(String payResult) {
		this.payResult = payResult;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_center_layout);
		super.initSlidingMenu();
		super.initView();
	}

	protected void onResume() {
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean status = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Because exitTime starts at 0, the first press always only shows the hint and records
			// the time. For example, presses at 0 and 1500 ms close the page, while presses at 0
			// and 2500 ms need a third.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			status = true;
		} else {

			status = super.onKeyDown(keyCode, event);

		}

		return status;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null returned intent is read, whatever the request and result codes are.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("pay_result");
			payResult = ValidateUtil.isNull(result) ? "" : result;
		}
	}
}
