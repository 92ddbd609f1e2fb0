/*
 * Shows one of six guide pages in a WebView, chosen by the "pageId" intent extra. Pages 1 to 5
 * load a bundled HTML asset, while page 6 loads a remote page and injects an extra script into it
 * after each load finishes. settingInfo reads the extras and builds a title bar whose left button
 * closes the screen. initView configures the WebView and depends on pageId already being read, and
 * initData picks the URL. The chrome client copies each page's title into the title bar,
 * shortening long ones.
 */
package com.zenlanor.cyframeandroid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;

public class LocalWebViewActivity extends BaseActivity {

	private WebView contentWv;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	private CYouTitlePlus title;

	private int pageId;
	private String pageName;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	protected void settingInfo() {
		// Defaults to page 1 when the extra is absent.
		pageId = getIntent().getIntExtra("pageId", 1);
		// May be null if the caller omits it; string concatenation in onResume then reports
		// "null界面".
		pageName = getIntent().getStringExtra("pageName");
		title = new CYouTitlePlus(this);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		// INVISIBLE rather than GONE, so the right slot keeps its space and the title stays laid
		// out as with a button.
		title.titleRightIv.setVisibility(View.INVISIBLE);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {

			}

			@Override
			public void setMidClick(View v) {

			}

			@Override
			public void setMidRightClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				// mContext must be this activity, since finish() is called on it to close the
				// screen.
				LocalWebViewActivity.this.mContext.finish();
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void onResume() {
		// The page-start event is reported before super.onResume runs.
		EventReporter2.onPageStart(LocalWebViewActivity.this, pageName + "界面", null);
		super.onResume();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {

		setCyouContentView(R.layout.activity_webview);
		contentWv = (WebView) contentLayout.findViewById(R.id.contentWv);

		WebSettings mWebSettings = contentWv.getSettings();
		mWebSettings.setJavaScriptEnabled(true);// 设置可以执行js脚本
		mWebSettings.setSupportZoom(true);// 设置是否可以缩放
		mWebSettings.setBuiltInZoomControls(true);// 是否显示缩放工具
		mWebSettings.setDomStorageEnabled(true);// 开启本地DOM存储功能
		contentWv.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			};

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only page 6 gets the script tag appended to its head; this repeats on every
				// finished load, including pages reached by following links.
				if (pageId == 6) {
					view.loadUrl("javascript:(function(){var links= document.createElement('script');"
							+ "links.setAttribute('src','https://m.app.example/coc/resetjs.js'); "
							+ "document.getElementsByTagName('head')[0].appendChild(links);})();");
				}
			};

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigated URL is logged, and the default decision is returned, so the
				// WebView keeps loading links itself.
				Log.e("MM", "url--" + url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// 根据屏幕密度选择默认缩放
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int densityDpi = displaymetrics.densityDpi;
		// MEDIUM is the fallback. For example, a 320 dpi screen matches no case and keeps MEDIUM,
		// while 240 dpi (HIGH) maps to FAR.
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = ZoomDensity.FAR;
				break;
			default:
				break;
		}
		mWebSettings.setDefaultZoom(zoomDensity);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		// The local asset pages get the smallest text and a single-column reflow; page 6 keeps the
		// WebView defaults.
		if (pageId != 6) {
			/** 设置字体默认缩放大小 */
			mWebSettings.setTextSize(TextSize.SMALLEST);
			/** 重点在这,能不能自适应屏幕流式布局 */
			mWebSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		}

		contentWv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String titleName) {
				super.onReceivedTitle(view, titleName);
				// Guards against a title bar that was never built, since settingInfo creates it.
				if (title != null) {
					// Titles over 11 characters are cut to their first 9 plus "...". For example,
					// a 15-character title is shown as 12 characters.
					if (titleName.length() > 11) {
						titleName = titleName.substring(0, 9) + "...";
					}
					title.titleTv.setText(titleName);
				}
			}

		});
	}

	@Override
	protected void initData() {
		String filename = "";
		// A pageId outside 1 to 6 leaves filename empty, so the asset directory URL itself is
		// loaded.
		switch (pageId) {
			case 1:
				filename = "index1.html";
				break;
			case 2:
				filename = "index2.html";
				break;
			case 3:
				filename = "index3.html";
				break;
			case 4:
				filename = "index4.html";
				break;
			case 5:
				filename = "index5.html";
				break;
			case 6:
				filename = "index6.html";
				break;
		}
		// Page 6 ignores the filename chosen above and loads a remote address instead.
		if (pageId == 6) {
			contentWv.loadUrl("https://coc-guide.example/clash-of-clans/");
		} else {
			contentWv.loadUrl("file:///android_asset/" + filename);
		}
	}
}
