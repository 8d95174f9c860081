/*
 * Splash screen that fades its layout from 30% to full opacity over three seconds. When the fade
 * ends, it opens MainActivity with a slide transition and finishes itself. If a user is logged in,
 * it also requests the balance and points alongside the animation and stores them. Navigation does
 * not wait for that request.
 */
package com.selrerex.daijia.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.easy.cn.network.GetUserBalanceAndIntegralClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;

/**
 * @Desc 读取页面
 * 
 */
public class LoadingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.loading, null);
		setContentView(view);
		if (isLogin()) {
			loadDatas();
		}
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(3000);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(new Intent(getApplication(), MainActivity.class));
				// Removing the splash from the back stack means Back on the main page does not
				// return here.
				finish();
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
	}

	private void loadDatas() {
		GetUserBalanceAndIntegralClient client = new GetUserBalanceAndIntegralClient(
				getUserPhone(), "");
		Sender sender = new Sender();
		sender.send(client, new RequestListener<BaseResultEntity<?>>() {
			@Override
			public void onError(Exception e, IRequest<?> request) {

			}

			@Override
			public void onReceived(BaseResultEntity<BaseResultEntity<?>> result,
					IRequest<?> request) {
				// Passes getSign, getCharset and getMethod to saveIntegral in that order, directly
				// in the callback without posting through MyPost.
				saveIntegral(result.getSign(), result.getCharset(), result.getMethod());
			}
		});

	}
}
