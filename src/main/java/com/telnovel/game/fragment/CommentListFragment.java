/*
 * Loads and shows one thread's comments page by page and posts new ones. onCreateView reads the
 * thread from its arguments and requests page 1. Each load-more asks for page + 1, and page moves
 * forward only when a reply is accepted, so a failed page is asked for again. sendComment posts
 * through the same helper and reloads from page 1 on success. The callbacks check isAdded, since
 * replies can arrive after the fragment has left its activity.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.game.CommentInputActivity;
import com.zenlanor.cyframeandroid.adapter.CYouCustomerBaseAdapter;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.strategy.cr.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * The comments of one thread (args CHANNEL_ID and NEWS_IDS), newest first and paged. Its write
 * button opens CommentInputActivity for the host activity, which hands the text back to
 * {@link #sendComment(String)}.
 */
public class CommentListFragment extends Fragment {

	public static final String CHANNEL_ID = "CHANNEL_ID";
	public static final String NEWS_IDS = "NEWS_IDS";

	private String channelId;
	private String newsId;
	private CYouPullToRefreshListView listView;
	private TextView emptyView;
	private CommentAdapter adapter;
	/**
	 * The last page shown from an accepted reply. It starts at 1, which makes the first load-more
	 * ask for page 2.
	 */
	private int page = 1;
	private final FinalHttp fh = new FinalHttp();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
		channelId = getArguments().getString(CHANNEL_ID);
		newsId = getArguments().getString(NEWS_IDS);
		emptyView = (TextView) view.findViewById(R.id.comment_empty);
		listView = (CYouPullToRefreshListView) view.findViewById(R.id.comment_list);
		adapter = new CommentAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				load(page + 1);
			}
		});
		view.findViewById(R.id.comment_write).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started from the activity, not the fragment, so the result goes to the host's
				// onActivityResult with request code 1.
				getActivity().startActivityForResult(new Intent(getActivity(), CommentInputActivity.class), 1);
			}
		});
		load(1);
		return view;
	}

	/** Posts a comment to this thread and, once stored, shows the thread again from its start. */
	public void sendComment(String content) {
		Map<String, Object> params = thread();
		params.put("content", content);
		params.put("appId", GlobalConstant.APPIDVALUE);
		params.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
		params.put("imei", Device.getDeviceId(getActivity()));
		post(R.string.server_comment_post, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				// A reply counts as stored when NewsService can parse it. A detached fragment
				// counts it as not stored and skips the reload.
				boolean stored = isAdded() && new NewsService(getActivity()).getNewsList(json) != null;
				if (isAdded()) {
					Toast.makeText(getActivity(), stored ? R.string.comment_send_success : R.string.comment_send_fail,
							Toast.LENGTH_SHORT).show();
				}
				if (stored) {
					load(1);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (isAdded()) {
					Toast.makeText(getActivity(), R.string.comment_send_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void load(final int wanted) {
		Map<String, Object> params = thread();
		params.put("page", wanted);
		params.put("size", GlobalConstant.SIZEVALUE);
		post(R.string.server_comment_list, params, new AjaxCallBack<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String json) {
				// A detached fragment gets null here and is routed into onFailure, which then does
				// nothing.
				Map<String, Object> data = isAdded() ? new NewsService(getActivity()).getNewsList(json) : null;
				// A body without a "list" array is treated like a failed request, so the footer
				// shows the error.
				if (data == null || !(data.get("list") instanceof List)) {
					onFailure(null, 0, json);
					return;
				}
				// Page 1 replaces the rows, as after a posted comment; later pages append to them.
				if (wanted == 1) {
					adapter.clearAll();
				}
				page = wanted;
				adapter.addMoreData((List<Map<String, Object>>) data.get("list"));
				// isLast arrives as a number string, e.g. "1.0" parses to 1 and marks the last
				// page.
				listView.setLast((int) Double.parseDouble(data.get("isLast").toString()) == 1);
				listView.setDatasize((int) Double.parseDouble(data.get("total").toString()));
				listView.onLoadComplete();
				// The empty text shows only when no row is left after the reply.
				emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (isAdded()) {
					listView.onLoadCompleteError();
				}
			}
		});
	}

	/**
	 * The thread keys that every list and post request carries.
	 */
	private Map<String, Object> thread() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("channelId", channelId);
		params.put("newsId", newsId);
		return params;
	}

	private void post(int path, Map<String, Object> params, AjaxCallBack<String> callBack) {
		fh.post(getString(R.string.server_root) + getString(path), NetUtilTools.getNetParams(params),
				NetUtilTools.contentType, callBack);
	}

	static class CommentAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {

		CommentAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A view is inflated only when no recycled one is offered. The text views are looked
			// up again on every bind.
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(R.layout.comment_list_item, parent, false);
			}
			// createTime is parsed as a double and cut to a long before CommonUtils formats it,
			// e.g. "1.5E12" gives 1500000000000.
			Map<String, Object> comment = mList.get(position);
			((TextView) convertView.findViewById(R.id.comment_content)).setText(String.valueOf(comment.get("content")));
			((TextView) convertView.findViewById(R.id.comment_time)).setText(
					CommonUtils.dateFormat((long) Double.parseDouble(String.valueOf(comment.get("createTime")))));
			return convertView;
		}
	}
}
