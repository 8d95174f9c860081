package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi). This device has no WeChat app, so
 * the API made by {@link WXAPIFactory} reports support level 0 and sends nothing.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
