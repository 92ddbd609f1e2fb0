/*
 * Shows the "item" list of ArmDbModel from a data map as rows of armdetail_list_item inside a
 * sticky-header list, all under one header titled with the first model's icon text. Each row shows
 * an icon text and image, an upper block of three to six values in tv1 to tv6, and a lower block
 * of three or four image-text beans in tv7 to tv10 with optional left drawables. The section
 * methods rest on a single section starting at position 0, and getHeaderId returns one constant.
 * Images load through the hosting BaseActivity's mHeadBitmap, so the context must be a
 * BaseActivity.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersAdapter;
import com.zenlanor.strategy.cr.R;

import java.util.List;
import java.util.Map;

public class WarDetailsAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {

    private final Context mContext;
    private String[] mCountries;
    /**
     * Start positions of each section; it holds only {0}, a single section covering every row.
     */
    private int[] mSectionIndices;
    /**
     * The one label returned by getSections.
     */
    private String[] mSectionLetters;
    private LayoutInflater mInflater;
    private List<ArmDbModel> mData;
    private String iconName, icon;

    public WarDetailsAdapter(Context context, Map<String, Object> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The value under "item" must be a non-empty List<ArmDbModel>, since the next line reads
        // its first element for the header title.
        mData = (List<ArmDbModel>) data.get("item");
        iconName = mData.get(0).getIconText();
        mCountries = context.getResources().getStringArray(R.array.countries);
        // Must be set before anything that reads the section start positions.
        mSectionIndices = getSectionIndices();
        mSectionLetters = new String[] { "详细数据" };
    }

    private int[] getSectionIndices() {
        int[] sectionIndices = { 0 };
        return sectionIndices;
    }

    /**
     * Takes the first character of the countries entry at each section start; with {0} this gives
     * one character, from the first entry.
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
        // Each model is one row.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attach set to false gives the row the parent's layout params
            // without adding it to the parent.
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
            holder.fillTv = (TextView) convertView.findViewById(R.id.fillTv);
            holder.buildTv = (TextView) convertView.findViewById(R.id.buildTv);
            // These three labels are the same for every row, so they are set once at inflation and
            // recycled rows keep them.
            holder.buildTv.setText(mContext
                    .getString(R.string.list_item_base_leavel2));
            holder.upgradeTv = (TextView) convertView
                    .findViewById(R.id.upgradeTv);
            holder.baselevelTv = (TextView) convertView
                    .findViewById(R.id.baselevelTv);
            holder.baselevelTv.setText(mContext
                    .getString(R.string.list_itme_upgrade_time));
            holder.fillTv.setText(mContext
                    .getString(R.string.list_itme_upgrade_gam));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon text and image come from the model at this position on every bind.
        holder.leftTv.setText(mData.get(position).getIconText());
        ((BaseActivity) mContext).mHeadBitmap.display(holder.leftimgIv, mData
                .get(position).getIcon());
        // 设置上部
        List<Object> upData = mData.get(position).getUpData();
        // upData fills tv1 to tv6 in order, and sizes 3 to 6 hide the unused trailing views. Any
        // other size sets no text, so a recycled row keeps its old text. Views a recycled row hid
        // are shown again first.
        holder.tv4.setVisibility(View.VISIBLE);
        holder.tv5.setVisibility(View.VISIBLE);
        holder.tv6.setVisibility(View.VISIBLE);
        switch (upData.size()) {
        case 3:
            // 隐藏内容
            holder.tv1.setText(upData.get(0).toString());
            holder.tv2.setText(upData.get(1).toString());
            holder.tv3.setText(upData.get(2).toString());
            holder.tv4.setVisibility(View.GONE);
            holder.tv5.setVisibility(View.GONE);
            holder.tv6.setVisibility(View.GONE);
            break;
        case 4:
            holder.tv1.setText(upData.get(0).toString());
            holder.tv2.setText(upData.get(1).toString());
            holder.tv3.setText(upData.get(2).toString());
            holder.tv4.setText(upData.get(3).toString());
            holder.tv5.setVisibility(View.GONE);
            holder.tv6.setVisibility(View.GONE);
            break;
        case 5:
            holder.tv1.setText(upData.get(0).toString());
            holder.tv2.setText(upData.get(1).toString());
            holder.tv3.setText(upData.get(2).toString());
            holder.tv4.setText(upData.get(3).toString());
            holder.tv5.setText(upData.get(4).toString());
            holder.tv6.setVisibility(View.GONE);
            break;
        // Six values fill every slot and hide nothing, so the visibility reset before the switch
        // is what reshows tv4 to tv6 on a recycled row.
        case 6:
            holder.tv1.setText(upData.get(0).toString());
            holder.tv2.setText(upData.get(1).toString());
            holder.tv3.setText(upData.get(2).toString());
            holder.tv4.setText(upData.get(3).toString());
            holder.tv5.setText(upData.get(4).toString());
            holder.tv6.setText(upData.get(5).toString());
            break;
        }

        // 设置下部
        List<SwitchImageTextBean> downData = mData.get(position).getDownData();
        // Drawables are fetched per bind from the resource id each bean stores in its type.
        Drawable drawable1, drawable2, drawable3;
        // Only sizes 3 and 4 are handled, and any other size leaves tv7 to tv10 and fillTv as a
        // recycled row had them. The first bean only supplies text, since its type is never read,
        // so tv7 gets no drawable.
        switch (downData.size()) {
        case 3:
            // a row reused from a four-item level drops that level's fourth item
            holder.tv10.setVisibility(View.GONE);
            holder.fillTv.setVisibility(View.GONE);
            holder.tv7.setText(downData.get(0).getContent().toString());
            holder.tv8.setText(downData.get(1).getContent().toString());
            // A type of -1 means no icon, and the else branch clears any drawable a recycled row
            // carried. setBounds is needed because setCompoundDrawables draws with the drawable's
            // own bounds, and empty bounds would draw nothing.
            if (downData.get(1).getType() != -1) {
                drawable1 = mContext.getResources().getDrawable(
                        downData.get(1).getType());
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                holder.tv8.setCompoundDrawables(drawable1, null, null, null);
            } else {
                holder.tv8.setCompoundDrawables(null, null, null, null);
            }
            holder.tv9.setText(downData.get(2).getContent().toString());
            if (downData.get(2).getType() != -1) {
                drawable2 = mContext.getResources().getDrawable(
                        downData.get(2).getType());
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
                        drawable2.getMinimumHeight());
                holder.tv9.setCompoundDrawables(drawable2, null, null, null);
            } else {
                holder.tv9.setCompoundDrawables(null, null, null, null);
            }
            break;
        case 4:
            holder.tv7.setText(downData.get(0).getContent().toString());
            holder.tv8.setText(downData.get(1).getContent().toString());
            if (downData.get(1).getType() != -1) {
                drawable1 = mContext.getResources().getDrawable(
                        downData.get(1).getType());
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                holder.tv8.setCompoundDrawables(drawable1, null, null, null);
            } else {
                holder.tv8.setCompoundDrawables(null, null, null, null);
            }
            holder.tv9.setText(downData.get(2).getContent().toString());
            if (downData.get(2).getType() != -1) {
                drawable2 = mContext.getResources().getDrawable(
                        downData.get(2).getType());
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
                        drawable2.getMinimumHeight());
                holder.tv9.setCompoundDrawables(drawable2, null, null, null);
            } else {
                holder.tv9.setCompoundDrawables(null, null, null, null);
            }
            // Shown again because a row reused from a three-item level had hidden them.
            holder.tv10.setVisibility(View.VISIBLE);
            holder.fillTv.setVisibility(View.VISIBLE);
            holder.tv10.setText(downData.get(3).getContent().toString());
            if (downData.get(3).getType() != -1) {
                drawable3 = mContext.getResources().getDrawable(
                        downData.get(3).getType());
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
                        drawable3.getMinimumHeight());
                holder.tv10.setCompoundDrawables(drawable3, null, null, null);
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
        // Returns the character code of 'a' (97) for every position, so all rows fall under one
        // header.
        return "a".charAt(0);
    }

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
        // Returns the fixed text label, not the characters built by getSectionLetters.
        return mSectionLetters;
    }

    class HeaderViewHolder {
        TextView text;
    }

    /**
     * Holds every view of a row so a recycled row skips the findViewById lookups; it is stored in
     * the row's tag.
     */
    class ViewHolder {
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
        TextView leftTv;
        ImageView leftimgIv;
        TextView fillTv;
        TextView buildTv;
        TextView upgradeTv;
        TextView baselevelTv;
    }
}
