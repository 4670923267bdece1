/*
 * Shows a web page inside the app. invoke packs the URL into an extra and starts this screen, and
 * onCreate loads that URL in a WebView under a fixed title.
 */
package com.calsator.shengxiaoxingzuo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsator.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a deal's page.
 */
public class WebviewActivity extends BaseActivity {
	private WebView mWebView;

	/**
	 * The url extra is the only input, and onCreate reads it back under the same key.
	 */
	public static void invoke(Context context, String url) {
		Intent intent = new Intent(context, WebviewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.dis_webview);
		setTitleBar(getString(R.string.webview_tittle));
		mWebView = (WebView) findViewById(R.id.tuangou_webview);
		// Links on the page open here, not in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		// Loads only after the client is set, so links followed during the first load also stay in
		// this WebView.
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
