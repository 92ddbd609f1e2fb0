/*
 * Binds news or video maps into video_item rows. Each row gets a title, a lead text and a
 * thumbnail loaded through the hosting BaseActivity's mHeadBitmap. The title color depends on
 * whether SPUtil records the newsId as read. A badge shows a "top" image for pinned items, or a
 * "new" image for unread items under three days old. A type of 0 also shows the start icon. Rows
 * are reused through a ViewHolder kept in the view tag.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.strategy.cr.R;

import java.text.ParseException;
import java.util.Map;

public class VideosAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
	private ViewHolder holder;
	private Activity myContext;
	/**
	 * Read store queried for each row's newsId in getView. Only the constructors that take an
	 * SPUtil set it.
	 */
	private SPUtil sp = null;
	/**
	 * Left at 0 by the first two constructors, so those show the start icon.
	 */
	private int type;

	public VideosAdapter(Activity context) {
		super(context);
		this.myContext = context;
	}

	public VideosAdapter(Activity context, SPUtil spUtil) {
		super(context);
		this.myContext = context;
		this.sp = spUtil;
	}

	public VideosAdapter(Activity context, SPUtil spUtil, int type) {
		super(context);
		this.myContext = context;
		this.sp = spUtil;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = myContext.getLayoutInflater();
			view = inflater.inflate(R.layout.video_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) view.findViewById(R.id.titleTv);
			holder.contentTv = (TextView) view.findViewById(R.id.contentTv);
			holder.videoIv = (ImageView) view.findViewById(R.id.videoIv);
			holder.newIv = (ImageView) view.findViewById(R.id.newIv);
			holder.startIv = (ImageView) view.findViewById(R.id.startIv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Map<String, Object> data = mList.get(position);
		// Each value defaults to an empty string, so a missing key gives empty text, an empty ID
		// and an empty picture address.
		String ID = "", date="", title="", content="", oldPic="";
		if (data.get("newsId") != null) {
			ID = data.get("newsId").toString();
		}
		if (data.get("newsDate") != null) {
			date = data.get("newsDate").toString();
		} 
		if (data.get("newsTitle") != null) {
			title = data.get("newsTitle").toString();
		} 
		if (data.get("newsLead") != null) {
			content = data.get("newsLead").toString();
		}
		if (data.get("newsPic") != null) {
			oldPic = data.get("newsPic").toString();
		}
		// A read item takes the new_item_p color and an unread one the new_item color, and every
		// bind sets one of the two so a recycled row never keeps the old color.
		if(sp.isCheckedContent(ID, GlobalConstant.READED_NEWS)) {
			holder.titleTv.setTextColor(myContext.getResources().getColor(R.color.new_item_p));
		} else {
			holder.titleTv.setTextColor(myContext.getResources().getColor(R.color.new_item));
		}
		if (data.get("isTop") != null) {
			// The value is parsed as a double and then truncated, so "1" and "1.0" both give 1 and
			// mark the item as pinned.
			int typeIfTop = (int) Double.parseDouble(data.get("isTop").toString());
			if(typeIfTop == 1) {
				//置顶
				holder.newIv.setVisibility(View.VISIBLE);
				holder.newIv.setImageResource(R.drawable.video_image_top);
			} else if(!differThreeDay(date) && !sp.isCheckedContent(ID, GlobalConstant.READED_NEWS)){
				//未置顶，3天内发布的，并且没有阅读过该文章
				holder.newIv.setVisibility(View.VISIBLE);
				holder.newIv.setImageResource(R.drawable.video_image_new);
			} else {
				//该文章是3天前的，或已经看过
				holder.newIv.setVisibility(View.GONE);
			}
		} else {
			// Without an isTop value the same "new" rule applies as for an unpinned item.
			if(!differThreeDay(date) && !sp.isCheckedContent(ID, GlobalConstant.READED_NEWS)){
				//3天内发布的，并且没有阅读过该文章
				holder.newIv.setVisibility(View.VISIBLE);
				holder.newIv.setImageResource(R.drawable.video_image_new);
			} else {
				//该文章是3天前的，或已经看过
				holder.newIv.setVisibility(View.GONE);
			}
		}
		// Set on every bind, because a recycled row may have had the icon in either state.
		if(type==0){
			holder.startIv.setVisibility(View.VISIBLE);
		}else{
			holder.startIv.setVisibility(View.GONE);
		}

		holder.titleTv.setText(title);
		holder.contentTv.setText(content);
		((BaseActivity)mContext).mHeadBitmap.display(holder.videoIv, oldPic);
		return view;
	}

	static class ViewHolder {
		TextView titleTv;
		TextView contentTv;
		ImageView videoIv;
		ImageView newIv;
		ImageView startIv;
	}
	
	/**
	 * Returns true once more than 259200000 ms (3 × 24 × 3600 × 1000, three days) have passed
	 * since the date. For example, a date two days old gives a diff near 172800000 and so false.
	 * If parsing throws, beginTime stays 0 and the diff is the whole current epoch time, so the
	 * result is true and no "new" badge shows.
	 */
	public  boolean differThreeDay(String date) {
		boolean result = false;
		long beginTime = 0;
		try {
			beginTime = CommonUtils.parseStringToDate(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long diff = System.currentTimeMillis() - beginTime ;
		if(diff > 259200000) {
			result = true;
		}
		return result;
	}
}
