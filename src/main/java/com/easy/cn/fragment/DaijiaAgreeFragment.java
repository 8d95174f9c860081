/*
 * Shows the agreement page: a top bar with the menu button and the agreement title over a WebView
 * that loads one fixed page, plus a progress view hidden once loading reaches 100.
 */
package com.easy.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrerex.daijia.user.R;
import com.easy.cn.weight.TopLayout;

/**
 * 代驾协议: the agreement page in a WebView under the top bar, shown as HtmlActivity shows pages.
 */
public class DaijiaAgreeFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.daijia_agree, container, false);
		// Final so the anonymous WebChromeClient can hide it later.
		final View progress = view.findViewById(R.id.progress);
		WebView webview = (WebView) view.findViewById(R.id.webview);
		TopLayout top_layout = (TopLayout) view.findViewById(R.id.top_layout);
		top_layout.showMenu(true);
		top_layout.setTopTitle(getString(R.string.menu_xieyi));
		// JavaScript is enabled before loading so the page's scripts run.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 加载完成后隐藏进度条
				if (newProgress == 100) {
					progress.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// The page is fetched again each time the view is created; nothing is cached here.
		webview.loadUrl("http://www.app-host.example/static/xieyi.html");
		return view;
	}
}
