/*
 * Builds one decoration_item row per map. Each row shows the map's name, its kjzs text, a resource
 * value with a matching icon, and an image loaded from the ts value through the activity's
 * mHeadBitmap. Rows reuse a ViewHolder stored as the view tag.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.cr.R;

import java.util.Map;

public class DecorationAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
	/**
	 * Reassigned on each getView call; it holds only the views of the row being bound.
	 */
	private ViewHolder holder;
	private Activity myContext;
	public DecorationAdapter(Activity context) {
		super(context);
		this.myContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = convertView;
		if(null == myView){
			myView = myContext.getLayoutInflater().inflate(R.layout.decoration_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) myView.findViewById(R.id.titleTv);
			holder.displayTv = (TextView) myView.findViewById(R.id.displayTv);
			holder.resourceTv = (TextView) myView.findViewById(R.id.resourceTv);
			holder.decoIv = (ImageView) myView.findViewById(R.id.decoIv);
			holder.iconIv = (ImageView) myView.findViewById(R.id.iconIv);
			myView.setTag(holder);
		}else{
			holder = (ViewHolder) myView.getTag();
		}
		// The first non-blank value of jzsxzybs, jzsxzyljy and jzsxzyjb picks both the icon and
		// the resource text. If none has a value, the text and the icon are empty.
		Map<String, Object> map = mList.get(position);
		// Stays empty when no resource key has a value, so a recycled row's old resource text is
		// cleared.
		String resource = "";
		if(null != map.get("jzsxzybs")&&StringUtils.isNotBlankAndEmpty(map.get("jzsxzybs").toString())){
			holder.iconIv.setImageResource(R.drawable.ic_bs);
			resource = map.get("jzsxzybs").toString();
		}else if(null != map.get("jzsxzyljy")&&StringUtils.isNotBlankAndEmpty(map.get("jzsxzyljy").toString())){
			holder.iconIv.setImageResource(R.drawable.ic_ss);
			resource = map.get("jzsxzyljy").toString();
		}else if(null != map.get("jzsxzyjb")&&StringUtils.isNotBlankAndEmpty(map.get("jzsxzyjb").toString())){
			holder.iconIv.setImageResource(R.drawable.ic_jb);
			resource = map.get("jzsxzyjb").toString();
		}else{
			// Clearing the icon stops a recycled row from keeping the previous row's icon.
			holder.iconIv.setImageDrawable(null);
		}
		// name, kjzs and ts are read without null checks, so each map must hold all three; the
		// image load also casts mContext to BaseActivity, so the adapter's context must be one.
		holder.titleTv.setText(map.get("name").toString());
		holder.displayTv.setText(map.get("kjzs").toString());
		holder.resourceTv.setText(resource);
		((BaseActivity)mContext).mHeadBitmap.display(holder.decoIv, map.get("ts").toString());
		return myView;
	}
	
	/**
	 * Holds the row's three texts and two images so the lookups happen once per inflated view.
	 */
	static class ViewHolder{
		TextView titleTv,displayTv,resourceTv;
		ImageView decoIv,iconIv;
	}

}
