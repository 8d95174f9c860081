/*
 * Shares a promotional text through WeChat Moments, Sina Weibo or SMS. onCreate first sets
 * shareContent from the share_text resource, then asks the server for a share text, which replaces
 * it and is shown in share_content if the reply carries one. Each of the three rows triggers one
 * channel, and every channel sends whatever shareContent holds at tap time. A tap before the reply
 * arrives therefore shares the resource text.
 */
package com.selrerex.daijia.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.cn.network.GetShareCodeRequest;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;
import com.sina.net.http.AccessToken;
import com.sina.net.http.DialogError;
import com.sina.net.http.Weibo;
import com.sina.net.http.WeiboDialogListener;
import com.sina.net.http.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * 分享好友
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout wechat_layout;
	private RelativeLayout sina_layout;
	private RelativeLayout sms_layout;
	private TextView share_content;
	private IWXAPI api;
	/**
	 * Shared by all three share paths. It is written in onCreate and again in the network callback
	 * posted through MyPost.
	 */
	private String shareContent="";
	private String consummersecret="YOUR_WEIBO_APP_SECRET";
	private String consumerkey="YOUR_WEIBO_APP_KEY";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_view);
		wechat_layout=(RelativeLayout)findViewById(R.id.wechat_layout);
		sina_layout=(RelativeLayout)findViewById(R.id.sina_layout);
		sms_layout=(RelativeLayout)findViewById(R.id.sms_layout);
		share_content=(TextView)findViewById(R.id.share_content);
		shareContent=getResources().getString(R.string.share_text);
		loadDatas();
		sms_layout.setOnClickListener(this);
		wechat_layout.setOnClickListener(this);
		sina_layout.setOnClickListener(this);
	}
	/**
	 * sina 授权登录
	*/
	public void sinaShare() {
		// Weibo is a singleton, so the consumer key, secret and redirect URL are set on it before
		// authorize opens the authorization dialog. The listener below receives the outcome.
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig(consumerkey, consummersecret);
		weibo.setRedirectUrl("http://www.sina.com");
		weibo.authorize(ShareActivity.this, new WeiboDialogListener() {
			@Override
			public void onComplete(Bundle values) {
				// The token and its expiry from the returned bundle are stored in the singleton as
				// an AccessToken paired with the consumer secret. They are then read back to post
				// shareContent. A WeiboException from the post is only printed, so the user sees
				// no message for it.
				String token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				AccessToken accessToken = new AccessToken(token,consummersecret);
				accessToken.setExpiresIn(expires_in);
				Weibo.getInstance().setAccessToken(accessToken);
				Weibo weibo=Weibo.getInstance();
				try {
					weibo.share2weibo(ShareActivity.this,
							Weibo.getInstance().getAccessToken().getToken(),
							Weibo.getInstance().getAccessToken().getSecret(),shareContent);
				} catch (WeiboException e) {
					e.printStackTrace();
				}
			}
 
			@Override
			public void onError(DialogError e) {
				Toast.makeText(ShareActivity.this, "授权错误 : " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
 
			@Override
			public void onCancel() {
				Toast.makeText(ShareActivity.this, "授权取消", Toast.LENGTH_LONG).show();
			}
 
			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(ShareActivity.this, "授权异常 : " + e.getMessage(),Toast.LENGTH_LONG).show();
			}
		});

	}
	
	private void loadDatas() {
		// The request carries getPhoneImei()'s value and an empty string, and Sender delivers the
		// outcome to one of the two listener methods.
		GetShareCodeRequest request = new GetShareCodeRequest(getPhoneImei(), "");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<BaseResultEntity<?>>() {
			@Override
			public void onReceived(final BaseResultEntity<BaseResultEntity<?>> result, IRequest<?> message) {
				// Both callbacks hand their work to MyPost.post before touching views or showing a
				// toast. When the result or its getCurCount value is empty, shareContent keeps the
				// resource text and share_content is left as laid out.
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						if(!ValidateUtil.isNull(result)){
							if(!ValidateUtil.isNull(result.getCurCount())){
								shareContent=result.getCurCount();
								share_content.setText(shareContent);
								share_content.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
			@Override
			public void onError(final Exception exception, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						showToast(exception.getMessage());
					}
				});
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.wechat_layout://微信
			weichatShare();
			break;
		case R.id.sina_layout://新浪上分享
			sinaShare();
			break;
		case R.id.sms_layout://发短信
			// An smsto: URI with no number opens a compose screen with sms_body prefilled, leaving
			// the user to choose the recipient.
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			sendIntent.putExtra("sms_body", shareContent);
			startActivity(sendIntent);
			break;
		}
		
	}
	private static final  String APP_ID="YOUR_WECHAT_APP_ID"; //AppId
	public void weichatShare(){
		// The API object is recreated and the app id registered with the WeChat client on every
		// tap, before the support level is checked.
		api=WXAPIFactory.createWXAPI(ShareActivity.this,APP_ID,true);
		api.registerApp(APP_ID);
		// 微信版本需支持朋友圈分享
		if(api.getWXAppSupportAPI()>=553779201){
			WXTextObject textObject = new WXTextObject();
			textObject.text=shareContent;
			WXMediaMessage mediaMessage = new WXMediaMessage();
			mediaMessage.mediaObject = textObject;
			mediaMessage.description = shareContent;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds becomes the transaction id for this request, and
			// WXSceneTimeline sends the text to Moments rather than to a single chat.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = mediaMessage;
			req.scene=SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}else{
			Toast.makeText(ShareActivity.this, "未安装微信客户端或微信版本太低，请安装最新版本微信", Toast.LENGTH_SHORT).show();
		}
	}
}
