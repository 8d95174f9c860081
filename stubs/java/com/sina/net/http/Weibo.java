package com.sina.net.http;

import android.app.Activity;

/**
 * Stand-in for the Weibo SDK (com.sina.net.http), a sign-in service that is not rebuilt: no
 * authorisation can be had on this device, so authorize reports a {@link DialogError} to the
 * listener, and sharing without it fails with a {@link WeiboException}.
 */
public class Weibo {
	private static Weibo instance = new Weibo();
	private AccessToken accessToken;

	public static Weibo getInstance() {
		return instance;
	}

	/**
	 * Key and secret are ignored here; the SDK keeps them for its requests.
	 */
	public void setupConsumerConfig(String consumerKey, String consumerSecret) {
	}

	public void setRedirectUrl(String url) {
	}

	public void authorize(Activity activity, WeiboDialogListener listener) {
		listener.onError(new DialogError("无法连接微博授权服务"));
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void share2weibo(Activity activity, String token, String secret, String content)
			throws WeiboException {
		throw new WeiboException("未授权");
	}
}
