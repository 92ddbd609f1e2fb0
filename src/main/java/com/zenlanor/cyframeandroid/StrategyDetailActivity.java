/*
 * Shows one news article in a WebView. initData posts the newsid extra to the server_news_details
 * endpoint. onNetSuccess passes the parsed article and the newsdetail_tmp.html asset to
 * StringUtils.getNewsTempPage and loads the HTML it returns. The list CatchPicture.getImageList
 * returns for that HTML is kept in images, so a tapped image link can open PictureActivity at its
 * position. Other link taps go to an external viewer, and the back key steps through WebView
 * history before leaving. A failed request shows an error view, and tapping that view runs
 * initData again.
 */
package com.zenlanor.cyframeandroid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.CatchPicture;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.cr.R;
import com.lib.picandroid.PictureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻详情页面-攻略页面
 */
public class StrategyDetailActivity extends BaseActivity {

	private WebView contentWv = null;
	private List<String> images;
	private View system_error;
	private int newsId;

	@Override
	protected void settingInfo() {
		// The push dialog passes titleName, search and skills pass title; without either the
		// default news detail title is used.
		if (getIntent().getStringExtra("titleName") != null)
			titleName = getIntent().getStringExtra("titleName");
		else if (getIntent().getStringExtra("title") != null)
			titleName = getIntent().getStringExtra("title");
		else
			titleName = mResources.getString(R.string.newsdetail_title);
		myTitleListener = new CYouTitle.MyTitleListener() {
			@Override
			public void setRightClick(View Button) {
			}

			@Override
			public void setLeftClick(View Button) {
				mContext.finish();
			}
		};
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		setCyouContentView(R.layout.activity_strategydetail);
		contentWv = (WebView) contentLayout.findViewById(R.id.contentWv);
		// A wide viewport together with overview mode lays the page out zoomed out to the screen
		// width.
		WebSettings ws = contentWv.getSettings();
		ws.setSupportZoom(true);
		ws.setLoadWithOverviewMode(true);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		contentWv.setWebViewClient(new MyWebViewClient());
		system_error = contentLayout.findViewById(R.id.error_view);
		system_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeats the request with the same newsid and hides the error view until the
				// result arrives.
				initData();
				system_error.setVisibility(View.GONE);
			}
		});
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back first walks the WebView's own history, and only when there is none does it leave
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && contentWv.canGoBack()) {  
        	contentWv.goBack();   
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    } 

	@Override
	protected void initData() {
		// A missing newsid extra sends 0.
		newsId = getIntent().getIntExtra("newsid", 0);
		urlParams = new HashMap<String, Object>();
		urlParams.put("newsId", newsId);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
		sendPostRequest(urlParams, getString(R.string.server_news_details));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNetSuccess(String jsonStr) {
		super.onNetSuccess(jsonStr);
		NewsService newsService = new NewsService(mContext);
		Map<String, Object> newsMap = newsService.getNewsDetail(jsonStr);
		if (newsMap != null) {
			// If the template asset cannot be opened, the stack trace is printed and this default
			// is what gets loaded.
			String pageContent = "";
			try {
				pageContent = StringUtils.getNewsTempPage(
								 getAssets().open("newsdetail_tmp.html"), newsMap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// images is filled before loadDataWithBaseURL, so it is set by the time any link in
			// the page can be tapped.
			images = CatchPicture.getImageList(pageContent);
			contentWv.loadDataWithBaseURL(null, pageContent, "text/html",
					"utf-8", null);
		}
	}

	@Override
	protected void onNetFailure(String strMsg) {
		super.onNetFailure(strMsg);
		system_error.setBackgroundColor(getResources().getColor(
				R.color.global_bg));
		system_error.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a standalone HTML page from newsTitle, newsSource, newsDate and newsContent. It
	 * returns an empty string when the content is empty or the title is the text null.
	 */
	public String combinStr(Map<String, Object> map) {
		StringBuffer sBuffer = new StringBuffer();
		String title = "";
		String time = "";
		String source = "";
		String content = "";
		if (map.get("newsTitle") != null)
			title = map.get("newsTitle").toString();
		if (map.get("newsSource") != null)
			source = map.get("newsSource").toString();
		if (map.get("newsDate") != null)
			time = map.get("newsDate").toString();
		if (map.get("newsContent") != null)
			content = map.get("newsContent").toString();
		if (!TextUtils.isEmpty(content) && !title.equals("null")) {
			if (content.contains("<IFRAME") && content.indexOf("</IFRAME>") > content.indexOf("<IFRAME")) {
				// Removes the first <IFRAME ... </IFRAME> block. 9 is the length of "</IFRAME>",
				// so the closing tag goes too. Only the uppercase tag is matched, and only with a
				// closing tag after it.
				String substr = content.substring(content.indexOf("<IFRAME"),
						content.indexOf("</IFRAME>") + 9);
				content = content.replace(substr, "");
			}
			sBuffer.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
			sBuffer.append("<head>");
			sBuffer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
			sBuffer.append("<style>#sasTitle{color:#000000;text-align:center;}</style>");
			sBuffer.append("</head>");
			sBuffer.append("<body>");
			sBuffer.append("<div id=\"sasTitle\"><h1>");
			if (!TextUtils.isEmpty(title) && !title.equals("null")) {
				sBuffer.append(title);
			}
			sBuffer.append("</h1></div>");
			// Font size depends on the screen width. 320 gives 23, 480 gives 25, 720 gives 20 and
			// 1080 gives 15; any other width keeps 22.
			int fontSize = 22;
			switch (this.diaplayWidth) {
			case 320:
				fontSize = 23;
				break;
			case 480:
				fontSize = 25;
				break;
			case 720:
				fontSize = 20;
				break;
			case 1080:
				fontSize = 15;
				break;
			default:
				break;
			}
			String start = "<span style=\"font-size:" + fontSize + ";\">";
			String end = "</span>";
			// Author and time are each added only when present and not the text null.
			if (!TextUtils.isEmpty(source) && !source.equals("null"))
				sBuffer.append(start + "作者：" + source);
			if (!TextUtils.isEmpty(time) && !time.equals("null"))
				sBuffer.append("　　时间：" + time + end);
			sBuffer.append(start + content + end);
			sBuffer.append("</body>");
			sBuffer.append("</html>");
		}
		return sBuffer.toString();
	}

	/**
	 * Returns the first index whose entry equals url, or 0 when none does. With [a, b, c], b gives
	 * 1 and d gives 0, so the viewer opens on the first image.
	 */
	private int getIndexOfList(List<String> list, String url) {
		for (int i = 0; i < list.size(); i++) {
			if (url.equals(list.get(i)))
				return i;
		}
		return 0;

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links containing tel: are neither opened nor loaded, since the method still returns
			// true.
			if (!url.contains("tel:")) {
				if (CatchPicture.isImageHref(url)) {
					int index = getIndexOfList(images, url);
					Intent intent = new Intent(StrategyDetailActivity.this,
							PictureActivity.class);
					intent.putExtra(PictureActivity.KEY_INDEX, index);
					intent.putStringArrayListExtra(PictureActivity.KEY_DATA,
							(ArrayList<String>) images);
					startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				}
			}
			// Returning true keeps the WebView from navigating by itself, so the article stays
			// loaded whatever is tapped.
			return true;
		}

	}

}
