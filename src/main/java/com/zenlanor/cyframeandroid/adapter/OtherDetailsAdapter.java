/*
 * Sticky-header adapter for a facility's levels: each row fills five top text slots from the
 * model's up data and six bottom slots from its down data, the bottom ones capped by slots and
 * carrying an optional icon. Every row shares one header id, so a single header titled with the
 * first item's name plus "详细数据" sits over the whole list. Row icons go through the hosting
 * BaseActivity's mHeadBitmap, so the context must be a BaseActivity.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.bean.ArmDbModel;
import com.zenlanor.cyframeandroid.bean.SwitchImageTextBean;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersAdapter;
import com.zenlanor.strategy.cr.R;

import java.util.List;
import java.util.Map;

/**
 * 其他设施详情：每个等级一行（上部为属性，下部为带标题的费用/时间），所有行在同一个头部
 * "<名称>详细数据" 之下。
 */
public class OtherDetailsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private static final int[] UP_IDS = { R.id.up1, R.id.up2, R.id.up3, R.id.up4, R.id.up5 };
	private static final int[] DOWN_IDS = { R.id.down1, R.id.down2, R.id.down3, R.id.down4, R.id.down5, R.id.down6 };

	private final Context mContext;
	private final LayoutInflater mInflater;
	private final List<ArmDbModel> mData;
	private final String iconName;
	/** 每行最多显示的下部项数 */
	protected int slots = DOWN_IDS.length;

	public OtherDetailsAdapter(Context context, Map<String, Object> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = (List<ArmDbModel>) data.get("item");
		// The header name comes from the first item, so "item" must hold at least one model.
		iconName = mData.get(0).getIconText();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.building_level_item, parent, false);
		}
		ArmDbModel item = mData.get(position);
		((TextView) convertView.findViewById(R.id.leftTv)).setText(item.getIconText());
		((BaseActivity) mContext).mHeadBitmap.display((ImageView) convertView.findViewById(R.id.leftimgIv), item.getIcon());
		List<Object> up = item.getUpData();
		for (int i = 0; i < UP_IDS.length; i++) {
			TextView tv = (TextView) convertView.findViewById(UP_IDS[i]);
			// Up data beyond five entries is not shown; unused slots are hidden and cleared.
			tv.setVisibility(i < up.size() ? View.VISIBLE : View.GONE);
			tv.setText(i < up.size() ? up.get(i).toString() : "");
		}
		List<SwitchImageTextBean> down = item.getDownData();
		for (int i = 0; i < DOWN_IDS.length; i++) {
			TextView tv = (TextView) convertView.findViewById(DOWN_IDS[i]);
			// Shown only inside the list, inside slots, and when title or content is non-empty;
			// with slots 4 and six entries, down5 and down6 stay hidden.
			boolean shown = i < down.size() && i < slots
					&& !(down.get(i).getTitleName().isEmpty() && down.get(i).getContent().isEmpty());
			tv.setVisibility(shown ? View.VISIBLE : View.GONE);
			Drawable icon = null;
			if (shown) {
				SwitchImageTextBean bean = down.get(i);
				tv.setText(bean.getTitleName() + "：" + bean.getContent());
				if (bean.getType() != -1) {
					icon = mContext.getResources().getDrawable(bean.getType());
					// setCompoundDrawables draws nothing without bounds, so they are taken from
					// the drawable's minimum size.
					icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				}
			}
			// Called for every slot so a null clears an icon left by a recycled row.
			tv.setCompoundDrawables(icon, null, null, null);
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_header, parent, false);
		}
		((TextView) convertView.findViewById(R.id.contentTv)).setText(iconName + "详细数据");
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// A constant id puts every row under the same header.
		return "a".charAt(0);
	}
}
