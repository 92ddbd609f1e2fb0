/*
 * Lists the player or team entries tied to this device, depending on the manage type passed in the
 * launching intent, with paging, pull-to-refresh and an edit mode for deleting entries. Each
 * resume resets to page 1, clears the adapter and posts the first page request. Pull-to-load posts
 * the next page using the parameter map that sendRequest built, and onNetSuccess appends the
 * results. In edit mode, the clear button collects every loaded id and the delete button collects
 * only the checked ones. After confirmation, sendDeleteRequest posts those ids to a separate
 * endpoint and reloads the list once the server reports success.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cyframeandroid.adapter.PlayerManagerListAdapter;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能 玩家信息/ 战队信息管理 列表页
 */
public class PlayerManagerListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Intent extra key that selects which list is shown; the detail screen receives it under the
	 * same key.
	 */
	public final static String MANAGE_TYPE = "manage_type";
    public final static int TYPE_PERSONAL = 1;
    public final static int TYPE_TEAM = 2;
	
	private PlayerManagerListAdapter mAdapter = null;
	private CYouPullToRefreshListView mListView;
	/**
	 * Overwritten in onCreate, where a missing extra yields TYPE_TEAM rather than this initial
	 * value.
	 */
	private int mCurrentType = TYPE_PERSONAL;
	private boolean mIsEdit = false;
	private LinearLayout mButtonContainer;
	private Button mClearButton, mDeleteButton;
	private TextView mEditButton;
	/**
	 * Set when a later page fails to load, so the next pull-to-load requests that same page again
	 * instead of the one after it.
	 */
	private boolean isError = false;//是否加载出错
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is read before super.onCreate, so the type is already set when the base class's
		// creation step runs; settingInfo and initView both depend on it.
		mCurrentType = this.getIntent().getIntExtra(MANAGE_TYPE, TYPE_TEAM);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, titleName, null);
		// Reloading on every resume means returning from the detail screen refetches the list from
		// page 1.
		reloadData();
	}

	/**
	 * Clearing the adapter before the request matters because onNetSuccess only appends; without
	 * it, page 1 would be added again below the old rows.
	 */
	private void reloadData() {
		page = 1;
		mAdapter.clearAll();
		sendRequest();
	}
	
	@Override
	protected void settingInfo() {
		if (mCurrentType == TYPE_PERSONAL) {
			titleName = "玩家信息管理"; 
		} else {
			titleName = "战队信息管理";
		}
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
		title.rightIv.setBackgroundResource(R.drawable.icon_recycle_selector);
		title.setRightImageVisible(View.VISIBLE);
		mEditButton = title.rightIv;
		title.titleTv.setText(titleName);
        title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

            @Override
            public void setRightClick(View v) {
            	switchEdit();
            }

            @Override
            public void setMidClick(View v) {
            }

            @Override
            public void setLeftClick(View v) {
                mContext.finish();
            }

            @Override
            public void setMidRightClick(View v) {
            }
        });
        setCustomTitleView(title);
	}
	
	/**
	 * Toggles edit mode: it shows or hides the clear/delete bar, swaps the title icon and tells
	 * the adapter to redraw its rows in the matching mode.
	 */
	private void switchEdit() {
		if (mIsEdit) {
			mIsEdit = false;
			mButtonContainer.setVisibility(View.GONE);
			mEditButton.setBackgroundResource(R.drawable.icon_recycle_selector);
		} else {
			mIsEdit = true;
			mButtonContainer.setVisibility(View.VISIBLE);
			mEditButton.setBackgroundResource(R.drawable.icon_edit_finish_selector);
		}
		if (mAdapter != null) {
			mAdapter.setIsEdit(mIsEdit);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_playermanager_list);
		mListView = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.list);
		mButtonContainer = (LinearLayout) contentLayout.findViewById(R.id.linear);
		mClearButton = (Button) contentLayout.findViewById(R.id.clear);
		mDeleteButton = (Button) contentLayout.findViewById(R.id.delete);
		mAdapter = new PlayerManagerListAdapter(this, mCurrentType);
		mListView.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener(){

			@Override
			public void onLoad() {
				setProgressBarVisible(false);
				// Example: page 2 loads, so the next pull asks for page 3; if page 3 fails,
				// isError stays true and the following pull asks for page 3 again.
				if(!isError) page++;
				// This reuses the urlParams map that sendRequest created, so only the page number
				// changes; it relies on onResume having run sendRequest first.
				urlParams.put("page", page);
				if (mCurrentType == TYPE_PERSONAL) {
					sendPostRequest(urlParams,getString(R.string.server_my_player));
				} else {
					sendPostRequest(urlParams,getString(R.string.server_my_team));
				}
			}
		});
		mListView.setonRefreshListener(new CYouPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reloadData();
			}
		});
		
	}
	
	/**
	 * Every newly fetched item starts unchecked, and the delete button's count is refreshed.
	 */
	private void resetCheck(List<Map<String, Object>> list) {
		for (Map<String, Object> map : list) {
			map.put("check", false);
		}
		onListCheckChanged();
	}

	@Override
	protected void initData() {
		mClearButton.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	
	private void sendRequest() {
		// A fresh map is built on each reload, and onLoad later mutates it for paging.
		urlParams = new HashMap<String, Object>();
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("imei", Device.getDeviceId(this));
		urlParams.put("page", page);
		// Ten items per page.
		urlParams.put("size", 10);
		if (mCurrentType == TYPE_PERSONAL) {
			sendPostRequest(urlParams, this.getString(R.string.server_my_player));
		} else {
			sendPostRequest(urlParams, this.getString(R.string.server_my_team));
		}
	}
	
	@Override
	protected void onNetSuccess(String jsonStr) {
		super.onNetSuccess(jsonStr);
		NewsService service = new NewsService(this.mContext);
		Map<String, Object> data = service.getNewsList(jsonStr);
		if (data == null) {
			showErrrorPage();
		} 
		else if (data.get("list") != null) {			
			List<Map<String, Object>> list = (List<Map<String, Object>>)data.get("list");	
			// The unchecked call on the next line is reached only after the null check above, but
			// resetCheck would still fail if the list value itself were null.
			resetCheck(list);
			if(data.get("isLast") != null){
				// Numbers may arrive as decimal text, so they are parsed as double and truncated;
				// for example "1.0" gives 1, which marks the last page.
				mListView.setLast((int)Double.parseDouble(data.get("isLast").toString())==1);
			}
			if (list != null && list.size() > 0) {
				mAdapter.addMoreData(list);
				if (data.get("total") != null) {
					mListView.setDatasize((int)Double.parseDouble(data.get("total").toString()));
				} else {
					// With no total in the response, the data size is set to 1.
					mListView.setDatasize(1);
				}
				
				mListView.onLoadComplete();
				mListView.onRefreshComplete();
				isError = false;
			}else{
				// An empty page is treated the same as an error: a not-data page if nothing is
				// loaded yet, otherwise a load-error footer.
				showErrrorPage();
			}
		}else {
			showErrrorPage(); 
		}	
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Only when the adapter is empty does the whole screen switch to the not-data page; otherwise
	 * the already loaded rows stay and only paging is marked as failed.
	 */
	public void showErrrorPage() {
		if(mAdapter.getCount() == 0){
			showNotDataPage(-1);
		}else{
			isError = true;
			mListView.onLoadCompleteError();
		}
	}

	@Override
	protected void onNetFailure(String strMsg) {
		showErrrorPage();
	}
	
	@Override
	protected void refreshDateFromNot() {
		// Rebuilds the content view and listeners before reloading, for use when coming back from
		// the not-data page.
		this.initView();
		this.initData();
		this.reloadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, 
			int position, long rowId) {
		// The list position is one ahead of the adapter index, so list position 1 maps to adapter
		// item 0.
		Map<String, Object> item = mAdapter.getItem(position - 1);
		Intent intent = new Intent(this, PlayerManagerDetailActivity.class);
		if (mCurrentType == TYPE_PERSONAL) {
			intent.putExtra(MANAGE_TYPE, TYPE_PERSONAL);
		} else {
			intent.putExtra(MANAGE_TYPE, TYPE_TEAM);	
		}	
		// The id is stored as a number, so it is formatted with no decimals before parsing; for
		// example 42.0 becomes "42", which parses to 42.
		int id = Integer.parseInt(new DecimalFormat("0").format(item.get("id")));
		intent.putExtra(PlayerManagerDetailActivity.ID, id);
		this.startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// Clear gathers the id of every loaded item, checked or not, so it covers only the pages
		// fetched so far.
		if (v.getId() == R.id.clear) {
			ArrayList<Integer> ids = new ArrayList<Integer>();
			List<Map<String, Object>> clearList = mAdapter.getList();			
			for (Map<String, Object> map:clearList){					
				// The cast requires the parsed id to be a Double.
				ids.add(translateDouble((Double)map.get("id")));	
			}
			
			if(ids.size() == 0){
				Toast.makeText(this, "无删除项", Toast.LENGTH_SHORT).show();
				return;
			}
			showClearDialog(ids);
			
		} else if (v.getId() == R.id.delete) {
			ArrayList<Integer> ids = new ArrayList<Integer>();
			List<Map<String, Object>> clearList = mAdapter.getList();			
			for (Map<String, Object> map:clearList){	
				// Every item has a "check" entry because resetCheck sets one on each fetched page.
				if ((Boolean)map.get("check")) {
					ids.add(translateDouble(((Double)map.get("id"))));	
				}
			}
			
			if(ids.size() == 0){
				Toast.makeText(this, "无删除项", Toast.LENGTH_SHORT).show();
				return;
			}
			showDeleteDialog(ids);		
		}
	}
	
	
	/**
	 * DecimalFormat("0") rounds half-even before parsing; for example 7.0 gives 7 and 2.5 gives 2.
	 */
	public int translateDouble(double d){
		return Integer.parseInt(new DecimalFormat("0").format(d));
	}

	
	private void sendDeleteRequest(ArrayList<Integer> ids) {

		String path = this.getString(R.string.server_root);
		// This local map shadows the urlParams field, so the paging parameters that onLoad reuses
		// are left untouched.
		Map<String,Object> urlParams = new HashMap<String, Object>();

		urlParams.put("ids", ids);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("imei", Device.getDeviceId(this));
		
		
		if (mCurrentType == TYPE_PERSONAL) {
			// The delete endpoint is appended to the server root path, unlike the list requests,
			// which pass only an endpoint to sendPostRequest.
			path += this.getString(R.string.server_delete_plauer);
		} else {
			path += this.getString(R.string.server_delete_team);
		}
		fh.post(path, urlParams == null ? null : NetUtilTools.getNetParams(urlParams), NetUtilTools.contentType,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(PlayerManagerListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
						// Edit mode is toggled on network failure and on any parsed status. It is
						// not toggled when the response cannot be parsed or has no status.
						switchEdit();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						JSONObject json = null;
						try {
							json = new JSONObject(t);
						} catch (JSONException e) {
							json = null;
						}
						if (json != null && json.has("status")) {
							// A status of 0 counts as success and triggers a full reload from page
							// 1.
							if (Integer.valueOf(json.optInt("status")) == 0) {
								Toast.makeText(PlayerManagerListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
								reloadData();
							} else {
								Toast.makeText(PlayerManagerListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
							}
							switchEdit();
						} else {
							Toast.makeText(PlayerManagerListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			
	}
	
	private void showClearDialog(final ArrayList<Integer> ids) {
		DialogUtil.createCommonDialog(this, new DialogUtil.CustomDialogCallBack() {	
			@Override
			public void OkClick() {
			}
			
			@Override
			public void CancelClick() {
				// The delete request is sent from CancelClick; OkClick does nothing.
				sendDeleteRequest(ids);	
			}
		},"提示","是否清空信息？","否","是").show();
	}
	
	private void showDeleteDialog(final ArrayList<Integer> ids) {
		DialogUtil.createCommonDialog(this, new DialogUtil.CustomDialogCallBack() {	
			@Override
			public void OkClick() {
			}
			
			@Override
			public void CancelClick() {
				sendDeleteRequest(ids);	
			}
		},"提示","是否删除所选信息？","否","是").show();
	}
	
	public void onListCheckChanged() {
		int count = mAdapter.getCheckCount();
		// For example, three checked items give "删除(3)", and none gives plain "删除".
		mDeleteButton.setText("删除" + (count == 0 ? "" : ("(" + count + ")")));
	}
	
}
