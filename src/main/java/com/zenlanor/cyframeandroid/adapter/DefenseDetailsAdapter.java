/*
 * Binds a sticky-header list with one row per ArmDbModel, read from the "item" entry of the
 * parameter map. Each row shows the model's icon text and image. Its up-data values are spread
 * over tv1–tv6, tv14 and tv15, and its down-data entries over tv7–tv10 and tv13, each with an
 * optional left drawable. Every position reports the same header id, so the list has a single
 * header whose text is the first model's icon text plus a fixed suffix. The SectionIndexer side
 * has one section starting at position 0. Rows are recycled through a ViewHolder tag, so getView
 * resets visibility and drawables before writing them.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.bean.ArmDbModel;
import com.zenlanor.cyframeandroid.bean.SwitchImageTextBean;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersAdapter;
import com.zenlanor.strategy.cr.R;

import java.util.List;
import java.util.Map;

public class DefenseDetailsAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	/**
	 * Used for string and drawable lookups, and cast to BaseActivity in getView to reach its image
	 * loader, so it must be a BaseActivity.
	 */
	private final Context mContext;
	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		TextView leftTv;
		ImageView leftimgIv;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView tv6;
		TextView tv7;
		TextView tv8;
		TextView tv9;
		TextView tv10;
		TextView buildTv;
		TextView upgradeTv;
		TextView baselevelTv;
		TextView tv13;
		TextView tv14;
		TextView tv15;
		TextView fillTv;
	}

	private List<ArmDbModel> mData;
	private LayoutInflater mInflater;
	private String icon;
	private String iconName;

	/**
	 * The map must hold a non-empty List<ArmDbModel> under "item": the cast is unchecked, and
	 * element 0 is read at once for the header text.
	 */
	public DefenseDetailsAdapter(Context context,
			Map<String, Object> params) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = (List<ArmDbModel>) params.get("item");
		iconName = mData.get(0).getIconText();
		mCountries = context.getResources().getStringArray(R.array.countries);
		// The section arrays describe a single section: index 0 and one label.
		mSectionIndices = getSectionIndices();
		mSectionLetters = new String[] { "详细数据" };
	}

	private int[] getSectionIndices() {
		return new int[] { 0 };
	}

	/**
	 * Takes the first character of the countries entry at each section's start index; with indices
	 * {0} this gives a one-element array.
	 */
	private Character[] getSectionLetters() {
		Character[] letters = new Character[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = mCountries[mSectionIndices[i]].charAt(0);
		}
		return letters;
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
		// A fresh row inflates the layout, caches every child view in the holder and writes the
		// three fixed column labels once. A recycled row skips all of this and takes the holder
		// from the tag.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.armdetail_list_item,
					parent, false);
			holder.leftTv = (TextView) convertView.findViewById(R.id.leftTv);
			holder.leftimgIv = (ImageView) convertView
					.findViewById(R.id.leftimgIv);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
			holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
			holder.tv7 = (TextView) convertView.findViewById(R.id.tv7);
			holder.tv8 = (TextView) convertView.findViewById(R.id.tv8);
			holder.tv9 = (TextView) convertView.findViewById(R.id.tv9);
			holder.tv10 = (TextView) convertView.findViewById(R.id.tv10);
			holder.tv13 = (TextView) convertView.findViewById(R.id.tv13);
			holder.tv14 = (TextView) convertView.findViewById(R.id.tv14);
			holder.tv15 = (TextView) convertView.findViewById(R.id.tv15);
			holder.fillTv = (TextView) convertView.findViewById(R.id.fillTv);
			holder.buildTv = (TextView) convertView.findViewById(R.id.buildTv);
			holder.buildTv.setText(mContext.getString(R.string.list_item_base_leavel));
			holder.upgradeTv = (TextView) convertView
					.findViewById(R.id.upgradeTv);
			holder.baselevelTv = (TextView) convertView
					.findViewById(R.id.baselevelTv);
			holder.upgradeTv.setText(mContext.getString(R.string.create_time));
			holder.baselevelTv.setText(mContext.getString(R.string.list_itme_build));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image goes through the activity's shared mHeadBitmap loader, keyed by the model's
		// icon value.
		holder.leftTv.setText(mData.get(position).getIconText());
		((BaseActivity) (mContext)).mHeadBitmap.display(holder.leftimgIv,
				mData.get(position).getIcon());
		// The size of the up-data list picks the layout: sizes 2 to 6 fill tv1 onward in order and
		// hide the unused slots up to tv6, plus tv14 and tv15. Other sizes write no text in this
		// block. Slots a recycled row hid are shown again first.
		List<Object> upData = mData.get(position).getUpData();
		holder.tv3.setVisibility(View.VISIBLE);
		holder.tv4.setVisibility(View.VISIBLE);
		holder.tv5.setVisibility(View.VISIBLE);
		holder.tv6.setVisibility(View.VISIBLE);
		holder.tv14.setVisibility(View.VISIBLE);
		holder.tv15.setVisibility(View.VISIBLE);
		switch (upData.size()) {
		case 2:
			holder.tv1.setText(upData.get(0).toString());
			holder.tv2.setText(upData.get(1).toString());
			holder.tv3.setVisibility(View.GONE);
			holder.tv4.setVisibility(View.GONE);
			holder.tv5.setVisibility(View.GONE);
			holder.tv6.setVisibility(View.GONE);
			holder.tv14.setVisibility(View.GONE);
			holder.tv15.setVisibility(View.GONE);
			break;
		case 3:
			holder.tv1.setText(upData.get(0).toString());
			holder.tv2.setText(upData.get(1).toString());
			holder.tv3.setText(upData.get(2).toString());
			holder.tv4.setVisibility(View.GONE);
			holder.tv5.setVisibility(View.GONE);
			holder.tv6.setVisibility(View.GONE);
			holder.tv14.setVisibility(View.GONE);
			holder.tv15.setVisibility(View.GONE);
			break;
		case 4:
			holder.tv1.setText(upData.get(0).toString());
			holder.tv2.setText(upData.get(1).toString());
			holder.tv3.setText(upData.get(2).toString());
			holder.tv4.setText(upData.get(3).toString());
			holder.tv5.setVisibility(View.GONE);
			holder.tv6.setVisibility(View.GONE);
			holder.tv14.setVisibility(View.GONE);
			holder.tv15.setVisibility(View.GONE);
			break;
		case 5:
			holder.tv1.setText(upData.get(0).toString());
			holder.tv2.setText(upData.get(1).toString());
			holder.tv3.setText(upData.get(2).toString());
			holder.tv4.setText(upData.get(3).toString());
			holder.tv5.setText(upData.get(4).toString());
			holder.tv6.setVisibility(View.GONE);
			holder.tv14.setVisibility(View.GONE);
			holder.tv15.setVisibility(View.GONE);
			break;
		case 6:
			holder.tv1.setText(upData.get(0).toString());
			holder.tv2.setText(upData.get(1).toString());
			holder.tv3.setText(upData.get(2).toString());
			holder.tv4.setText(upData.get(3).toString());
			holder.tv5.setText(upData.get(4).toString());
			holder.tv6.setText(upData.get(5).toString());
			holder.tv14.setVisibility(View.GONE);
			holder.tv15.setVisibility(View.GONE);
			break;
		// Seven values fill tv1–tv5, skip tv6, and put the sixth and seventh values into tv14 and
		// tv15, for example values a..g give tv5=e, tv14=f, tv15=g.
		case 7:
			holder.tv1.setText(upData.get(0).toString());
			holder.tv2.setText(upData.get(1).toString());
			holder.tv3.setText(upData.get(2).toString());
			holder.tv4.setText(upData.get(3).toString());
			holder.tv5.setText(upData.get(4).toString());
			holder.tv6.setVisibility(View.GONE);
			holder.tv14.setText(upData.get(5).toString());
			holder.tv15.setText(upData.get(6).toString());
			break;

		}

		// Only lists of four or five entries are written. Any other size leaves tv7–tv10, tv13 and
		// fillTv exactly as the recycled row had them.
		List<SwitchImageTextBean> downData = mData.get(position).getDownData();
		switch (downData.size()) {
		case 4:
			// a row reused from a five-entry level drops that level's extra cost
			holder.tv10.setVisibility(View.GONE);
			holder.fillTv.setVisibility(View.GONE);
			holder.tv7.setText(downData.get(0).getContent().toString());
			holder.tv8.setText(downData.get(1).getContent().toString());
			// A type of -1 means no icon; any other type is used as a drawable resource id.
			// setCompoundDrawables draws by the drawable's bounds, so they are set to its minimum
			// size first. Clearing to null in the -1 case keeps a recycled row from showing the
			// previous icon.
			if (downData.get(1).getType() != -1) {
				Drawable drawable8 = mContext.getResources().getDrawable(
						downData.get(1).getType());
				drawable8.setBounds(0, 0, drawable8.getMinimumWidth(),
						drawable8.getMinimumHeight());
				holder.tv8.setCompoundDrawables(drawable8, null, null, null);
			} else {
				holder.tv8.setCompoundDrawables(null, null, null, null);
			}

			holder.tv9.setText(downData.get(2).getContent().toString());
			if (downData.get(2).getType() != -1) {
				Drawable drawable9 = mContext.getResources().getDrawable(
						downData.get(2).getType());
				drawable9.setBounds(0, 0, drawable9.getMinimumWidth(),
						drawable9.getMinimumHeight());
				holder.tv9.setCompoundDrawables(drawable9, null, null, null);
			} else {
				holder.tv9.setCompoundDrawables(null, null, null, null);
			}
			// tv13 appears only when the fourth entry has non-empty content; otherwise it is
			// removed from the layout.
			if (!TextUtils.isEmpty(downData.get(3).getContent().toString())) {
				holder.tv13.setVisibility(View.VISIBLE);
				holder.tv13.setText(downData.get(3).getContent().toString());
				if (downData.get(3).getType() != -1) {
					Drawable drawable13 = mContext.getResources()
							.getDrawable(downData.get(3).getType());
					drawable13.setBounds(0, 0, drawable13.getMinimumWidth(),
							drawable13.getMinimumHeight());
					holder.tv13.setCompoundDrawables(drawable13, null, null,
							null);
				} else {
					holder.tv13.setCompoundDrawables(null, null, null, null);
				}
			} else {
				holder.tv13.setVisibility(View.GONE);

			}
			break;
		// In the five-entry form, index 3 is not shown. Index 4 fills tv10, and fillTv shows its
		// title, or the re-arm label when it has none.
		case 5:
			// Undoes anything a reused four-entry row left on tv13 and re-shows tv10 and fillTv,
			// which the four-entry form hides.
			holder.tv13.setVisibility(View.GONE);
			holder.tv7.setText(downData.get(0).getContent().toString());

			holder.tv8.setText(downData.get(1).getContent().toString());
			if (downData.get(1).getType() != -1) {
				Drawable drawable8 = mContext.getResources().getDrawable(
						downData.get(1).getType());
				drawable8.setBounds(0, 0, drawable8.getMinimumWidth(),
						drawable8.getMinimumHeight());
				holder.tv8.setCompoundDrawables(drawable8, null, null, null);
			} else {
				holder.tv8.setCompoundDrawables(null, null, null, null);
			}

			holder.tv9.setText(downData.get(2).getContent().toString());
			if (downData.get(2).getType() != -1) {

				Drawable drawable9 = mContext.getResources().getDrawable(
						downData.get(2).getType());
				drawable9.setBounds(0, 0, drawable9.getMinimumWidth(),
						drawable9.getMinimumHeight());
				holder.tv9.setCompoundDrawables(drawable9, null, null, null);
			} else {
				holder.tv9.setCompoundDrawables(null, null, null, null);
			}

			holder.tv10.setVisibility(View.VISIBLE);
			holder.fillTv.setVisibility(View.VISIBLE);
			holder.tv10.setText(downData.get(4).getContent().toString());
			// A title that is blank or empty falls back to the re-arm label, so fillTv never keeps
			// a title from another row.
			if (!StringUtils.isBlankAndEmpty(downData.get(4).getTitleName()
					.toString())) {
				holder.fillTv.setText(downData.get(4).getTitleName().toString());
			} else {
				holder.fillTv.setText(R.string.list_item_rearm_cost);
			}

			if (downData.get(4).getType() != -1) {
				Drawable drawable10 = mContext.getResources().getDrawable(
						downData.get(4).getType());
				drawable10.setBounds(0, 0, drawable10.getMinimumWidth(),
						drawable10.getMinimumHeight());
				holder.tv10.setCompoundDrawables(drawable10, null, null, null);
			} else {
				holder.tv10.setCompoundDrawables(null, null, null, null);
			}

			break;

		}

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.list_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.contentTv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		holder.text.setText(iconName + "详细数据");
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Returns the char code of 'a' (97) for every position, so the sticky list groups all rows
		// under one header.
		return "a".charAt(0);
	}

	private int[] mSectionIndices;
	private String[] mSectionLetters;
	private String[] mCountries;

	@Override
	public int getPositionForSection(int section) {
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}
}
