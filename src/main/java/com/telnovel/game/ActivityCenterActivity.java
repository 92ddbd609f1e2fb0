/*
 * Hosts a web page passed in by Intent extras inside a WebView, with a title bar share button and
 * a loading/error overlay. The WebViewClient routes tapped links to the dialer, to an APK
 * download, to a native login flow, or back into the same WebView. Cookies for the logged-in user
 * are written before loading pages whose host falls under MainConfig.BaseDomain. A JavaScript
 * bridge lets the page supply the share title, URL and picture, and the handler moves load results
 * back into overlay changes.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.MainConfig;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.zenlanor.strategy.cr.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCenterActivity extends ScrollBaseActivity {
	
	/**
	 * Intent extra keys for the start URL, the page category and the title. Callers must put these
	 * keys when starting the activity.
	 */
	public static final String URL="URL";
	public static final String CATEGORY="CATEGORY";
	public static final String TITLE="title";
	
	/**
	 * When the category extra equals this value, the page gets the device user agent and reloads
	 * in onResume whenever the login state changes.
	 */
	public static final String CATE_TRADING_PAGE="CATE_TRADING_PAGE";
	
	private static final int LOAD_ERROR = 0x21;
	private static final int LOAD_GONE = 0x22;
	
	public static final String TAG="mwebview";
	
	private ActivityCenterActivity context;
	private WebView webview;
	private NormalEmptyView empty;
	private GlobalTitleView mTitleView;
	
	private String url;
	private String category;
	
	/**
	 * Turns load events into overlay changes. LOAD_ERROR switches the overlay to tap-to-reload,
	 * and LOAD_GONE hides it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_ERROR:
				loadError();
				break;
			case LOAD_GONE:
				empty.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_webview);
		context=this;
		//上个页面 希望带过来的数据
		url=getIntent().getStringExtra(URL);
		category=getIntent().getStringExtra(CATEGORY);
		
		initComponent();
		initView();
	}
	private void initComponent(){
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
		mTitleView.setRightDiyBtnVisible(false);
		mTitleView.setRightDiyBtnTextColor(getResources().getColor(
				R.color.white));
		mTitleView.setMoreBtnVisible(true);
		
		String titleStr = getIntent().getStringExtra(TITLE);
		if (!TextUtils.isEmpty(titleStr)) {
			// Titles of 10 or more characters get the longer-title layout first. For example, a
			// 12-character title is set only after setLongerTitleMiddleEffect runs.
			if (titleStr.length() >= 10)
				mTitleView.setLongerTitleMiddleEffect();
			mTitleView.setTitle(titleStr);
		}

		mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);
		mTitleView.getRightDiyBtn().setVisibility(View.GONE);
		mTitleView.setRightDiyBtnIcon2(R.drawable.icon_share_hd);
		Button btn_strategy_menu2 = mTitleView.getRightDiyBtn2();
		btn_strategy_menu2.setVisibility(View.VISIBLE);
		btn_strategy_menu2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				share();
			}
		});
		empty=(NormalEmptyView) findViewById(R.id.empty);
		empty.setVisibility(View.VISIBLE);
		// 1: 加载中
		empty.setEmptyType(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG,"onResume");
		// Reloads only when the login state no longer matches loginState. For example, if
		// loginState is false and a user is now stored, the flag flips to true and the URL
		// reloads. This also happens on the first resume if the user was already logged in, so the
		// page loads a second time.
		if(CATE_TRADING_PAGE.equals(category)){
			//判断登录状态 在重新加载
			if (CheckNetWorkStatus.isNetworkAvailable(context)) {
				PPUserBean userBean = DBUtil3X.getLoginedUser();
				//如果用户已经登录 说明是从登录回来 重新加载
				if (userBean != null&&!loginState) {
					Log.i(TAG,"onResume 登录了"+url);
					loginState=true;
					webview.loadUrl(url);
				}else if(userBean==null&&loginState){
					Log.i(TAG,"onResume 未登录"+url);
					loginState=false;
					webview.loadUrl(url);
				}
			}else {
				ToastUtil.showMessageText(context, getString(R.string.no_net));
			}
		}
	}
	private void initView() {
		webview = (WebView) findViewById(R.id.webview);
		initWebView();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webview.setVerticalScrollBarEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		webview.setHorizontalScrollBarEnabled(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		// Exposes the activity object itself to page scripts under this name.
		webview.addJavascriptInterface(this, "webGetAndroidData");

		// Only trading pages get the device user agent. Every other page keeps the WebView
		// default.
		if(CATE_TRADING_PAGE.equals(category)){
			String ua=PhoneUtils.getDeviceUA(context);
			webview.getSettings().setUserAgentString(ua);
		}
		Log.i(TAG, "user_agent" + webview.getSettings().getUserAgentString());

		webview.loadUrl(url);

		webview.setWebViewClient(new WebViewClient() {
			// 此方法保证所有的连接都在自己的WebView中响应，而非打开系统浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "shouldOverrideUrlLoading:" + url);
				// Every branch returns true, so the WebView never loads the URL on its own. Any
				// in-view navigation happens through the explicit view.loadUrl calls.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse(url);
					intent.setData(data);
					startActivity(intent);
				} else if (url.contains(".apk")) {
					PageCtrl.startDownloadAPK(mContext, url, "html页");
				} else if (url.startsWith("app.17173://passport/login")) {
					if (CheckNetWorkStatus.isNetworkAvailable(context)) {
						PPUserBean userBean = DBUtil3X.getLoginedUser();
						if (userBean != null) {
							// 已经登录了， 调用cookie 重新刷新页面
							Log.i(TAG, "已经登录了");
							String str[] = url.split("rediretUrl=");
							String rediretUrl = str[1];
							
							syncCookie(context,rediretUrl);
							view.loadUrl(rediretUrl);
						} else {
							// 调用登录，登录成功以后，再调用cookie刷新
							PPUtil.passportAuth(context,
									new PPUtil.LoginCallback() {

										@Override
										public void onLoginSuccess(
												PPUserBean ppUserBean) {
											Toast.makeText(
													ActivityCenterActivity.this
															.getApplicationContext(),
													"登录成功", Toast.LENGTH_SHORT)
													.show();

											String str[] = url
													.split("rediretUrl=");
											String rediretUrl = str[1];
											syncCookie(context,rediretUrl);
											view.loadUrl(rediretUrl);
											// Setting the flag here stops the next onResume from
											// seeing a login change and reloading the start URL
											// over the redirect.
											loginState=true;
										}

										@Override
										public void onLoginFail(String msg) {
										}

										@Override
										public void onCancel() {
										}
									});

						}
					} else {
						ToastUtil.showMessageText(context,
								getString(R.string.no_net));
					}
					Log.i(TAG, "调用本地登录:" + url);
				} else {
					// A logged-in user gets cookies before any in-view navigation. syncCookie
					// skips hosts outside the base domain.
					PPUserBean userBean = DBUtil3X.getLoginedUser();
					if (userBean != null) {
						syncCookie(context,url);
					}
					//其他的都从内部进行跳转
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i(TAG, "onReceivedError:" + url);
				handler.sendEmptyMessage(LOAD_ERROR);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i(TAG, "onPageStarted:" + url);
				// Shows the loading overlay again on every navigation, including reloads started
				// by the error overlay.
				empty.setVisibility(View.VISIBLE);
				empty.setEmptyType(1);
			}

			// 加载页面结束的事件
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i(TAG, "onPageFinished:" + url);

				//来自Html的请求数据
				webview.loadUrl("javascript:getAppShareUrl()");
				newShareUrl = url;
				newshareTitle ="";
				newSharepic ="";
				if (CheckNetWorkStatus.isNetworkAvailable(context)) {
					// The overlay hides 500 ms after the load finishes. If the network is gone at
					// that moment, the error overlay shows even though the page finished.
					handler.sendEmptyMessageDelayed(LOAD_GONE, 500);
				}else{
					handler.sendEmptyMessage(LOAD_ERROR);
				}
				
			}
		});

		webview.addJavascriptInterface(new JsToJava(),
				"shareurl");
	}

	private void loadError() {
		ToastUtil.showMessageText(this, getResources()
				.getString(R.string.no_net));
		empty.setVisibility(View.VISIBLE);
		empty.setErrorRes(R.string.loading_text);
		// 2: 点击重新加载
		empty.setEmptyType(2);
		// A tap on the overlay reloads the current WebView page, not the start URL.
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webview.reload();
			}
		});
	}
	
	/**
	 * Bridge object named "shareurl". Its get method overwrites the three share fields from a JSON
	 * string with "title", "url" and "pic" keys.
	 */
	private class JsToJava {
		
		public JsToJava() {
			System.out.println("JsToJavaJsToJava");
		}

		@JavascriptInterface
		public void get(String jsonStr) {
			// Empty input leaves the share fields unchanged, and malformed JSON is only printed. A
			// missing key sets its field to optString's empty default.
			if(!TextUtils.isEmpty(jsonStr)){
				try {
					JSONObject obj = new JSONObject(jsonStr);
					
					String title = obj.optString("title");
					newshareTitle = title;
					
					String url = obj.optString("url");
					newShareUrl = url;
					
					String pic = obj.optString("pic");
					newSharepic = pic;
					
					System.out.println("url" + url);
					System.out.println("pic is " + pic);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Share data read by share(). An empty value falls back to a default at share time.
	 */
	private String newShareUrl = "";
	private String newshareTitle = "";
	private String newSharepic = "";
	
	/**
	 * Login state last acted on by onResume or the login callback. It starts false.
	 */
	private boolean loginState=false;
	
	/**
	 * cookie同步
	 * 
	 * @param context
	 * @param url
	 */
	private void syncCookie(Context context,String url) {
		// Cookies are only written for hosts under the base domain, so other sites never receive
		// them.
		if (!isBaseDomainUrl(url)) {
			return;
		}
		try {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Every existing cookie is removed first, so only the three login cookies below remain
			// afterwards.
			cookieManager.removeSessionCookie();// 移除
			cookieManager.removeAllCookie();

			PPUserBean userBean = DBUtil3X.getLoginedUser();
			String domain = MainConfig.BaseDomain;
			cookieManager.setCookie(url, "ppinf17173="
					+ userBean.getPpinf() + "; domain = " + domain
					+ "; path=/");
			cookieManager.setCookie(url, "ppmdig17173="
					+ userBean.getPpmdig() + "; domain = " + domain
					+ "; path=/");
			cookieManager.setCookie(url, "pprdig17173="
					+ userBean.getPprdig() + "; domain = " + domain
					+ "; path=/");

			CookieSyncManager.getInstance().sync();

			String newCookie = cookieManager.getCookie(url);
			if (newCookie != null) {
				Log.e(TAG, "newCookie is set");
			} else {
				Log.e(TAG, "newCookie is null");
			}
		} catch (Exception e) {
			Log.e(TAG, "Nat: webView.syncCookie failed" + e.toString());
		}
	}
	
	/**
	 * Matches the URL host against MainConfig.BaseDomain, ignoring case. Leading dots are stripped
	 * from the domain, and the host must equal it or end with "." plus it. For example, with
	 * domain ".example.com", "m.example.com" matches but "badexample.com" does not. An empty URL,
	 * host or domain returns false.
	 */
	private boolean isBaseDomainUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String domain = MainConfig.BaseDomain;
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
			return false;
		}
		host = host.toLowerCase();
		domain = domain.trim().toLowerCase();
		while (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		if (domain.length() == 0) {
			return false;
		}
		return host.equals(domain) || host.endsWith("." + domain);
	}
	
	private void share() {
		// Falls back to the app share name plus a fixed suffix for the title, an empty picture,
		// and the starting Intent URL when the page supplied nothing.
		String defaultTitle=getString(R.string.app_share_name)+"热门活动";
		PageCtrl.start2WeiboMoreSharePage(this,
				WeiboShareActivity.NEWS_FLAG, TextUtils.isEmpty(newshareTitle)?defaultTitle:newshareTitle,
				"", TextUtils.isEmpty(newSharepic)?"":newSharepic, 
				TextUtils.isEmpty(newShareUrl)?url:newShareUrl, false);
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and closes the activity only when no
		// history remains.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}
}
