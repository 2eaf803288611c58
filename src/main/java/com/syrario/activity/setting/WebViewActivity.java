/*
 * Reads the integer "flag" extra from the launching intent, maps it to one fixed URL, and shows
 * that page in a WebView with a progress bar. Flags 5 and 6 map to the same URL, and any other
 * flag closes the screen before a page is loaded.
 */
package com.syrario.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.util.Consts;

/**
 * 内置浏览页面，按 flag 打开对应的网页：
 * 4 声明（设置页），5 官网链接（设置页），6 新版本下载页（更新提示），7 注册协议（注册页）
 */
public class WebViewActivity extends BaseActivity {
	private static final int FLAG_DECLARATION = 4;
	private static final int FLAG_WEBSITE = 5;
	private static final int FLAG_UPDATE = 6;
	private static final int FLAG_REGISTER_ARGUMENT = 7;

	private WebView webView;
	private ProgressBar probarStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		// A missing extra yields 0, which falls to the default case, so the activity finishes
		// without loading anything.
		String url = getUrl(getIntent().getIntExtra("flag", 0));
		// 未知的 flag 没有可打开的页面
		if (url == null) {
			finish();
			return;
		}

		webView = (WebView) findViewById(R.id.webView);
		probarStart = (ProgressBar) findViewById(R.id.probarStart);
		// Returning true after loading the link makes taps on links inside the page load in this
		// WebView rather than being handed to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 页面内的链接仍在本页打开
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				probarStart.setProgress(newProgress);
				// The bar shows while progress is below 100 and hides once loading reports 100;
				// for example, 45 keeps it visible and 100 hides it.
				probarStart.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * Returns null for unknown flags, and onCreate treats that as the signal to finish.
	 */
	private String getUrl(int flag) {
		switch (flag) {
		case FLAG_DECLARATION:
			return Consts.ARGUMENT_URL;
		case FLAG_WEBSITE:
		case FLAG_UPDATE:
			return Consts.DONGUA_URL;
		case FLAG_REGISTER_ARGUMENT:
			return Consts.REGISTER_ARGUMENT_URL;
		default:
			return null;
		}
	}

	public void onReturnBtnClick(View view) {
		finish();
	}
}
