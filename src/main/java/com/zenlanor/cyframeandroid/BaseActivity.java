/*
 * Builds the shared screen frame for FragmentActivity subclasses. onCreate makes a RelativeLayout
 * root holding an optional title bar and a content area placed below it, then calls settingInfo,
 * initView and initData in that order. Subclasses set title fields in settingInfo, fill
 * contentLayout in initView and load data in initData. Network requests go through one FinalHttp
 * client whose callback passes start, progress, success and failure to overridable onNet hooks
 * while showing or removing an inline progress bar and, when displayProgress is set, a progress
 * dialog. While resumed, a receiver shows push messages as a confirm dialog that can open a news
 * detail or the main screen.
 */
package com.zenlanor.cyframeandroid;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.util.UsualDeviceUtil;
import com.zenlanor.cyframeandroid.widget.CYouDialogBulder;
import com.zenlanor.cyframeandroid.widget.CYouLoadingDialog;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.statistics.CYAgent;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.MainActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.NewsDetailActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.bitmap.display.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * @Description: 基础Activity  需要继承FragmentActivity的activity继承本base
 *
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Passed to setContentView at the end of onCreate; its children are the title view, if any,
	 * and contentLayout.
	 */
	public RelativeLayout cy_base = null;//根RelativeLayout
	/**
	 * Read in onCreate before settingInfo runs, so a subclass must change it before
	 * super.onCreate, for example in a field initializer.
	 */
	protected boolean isPortraitScreen = true; 
	protected CYouTitle titleLayout = null;// 公头
	protected RelativeLayout contentLayout = null;//internal 操作的内容区域
	protected RelativeLayout copyContentLayout = null;//内容区域备份 显示无数据界面时备份用
	/**
	 * These defaults are overwritten in onCreate with the pixel size from
	 * UsualDeviceUtil.getAppWidthAndHeight.
	 */
	public int diaplayWidth = 320;
	public int diaplayHeight = 480; 
	public int diaplayTitleHeight = 80;
	protected SPUtil sp;
	/**
	 * The resource integer is reused as the view id of whichever title view is added, so
	 * contentLayout can take a BELOW rule against it.
	 */
	private static final int titleLayoutID = R.integer.title_layout;
	public MainApplication mApp = null;
	public String path_root;
	protected ProgressBar pb;
	private boolean isShowPB;
	public LayoutInflater mInflater;
	public LinearLayout.LayoutParams layoutParamsFF = null;  
	public LinearLayout.LayoutParams layoutParamsFW = null; 
	public LinearLayout.LayoutParams layoutParamsWF = null;
	public LinearLayout.LayoutParams layoutParamsWW = null;
	//titlelayout参数设置
	protected String titleName = "";//title 名称
	/**
	 * The title fields below are read in onCreate only after settingInfo returns, so subclasses
	 * assign them there; later changes do not reach the built title.
	 */
	protected int leftDrawable = R.drawable.selector_back_bt ;//title 左边resoure资源 （默认返回）
	protected int rightDrawable ;//title 右边resoure资源
	protected int bgDrawable = R.drawable.public_bg_tittle;//title 背景
	protected int shadow_drawable = R.color.title_shadow ;//title 阴影
	protected CYouTitle.MyTitleListener myTitleListener = null;//按钮点击的监听
	/**
	 * Set through setCustomTitleView during settingInfo; when present it replaces the built-in
	 * CYouTitle and gets a fixed height of 50dp.
	 */
	private View customTitle;
	/**
	 * If supportFullScreen is true or isReplace is false, no default title is built, and unless
	 * customTitle is set no view carries the title id, so the BELOW rule has no anchor.
	 */
	protected boolean supportFullScreen = false;
	protected boolean isReplace = true;//内容是否要紧接着title下面   默认 true
	protected Activity mContext = this;
	protected Resources mResources = null;
	public Map<String, Map<String, Object>> styleMap = null;
	//finalhttp相关操作变量
	protected FinalHttp fh = new FinalHttp();
	/**
	 * Replaced with a new callback by initAjaxCallBack on every send call, so the callback always
	 * belongs to the latest request.
	 */
	public AjaxCallBack<String> ajaxCallBack;
	protected Map<String ,Object> urlParams = null;
	/**
	 * When true, onNetStart shows the lazily created mDialog, and onNetSuccess and onNetFailure
	 * dismiss it.
	 */
	protected boolean displayProgress = false;
	/**
	 * Created on demand by getProgressDialog and set back to null by dismissDialog, so each
	 * request that shows it gets a new dialog.
	 */
	protected volatile ProgressDialog mDialog;
	protected CYouLoadingDialog loading;
	public FinalBitmap mHeadBitmap = null;
	
	
	protected abstract void initView();
	protected abstract void initData();
	protected abstract void settingInfo();
	/**
	 * Kept apart from mDialog; only showProgressDialog and closeProgressDialog use it, and it is
	 * created once and then reused.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * 使用自定义的title view
	 * @param v
	 */
	protected void setCustomTitleView(View v){
		customTitle = v;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (MainApplication)getApplicationContext();
		getHeadBitmapInstance();
		fh.addHeader("User-Agent", Device.getUA(this));	
		path_root = getString(R.string.server_root);
		// Must come before setContentView, which happens at the end of this method; the window
		// feature cannot be requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(isPortraitScreen){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		isShowPB = true;
		sp = new SPUtil(this,GlobalConstant.PREFSNAME);
		mInflater = LayoutInflater.from(this);
		pb = (ProgressBar) mInflater.inflate(R.layout.loading, null);
		mResources=mContext.getResources();
		DisplayMetrics dm = UsualDeviceUtil.getAppWidthAndHeight(this);
		diaplayHeight = dm.heightPixels;
		diaplayWidth = dm.widthPixels;
		
		layoutParamsFF = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,  
				ViewGroup.LayoutParams.FILL_PARENT); 
		layoutParamsFW = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,  
				ViewGroup.LayoutParams.WRAP_CONTENT);  
		layoutParamsWF = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,  
				ViewGroup.LayoutParams.FILL_PARENT); 
		layoutParamsWW = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,  
				ViewGroup.LayoutParams.WRAP_CONTENT); 
		
		cy_base = new RelativeLayout(this);
		cy_base.setBackgroundResource(R.color.common_bg);// 整体的背景资源
		// Called once the root exists but before the title is built, so the title fields and
		// customTitle it sets take effect below.
		settingInfo();
		
		//设置title
		if(!supportFullScreen && isReplace && customTitle == null){
			titleLayout = new CYouTitle(mContext);
			titleLayout.setBg_drawable(bgDrawable);
			titleLayout.setLeft_drawable(leftDrawable);
			titleLayout.setRight_drawable(rightDrawable);
			titleLayout.setShadow_drawable(shadow_drawable);
			titleLayout.setTitleTextColor(mResources.getColor(R.color.title_text_color));
			titleLayout.setStrTitle(titleName);
			if(myTitleListener != null){
				titleLayout.setMyTitleListener(myTitleListener); 
			}
			titleLayout.initContent();
			titleLayout.setId(titleLayoutID);
			cy_base.addView(titleLayout,layoutParamsFW);
		}
		if(customTitle != null){
			customTitle.setId(titleLayoutID);
			// The height is 50dp converted to pixels, e.g. density 2.0 gives 100px; the cast
			// truncates any fraction.
			cy_base.addView(customTitle,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50*dm.density) ));
		}
        
		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(0, 0, 0, 0);
		// This local shadows the LinearLayout field of the same name; RelativeLayout params are
		// needed here so addRule can place the content below the title.
		RelativeLayout.LayoutParams layoutParamsFW = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,  
				ViewGroup.LayoutParams.FILL_PARENT);
		layoutParamsFW.addRule(RelativeLayout.BELOW, titleLayoutID);
		cy_base.addView(contentLayout,layoutParamsFW);
		// The subclass hooks run after contentLayout is attached to the root but before
		// setContentView, so views can be inflated into it and looked up there.
		initView();
		initData();
		//设置 内容
		setContentView(cy_base,layoutParamsFF);
		TCAgent.setReportUncaughtExceptions(true);
	}
	
	//首次调用时创建头像图片加载器
		private void getHeadBitmapInstance(){
			// Runs once per activity instance; loading and failure placeholders both use the same
			// default image.
			if(mHeadBitmap == null){
				mHeadBitmap =FinalBitmap.create(this);
				mHeadBitmap.configRecycleImmediately(false);
				mHeadBitmap.configLoadfailImage(R.drawable.loading_default);
				 mHeadBitmap.configLoadingImage(R.drawable.loading_default);
			}
		}
		
		

	/**
	 * 更新title名字
	 * @param String name
	 * @return void
	 */
	public void updateCYouTitle(String name){
		// titleLayout stays null when a custom title is used or no title was built, and the call
		// then does nothing.
		if(titleLayout!= null){
			titleLayout.updateTitle(name);
		}
	}
	/**
	 * 不使用系统内容  而自己控制内容
	 * @param contentView 
	 */
	public void setCYouContentView(View contentView){
		// Clears everything in the content area, including the progress bar if it is attached.
		contentLayout.removeAllViews();
		contentLayout.addView(contentView,layoutParamsFF);
	}
	public void setCyouContentView(int resoureId){
		contentLayout.removeAllViews();
		contentLayout.addView(mInflater.inflate(resoureId, null),layoutParamsFF);
	}
	/**
	 * 定义是否要显示进度条
	 * @param isVisible
	 */
	protected void setProgressBarVisible(boolean isVisible){
		// The flag guards both showProgressBar and closeProgressBar, so with it false neither adds
		// nor removes the bar.
		isShowPB = isVisible;
	}
	/**
	 * 展示进度条
	 */
	public void showProgressBar(){
		if(!isFinishing()){
			// The isShown check keeps repeated start callbacks from adding the same bar view to
			// contentLayout a second time.
			if(pb != null && isShowPB && !pb.isShown()){
				RelativeLayout.LayoutParams layoutParamsWWPB = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,  
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParamsWWPB.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentLayout.addView(pb,layoutParamsWWPB);
			}
		}
	}
	/**
	 * 关闭进度条
	 */
	public void closeProgressBar(){
		try {
			if(!isFinishing()){
				if(pb != null && isShowPB){
					// removeView does nothing when the bar is not a child, so closing without a
					// matching show is harmless.
					contentLayout.removeView(pb);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	protected void showProgressDialog() {
		// If the activity is finishing and no dialog exists yet, none is created and the method
		// shows nothing.
		if(!isFinishing() && progressDialog == null){
			progressDialog = new ProgressDialog(this);
		}
		if(progressDialog != null){
			progressDialog.setMessage(getString(R.string.LoadContent));
			progressDialog.show();
		}
	}
	
	protected void closeProgressDialog() {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	private void initAjaxCallBack() {
		// Each callback first runs the subclass hook, then adds or removes the inline progress
		// bar, then calls the library's default.
		ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				onNetFailure(strMsg);
				closeProgressBar();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onLoading(long count, long current) {
				onNetLoading(count, current);
				super.onLoading(count, current);
			}
			@Override
			public void onStart() {
				onNetStart();
				showProgressBar();
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				onNetSuccess(t);
				closeProgressBar();
				super.onSuccess(t);
			}
		};
		
	}
	public void sendPostRequest(Map<String,Object> urlParams,String url){
		sendPostRequest(urlParams , url, path_root);
	};
	public void sendPostRequest(Map<String,Object> urlParams,String url,String path_root){
		// The url argument is relative and is joined to path_root, which the two-argument form
		// takes from R.string.server_root.
		url = path_root + url;
		initAjaxCallBack();
		// A null map sends the request with null parameters; otherwise NetUtilTools turns the map
		// into request parameters with its content type.
		fh.post(url, urlParams == null? null : NetUtilTools.getNetParams(urlParams),NetUtilTools.contentType, ajaxCallBack);
	}
	public void setPostFileRequest(AjaxParams postparams,String url){
		sendPostFileRequest(postparams , url, path_root);
	}
	public void sendPostFileRequest(AjaxParams postparams,String url,String path_root){
		url = path_root + url;
		initAjaxCallBack();
		fh.post(url, postparams,ajaxCallBack);
	};
	protected void showNotDataPage(int layout){
		View notDataView;
		// This stores a reference to the same layout object, not a copy, so it also loses the
		// views removed on the next line.
		copyContentLayout = contentLayout;
		contentLayout.removeAllViews();
		// Passing -1 selects the default system_error layout; any other value is inflated as a
		// layout id.
		if (layout == -1) {
			notDataView = mInflater.inflate(R.layout.system_error, null);
		} else {
			notDataView = mInflater.inflate(layout, null);
		}
		contentLayout.addView(notDataView, layoutParamsFF);
		// Tapping the placeholder calls refreshDateFromNot, which does nothing unless a subclass
		// overrides it.
		notDataView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				refreshDateFromNot();		
			}
			
		});
	}
	protected void refreshDateFromNot(){};
	protected void onNetFailure(String strMsg){
		if(displayProgress){ dismissDialog();	}
	}
	
	protected void onNetLoading(long count,long current){ };
	
	protected void onNetStart(){
		if(displayProgress){
			// getProgressDialog already shows a newly created dialog; the extra show covers a
			// dialog that exists but is hidden, and any exception is swallowed.
			try { getProgressDialog().show();} catch (Exception e) {e.getMessage(); }
		}
	};
	
	protected void onNetSuccess(String jsonStr){
		if(displayProgress){ dismissDialog(); }
	};
	
	/**
	 * 获取加载框，不存在时创建并显示
	 */
	public ProgressDialog getProgressDialog(){
		// Returns null when the activity is finishing and no dialog was created before.
		if(!isFinishing()){
			if(mDialog ==null){
				String mMessage = mContext.getString(R.string.loading); 
				mDialog = new ProgressDialog(mContext);
				mDialog.setTitle(null);
				mDialog.setMessage(mMessage);
				mDialog.setIndeterminate(true);
				mDialog.show();
			} 
		}
		return mDialog;
	};
	protected void dismissDialog(){
		// Works on a local copy; mDialog is cleared even when the dialog is not dismissed because
		// the activity is finishing.
		final ProgressDialog dialog = mDialog;
			if(!isFinishing() && dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		mDialog = null;
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		CYAgent.onResume(this);
		// A new receiver is registered on each resume and unregistered in onPause, so the two
		// calls always pair up.
		receiver = new MyPushDialogReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Device.getPkgName(mContext));
		// The action is the app package name, and only senders holding the package-named
		// PUSH_DIALOG permission can deliver it.
		registerReceiver(receiver, filter, Device.getPkgName(mContext) + ".permission.PUSH_DIALOG", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		CYAgent.onPause(this);
		unregisterReceiver(receiver);
	}
	
//	推送进来的对话框
	public MyPushDialogReceiver receiver;
	private Dialog noticeDialog;
	
	public class MyPushDialogReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras carry the message text, an int push type and a news id string; the type
			// and id are kept for the confirm button.
			String content = intent.getExtras().getString(
					"content");
			int type = intent.getExtras().getInt("type");
			String newsId = intent.getExtras().getString("newsId");
			pushShowDialog(mContext, content, type,newsId);
			// Stops an ordered broadcast from reaching receivers of lower priority once this
			// screen has shown the dialog.
			abortBroadcast();
			
		}
		
		private void pushShowDialog(Context context ,String content, final int type,final String newsId){
			noticeDialog = new CYouDialogBulder(context)
            .setTitle(context.getString(R.string.push_notification_title))
            .setMessage(content)
            .setButtons(
                context.getString(R.string.cancle),
                context.getString(R.string.confirm),
                new CYouDialogBulder.OnDialogButtonClickListener() {

                    @Override
                    public void onDialogButtonClick(
                            Context context,
                            CYouDialogBulder builder,
                            Dialog dialog, int dialogId,
                            int which) {
                        // Button 0 (cancel) only closes the dialog; any other button closes it and
                        // then navigates by push type.
                        switch (which) {
                        case 0:
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;
                        default:
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            selectType(context, type,newsId);
                            break;
                        }
                    }
                }).create();
			
			noticeDialog.show();
		}
	
		/**根据推送类型跳转
		 * */
		public void selectType(Context context,int type,String newsId){
			Intent intent = new Intent();
			// PUSH_NEWS opens the news detail; PUSH_APP and PUSH_DB open MainActivity with an
			// update flag; other types do nothing.
			switch (type) {
			case GlobalConstant.PUSH_NEWS:
				try {
					intent.setClass(context,NewsDetailActivity.class);
					intent.putExtra("titleName", context.getResources().getString(R.string.news_detail));
					// If newsId is null or not a number, parseInt throws, the catch swallows it,
					// and no screen opens.
					intent.putExtra("newsid", Integer.parseInt(newsId));
					context.startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case GlobalConstant.PUSH_APP:
				try {
					intent.setClass(context, MainActivity.class);
					intent.putExtra(GlobalConstant.PUSHISTYPE, true);
					intent.putExtra(GlobalConstant.PUSHTYPE, GlobalConstant.PUSHUPDATEAPP);
					// CLEAR_TOP makes an existing MainActivity in the task come to the front, and
					// the activities above it are closed.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case GlobalConstant.PUSH_DB:
				try {
					intent.setClass(context, MainActivity.class);
					intent.putExtra(GlobalConstant.PUSHISTYPE, true);
					intent.putExtra(GlobalConstant.PUSHTYPE, GlobalConstant.PUSHUPDATEDB);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}
}
