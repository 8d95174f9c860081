/*
 * Shows a web page in a WebView, taking its address and header title from the launching intent's
 * "linkUrl" and "title" extras. A chrome client hides the progress bar once loading reaches 100
 * and then sends one user event recording that the titled page was viewed.
 */
package com.selrerex.daijia.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.easy.cn.network.UploadUserEventClient;
import com.easy.cn.weight.TopLayout;
import com.fenvidor.network.sender.Sender;

/**
 * @Desc 网页显示页面
 * 
 */
public class HtmlActivity extends BaseActivity {

	private ProgressBar progress;
	private WebView webview;
	private TopLayout top_layout;
	/**
	 * Set the first time progress reaches 100, so the view event is sent at most once for this
	 * activity instance.
	 */
	private boolean isUploaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daijia_agree);
		progress = (ProgressBar) findViewById(R.id.progress);
		webview = (WebView) findViewById(R.id.webview);
		top_layout = (TopLayout) findViewById(R.id.top_layout);
		WebSettings setting = webview.getSettings();
		// JavaScript is turned on before loadUrl, so scripts already run on the first page load.
		setting.setJavaScriptEnabled(true);

		webview.setWebChromeClient(new ProgressChromeClient());
		webview.loadUrl(getIntent().getStringExtra("linkUrl"));
		top_layout.setTopTitle(getIntent().getStringExtra("title"));
	}

	/**
	 * Receives the page's progress and title callbacks.
	 */
	class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only at 100 is the page treated as loaded: the bar is hidden and the view event is
			// uploaded, once, though redirects and links reach 100 again.
			if (newProgress == 100) {
				progress.setVisibility(View.GONE);
				if (!isUploaded) {
					isUploaded = true;
					uploadUserEvent();
				}
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Only delegates, so the page's own title is never shown and the header keeps the
			// intent's "title" extra.
			super.onReceivedTitle(view, title);
		}
	}

	private void uploadUserEvent() {
		String title = getIntent().getStringExtra("title");
		// The event carries action "OnClick" and a description made by prefixing the intent title.
		// The last two arguments are empty strings, and the null listener means any response or
		// error is ignored.
		UploadUserEventClient client = new UploadUserEventClient(
				getPhoneImei(), getUserPhone(), title, "OnClick","查看"
						+ title, getCompanyID(), "", "");
		Sender sender = new Sender();
		sender.send(client, null);
	}

}
