/*
 * Hosts a formation editor that runs as a bundled HTML page inside a WebView, with a JavaScript
 * bridge registered as "coc" through which the page reads the stored formation and level and
 * pushes back a saved layout. The intent's formation type picks the mode: 1 downloads the
 * formation JSON on a worker thread and then shows the comment and share menu, 2 shows a local
 * formation with a share action, 3 hides the right-hand control, and any other value asks for a
 * level before opening an empty editor. A save goes from the page's saveMyMap through mHandler to
 * a name dialog, and then webViewImageToSdcard writes a PNG snapshot and a database row. Comment
 * and share replies arrive in onNetSuccess or onNetFailure, which read requestType to tell which
 * request they answer.
 */
package com.zenlanor.cyframeandroid;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cyframeandroid.bean.FormationEntity;
import com.zenlanor.cyframeandroid.bean.PraiseBean;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.service.FormService;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.AppUtil;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouFormationDialog;
import com.zenlanor.cyframeandroid.widget.CYouFormationLevelDialog;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.ExtraDBUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阵型模拟
 * 
 */
public class FormationSimulationActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView mWebView;
	private ImageView ivBackGroud;
	private EditText etCommandContent;
	private ImageButton ibtnCollection;
	private ImageButton ibtnPraise;
	private ImageButton ibtnShare;
	private ImageButton ibtnBack;
	private ImageButton ibtnCommentSure;
	private ImageButton ibtEdit;
	private TextView tvRightCotent;
	private FrameLayout rightCommon;
	/**
	 * Set to 1 before a share upload and 2 before a comment post, so the shared network callbacks
	 * show the matching message; while it is still 0, neither callback shows anything.
	 */
	private int requestType = 0;
	/**
	 * Returned to the page by getCocLevelMap, and negated by getEndCocMap. It is true when there
	 * is no stored layout to replay: a new formation, a failed download, or after deAll.
	 */
	private boolean isEditType = false;

	private int type;// 1.网上阵型2.本地阵型

	private FormationEntity dataSource;

	/**
	 * These three parts of a formation JSON object are served to the page through the bridge
	 * getters. Layouts saved from the page always carry empty building and wall parts.
	 */
	private String dataFormation = "";
	private String buildFormation = "";
	private String wallFormation = "";
	/**
	 * JSON of the last layout saved successfully; saveMyMap compares against it so an unchanged
	 * layout is not saved twice.
	 */
	private String cacheJsData = "";

	private InputMethodManager inputManager;

	protected SharedPreferences mSp;
	/**
	 * Level handed to the page and stored with saves. It comes from dataSource in initData, or
	 * from a zero-based index plus one in the level dialog and the bridge calls.
	 */
	private int mLevlel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent extras are read before super.onCreate, so type and dataSource are already set
		// when the base class's creation path runs.
		mSp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		isPortraitScreen = false;
		Intent intent = getIntent();
		type = intent.getIntExtra("formationType", 0);
		dataSource = (FormationEntity) intent
				.getSerializableExtra("formationDataSource");
		super.onCreate(savedInstanceState);
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNetSuccess(String t) {

		super.onNetSuccess(t);
		NewsService service = new NewsService(mContext);
		// A null map means the reply could not be read, and it is reported like a failed request.
		Map<String, Object> map = service.getNewsCommitComment(t);
		if (map != null) {
			// The status goes through Double.parseDouble and is then truncated, so a value such as
			// "0.0" still counts as 0.
			int status = (int) (Double.parseDouble(map.get("status")
					.toString()));
			if (status == 0) {
				if (requestType == 2) {
					Toast.makeText(mContext,
							mContext.getString(R.string.comment_commit_success),
							Toast.LENGTH_SHORT).show();
					etCommandContent.setText("");
				} else if (requestType == 1) {
					Toast.makeText(mContext,
							mContext.getString(R.string.share_commit_success),
							Toast.LENGTH_SHORT).show();
					// Records the share in preferences under the image path; shareFormation checks
					// this key and refuses a second share of the same formation.
					mSp.edit().putInt(dataSource.getImageUrl(), 1).commit();
				}
			} else if (status == 5052) {
				if (requestType == 2) {
					Toast.makeText(mContext,
							mContext.getString(R.string.comment_commit_error),
							Toast.LENGTH_SHORT).show();
				} else if (requestType == 1) {
					// Status 5052 on a share shows the sensitive-content notice and asks for a new
					// name. Confirming renames the entity and updates its database row, but the
					// share is not sent again.
					Toast.makeText(mContext,
							mContext.getString(R.string.share_commit_sensitive),
							Toast.LENGTH_LONG).show();
					new CYouFormationDialog(FormationSimulationActivity.this, "请输入阵型名称",
							true, new CYouFormationDialog.OnConfirmOrCancel() {

								@Override
								public void onConfirm(Dialog dialog, String content) {
									dialog.dismiss();
									// An empty entry falls back to the hint text as the name.
									String form_name = content.equals("") ?
											getResources().getString(R.string.formation_dialog_edit_hint)
											: content;
									dataSource.setName(form_name);
									ExtraDBUtil.getInstance().get17173DbInstance().update(dataSource);
								}

								@Override
								public void onCancel(Dialog dialog) {
									dialog.dismiss();
								}
							}, mLevlel).show();
				}
			} else {
				if (requestType == 2) {
					Toast.makeText(mContext,
							mContext.getString(R.string.comment_commit_error),
							Toast.LENGTH_SHORT).show();
				} else if (requestType == 1) {
					Toast.makeText(mContext,
							mContext.getString(R.string.share_commit_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (requestType == 2) {
				Toast.makeText(mContext,
						mContext.getString(R.string.comment_commit_error),
						Toast.LENGTH_SHORT).show();
			} else if (requestType == 1) {
				Toast.makeText(mContext,
						mContext.getString(R.string.share_commit_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void settingInfo() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page view to the event reporter each time the screen resumes.
		EventReporter2.onPageStart(this, "阵型模拟页面", null);
	}

	@Override
	protected void onNetFailure(String strMsg) {
		super.onNetFailure(strMsg);
		// Chooses the share or the comment failure message according to the pending requestType.
		if (requestType == 1) {
			Toast.makeText(mContext,
					mContext.getString(R.string.share_commit_error),
					Toast.LENGTH_SHORT).show();
		} else if (requestType == 2) {
			Toast.makeText(mContext,
					mContext.getString(R.string.comment_commit_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void shareFormation(String name, String level) {
		// A stored value of 1 under the image path means the formation was already shared.
		int isShare = mSp.getInt(dataSource.getImageUrl(), 0);
		if (isShare == 1) {
			Toast.makeText(mContext, "该阵型已经分享！", Toast.LENGTH_SHORT).show();
		} else {
			requestType = 1;
			AjaxParams params = new AjaxParams();
			params.put("appId", String.valueOf(GlobalConstant.APPIDVALUE));
			params.put("name", name);
			params.put("remark", "xxxxx");
			params.put("level", level);
			params.put("imei", Device.getDeviceId(mContext));
			params.put("deviceType",
					String.valueOf(GlobalConstant.DEVICETYPEVALUE));
			try {
				// The JSON text is first written to temp.txt in the formation cache directory,
				// because the upload sends the content as a file stream along with the PNG found
				// at the image path.
				StringBuffer tempTxt = new StringBuffer();
				tempTxt.append("temp.txt");
				File cacheDir = AppUtil.getFormDiskCacheDir(
						getApplicationContext(), tempTxt.toString());
				AppUtil.saveFile(dataSource.getJsData(), cacheDir);
				params.put("content", new FileInputStream(cacheDir),
						"temp.txt");
				params.put("image", new FileInputStream(new File(dataSource
						.getImageUrl())),
						dataSource.getName() + ".png");
			} catch (FileNotFoundException e) {
			}
			setPostFileRequest(params, "formation/share.do");
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String data = msg.obj.toString();
			new CYouFormationDialog(FormationSimulationActivity.this, "请输入阵型名称",
					true, new CYouFormationDialog.OnConfirmOrCancel() {

						@Override
						public void onConfirm(Dialog dialog, String content) {
							dialog.dismiss();
							showProgressBar();
							String form_name = content.equals("") ?
									getResources().getString(R.string.formation_dialog_edit_hint)
									: content;
							webViewImageToSdcard(mWebView, form_name, data);
						}

						@Override
						public void onCancel(Dialog dialog) {
							dialog.dismiss();
						}
					}, mLevlel).show();
		}
	};
	/**
	 * Written by the save worker thread and read in the runnable it posts back, to decide whether
	 * to show the success toast.
	 */
	boolean isSuccess = true;

	@Override
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void initView() {
		setCyouContentView(R.layout.activity_formation_simulation);
		ivBackGroud = (ImageView) contentLayout
				.findViewById(R.id.iv_formation_backgroud);
		mWebView = (WebView) contentLayout
				.findViewById(R.id.wv_form_simulation);
		ibtnBack = (ImageButton) contentLayout
				.findViewById(R.id.ibtn_formation_back);
		ibtnBack.setOnClickListener(this);

		ibtnCommentSure = (ImageButton) contentLayout
				.findViewById(R.id.ibtn_formation_comment_sure);
		ibtnCommentSure.setOnClickListener(this);

		ibtEdit = (ImageButton) contentLayout
				.findViewById(R.id.ibtn_formation_edit);
		ibtEdit.setOnClickListener(this);

		tvRightCotent = (TextView) contentLayout
				.findViewById(R.id.tv_formation_right);
		tvRightCotent.setOnClickListener(this);
		rightCommon = (FrameLayout) contentLayout
				.findViewById(R.id.fl_right_common);

		WebSettings webSettings = mWebView.getSettings();
		// The drawing cache must be enabled so webViewImageToSdcard can grab the rendered page as
		// a bitmap.
		mWebView.setDrawingCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		// Exposes CocMapPlugin to page scripts under the name "coc".
		mWebView.addJavascriptInterface(new CocMapPlugin(), "coc");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Closes the progress bar that is shown before each loadUrl call.
				closeProgressBar();
			}
		});
		if (type == 1 || type == 2 || type == 3) {
			((BaseActivity) mContext).mHeadBitmap.display(ivBackGroud, dataSource.getImageUrl());
			if (dataSource != null) {
				// If parsing fails, the three parts keep their previous values, which start as
				// empty strings.
				if (dataSource.getJsData() != null) {
					JSONObject data;
					try {
						data = new JSONObject(dataSource.getJsData());
						dataFormation = data.getString("dataFormation");
						buildFormation = data.getString("buildFormation");
						wallFormation = data.getString("wallFormation");
					} catch (JSONException e) {
					}
				}
			}
			// Type 1 downloads the JSON from the content URL, replacing jsData and the three
			// parts. Any failure sets isEditType so the page gets no replay. The finally block
			// always returns to the main thread to close the progress bar, show the share menu and
			// set the comment count, even after a failure.
			if (type == 1) {
				showProgressBar();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							URL url = new URL(dataSource.getContentUrl());
							String str = AppUtil.urlConnection(url);
							JSONObject data = new JSONObject(str);
							dataSource.setJsData(str);
							dataFormation = data.getString("dataFormation");
							buildFormation = data.getString("buildFormation");
							wallFormation = data.getString("wallFormation");
						} catch (Exception e) {
							isEditType = true;
						} finally {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									closeProgressBar();
									shareInitView();
									tvRightCotent.setText(dataSource
											.getCommentCount() + "评论");
								}

							});
						}
					}
				}).start();
			} else if (type == 2) {
				tvRightCotent.setText("分享");
			} else if (type == 3) {
				rightCommon.setVisibility(View.GONE);
			}
		} else {
			// New formation: the edit button and right-hand control are hidden, and the page loads
			// only after a level is picked.
			isEditType = true;
			ibtEdit.setVisibility(View.GONE);
			rightCommon.setVisibility(View.GONE);
			new CYouFormationLevelDialog(this, new CYouFormationLevelDialog.OnConfirmOrCancel() {

				@Override
				public void onConfirm(Dialog dialog, int itemId) {
					dialog.dismiss();
					showProgressBar();
					// The dialog's item index is zero-based, so item 0 gives level 1.
					mLevlel = itemId + 1 ;
					mWebView.loadUrl("file:///android_asset/coc/coc.html");
				}

				@Override
				public void onCancel(Dialog dialog) {
					// Cancelling the level picker closes the whole screen, because there is
					// nothing to edit.
					finish();
				}
			}).show();
		}
	}

	/**
	 * 保存WebView图片
	 * 
	 * @param view
	 * @param content
	 * @param dataSources
	 */
	private void webViewImageToSdcard(final WebView view, final String content, final String dataSources) {
		// Switching the cache off and on throws away the old cached bitmap, so getDrawingCache
		// renders the current page. This happens on the calling thread, before the worker starts.
		view.setDrawingCacheEnabled(false);
		view.setDrawingCacheEnabled(true);
		final Bitmap bmp = view.getDrawingCache();
		new Thread(new Runnable() {
			@Override
			public void run() {
				isSuccess = true;
				// One millisecond timestamp serves both as the file name ("<millis>.png") and as
				// the entity's creation time.
				long currentDate = System.currentTimeMillis();
				StringBuffer imageUrl = new StringBuffer();
				imageUrl.append(currentDate);
				imageUrl.append(".png");
				File cacheDir = AppUtil.getFormDiskCacheDir(
						getApplicationContext(), imageUrl.toString());
				FormationEntity entity = new FormationEntity();
				entity.setCreateTime(String.valueOf(currentDate));
				entity.setJsData(dataSources);
				entity.setImageUrl(cacheDir.getAbsolutePath());
				entity.setType(2);
				entity.setLevel(mLevlel);
				entity.setName(content);
				// The row is saved before the PNG is written, so it exists even when the write
				// fails.
				ExtraDBUtil.getInstance().get17173DbInstance().save(entity);
				try {
					FileOutputStream fos = new FileOutputStream(cacheDir);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					// On failure this shows the save-fail toast. The runnable posted afterwards
					// only closes the progress bar again, because isSuccess is now false.
					isSuccess = false;
					view.post(new Runnable() {
						@Override
						public void run() {
								closeProgressBar();
								Toast.makeText(FormationSimulationActivity.this, getResources().getString(R.string.save_fail),
										Toast.LENGTH_SHORT).show();
						}

					});
				} finally {
					// The captured bitmap is recycled whether or not the write succeeded.
					bmp.recycle();
				}
				view.post(new Runnable() {
					@Override
					public void run() {
						closeProgressBar();
						if (isSuccess) {
							// Remembering the saved JSON lets saveMyMap detect an identical
							// re-save.
							cacheJsData = dataSources;
							Toast.makeText(FormationSimulationActivity.this, getResources().getString(R.string.save_success),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();

	}

	@Override
	protected void initData() {
		if (dataSource != null) {
			// With no passed formation, the level stays 0 until the level picker or the page sets
			// it.
			mLevlel = dataSource.getLevel();
		}
	}

	private void shareInitView() {
		// Shows the share menu and wires its buttons. etCommandContent is assigned only here, so
		// sending a comment depends on this having run on the type 1 path.
		View menuView = contentLayout.findViewById(R.id.ll_share_menu);
		menuView.setVisibility(View.VISIBLE);
		etCommandContent = (EditText) contentLayout
				.findViewById(R.id.et_command_content);
		etCommandContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Opens the soft keyboard when the comment box gains focus.
				if (hasFocus) {
					inputManager = (InputMethodManager) etCommandContent
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);

					inputManager.showSoftInput(etCommandContent, 0);

					etCommandContent.setFocusable(true);
				}

			}
		});
		ibtnCollection = (ImageButton) contentLayout
				.findViewById(R.id.ibtn_formation_collection);
		ibtnPraise = (ImageButton) contentLayout
				.findViewById(R.id.ibtn_formation_praise);
		ibtnShare = (ImageButton) contentLayout
				.findViewById(R.id.ibtn_formation_share);
		ibtnCollection.setOnClickListener(this);
		ibtnPraise.setOnClickListener(this);
		ibtnShare.setOnClickListener(this);
	}

	public void sendPraiseServer(final int id) {
		// Posts appId, device id and the formation id to the server root joined with the praise
		// path.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", GlobalConstant.APPIDVALUE);
		map.put("imei", Device.getDeviceId(this));
		map.put(GlobalConstant.DETAILID, id);
		StringBuffer path = new StringBuffer();
		path.append(getString(R.string.server_root));
		path.append(getString(R.string.server_form_parise));
		fh.post(path.toString(), map == null ? null : NetUtilTools
				.getNetParams(map), NetUtilTools.contentType,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						PraiseBean praiseBean = FormService
								.getFromSharepraise(t);
						// A nonzero count in the reply means the praise was recorded; otherwise
						// the server's own message is shown.
						if (praiseBean.getCount() != 0) {
							Toast.makeText(FormationSimulationActivity.this,
									"点赞成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FormationSimulationActivity.this,
									praiseBean.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		switch (vId) {
		case R.id.ibtn_formation_back:
			// A hidden edit button means the editor is active, either a new formation or after
			// Edit was pressed, so leaving asks for confirmation first.
			if (!ibtEdit.isShown()) {
				showExitDialog();
			} else {
				finish();
			}
			break;
		case R.id.tv_formation_right:
			if (type == 1) {
				COCUtil.startCommentActivity(this, StringUtils.DoubleParseInt(dataSource
						.getTopicId()));
			} else if (type == 2) {
				// Ignored while the progress bar is showing, so that an upload is not started
				// while another request is running.
				if (!pb.isShown()) {
					shareFormation(dataSource.getName(),
							String.valueOf(dataSource.getLevel()));
				}
			}
			break;
		case R.id.ibtn_formation_edit:
			// Switches from preview to editor by hiding the menu, the edit button and the
			// background image. The page then reads the stored parts through the bridge getters.
			View menuView = contentLayout.findViewById(R.id.ll_share_menu);
			menuView.setVisibility(View.GONE);
			ibtEdit.setVisibility(View.GONE);
			ivBackGroud.setVisibility(View.GONE);
			showProgressBar();
			mWebView.loadUrl("file:///android_asset/coc/coc.html");
			break;
		case R.id.ibtn_formation_comment_sure:
			// requestType is set before validation. A blank comment shows a notice, and the post
			// is skipped while busy or when the formation has no topic id.
			requestType = 2;
			if (!StringUtils.isNotBlankAndEmpty(etCommandContent.getText().toString())) {
				ToastUtils.showToast(mContext, R.string.newsdetail_comment_notice, true);
				return;
			}
			if (pb.isShown()) {
				return;
			}
			if (dataSource == null || dataSource.getTopicId() == null) {
				return;
			}
			urlParams = new HashMap<String, Object>();
			urlParams.put("id", dataSource.getId());
			urlParams.put("appId", GlobalConstant.APPIDVALUE);
			urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
			urlParams.put("content", etCommandContent.getText().toString().trim());
			sendPostRequest(urlParams, getString(R.string.server_fromation_comment));
			break;
		case R.id.ibtn_formation_praise:
			if (!pb.isShown()) {
				sendPraiseServer(dataSource.getId());
			}
			break;
		case R.id.ibtn_formation_collection:
			// The lookup by formationId keeps the same online formation from being collected
			// twice. A new copy is stored as type 1.
			ArrayList<FormationEntity> entitylist = (ArrayList<FormationEntity>) ExtraDBUtil
					.getInstance()
					.get17173DbInstance()
					.findAllByWhere(FormationEntity.class,
							"formationId = " + dataSource.getId());
			if (entitylist.size() == 0) {
				FormationEntity entity = new FormationEntity();
				entity.setCreateTime(dataSource.getCreateTime());
				entity.setJsData(dataSource.getJsData());
				entity.setImageUrl(dataSource.getImageUrl());
				entity.setFormationId(dataSource.getId());
				entity.setLevel(dataSource.getLevel());
				entity.setType(1);
				entity.setName(dataSource.getName());
				ExtraDBUtil.getInstance().get17173DbInstance().save(entity);
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "已经收藏过了", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.ibtn_formation_share:
			shareFormation(dataSource.getName(),
					String.valueOf(dataSource.getLevel()));
			break;
		}

	}

	/**
	 * Page scripts call these methods on a WebView background thread, not the main thread, so any
	 * UI work is posted to mWebView or mHandler.
	 */
	private final class CocMapPlugin {

		@JavascriptInterface
		public void saveMyMap(String data, int level) {
			// Save requests are ignored while the progress bar is showing. The layout is wrapped
			// with empty building and wall parts, and the page's zero-based level is stored plus
			// one, so level 4 becomes 5.
			if (!pb.isShown()) {
				final JSONObject json = new JSONObject();
				try {
					json.put("buildFormation", "");
					json.put("dataFormation", data);
					json.put("wallFormation", "");
				} catch (JSONException e) {
					return;
				}
				if (cacheJsData.equals(json.toString())) {
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(FormationSimulationActivity.this,
									"已经保存过了！", Toast.LENGTH_SHORT)
									.show();
						}

					});
				} else {
					Message message = mHandler.obtainMessage();
					message.obj = json.toString();
					mLevlel = level + 1;
					mHandler.sendMessage(message);
				}
			}
		}

		@JavascriptInterface
		public boolean getEndCocMap() {
			// True when the page should replay the stored formation instead of starting empty.
			return !isEditType;
		}

		@JavascriptInterface
		public String getEndCocMapData() {
			return dataFormation;
		}

		@JavascriptInterface
		public String getEndCocMapBuildings() {
			return buildFormation;
		}

		@JavascriptInterface
		public String getEndCocMapWalls() {
			return wallFormation;
		}

		@JavascriptInterface
		public int getLevel() {
			return mLevlel;
		}

		@JavascriptInterface
		public boolean getCocLevelMap() {
			return isEditType;
		}

		@Override
		@JavascriptInterface
		public String toString() {
			// The bridge object reports its registered name.
			return "coc";
		}

		@JavascriptInterface
		public void deAll(int memberlevl) {
			// The page's reset call stores the new level as index plus one, switches to edit mode
			// and clears only the data part; the building and wall parts are left unchanged.
			mLevlel = memberlevl + 1;
			isEditType = true;
			dataFormation = "";
		}
	};

	private void showExitDialog() {
		// The confirmation closes the screen and drops unsaved work; cancelling just dismisses the
		// dialog.
		new CYouFormationDialog(FormationSimulationActivity.this,
				"确定要退出并放弃阵型模拟吗？", false, new CYouFormationDialog.OnConfirmOrCancel() {

					@Override
					public void onConfirm(Dialog dialog, String content) {
						dialog.dismiss();
						finish();
					}

					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
					}
				}, 0).show();
	}

	@Override
	public void onBackPressed() {
		// Follows the same rule as the on-screen back button: an active editor asks before
		// leaving.
		if (!ibtEdit.isShown()) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}
}
