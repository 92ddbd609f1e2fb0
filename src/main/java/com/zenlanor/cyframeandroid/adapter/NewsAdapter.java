/*
 * Binds news entries, given as maps, to rows of title, date and source, and marks each row with a
 * badge. Both the title color and the "new" badge depend on whether the news id is recorded as
 * read in the preferences behind SPUtil. The badge also depends on the entry's age, computed by
 * differThreeDay. A pinned entry shows the top badge instead.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.strategy.cr.R;

import java.text.ParseException;
import java.util.Map;

public class NewsAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
    private Activity myContext;
    /**
     * Preference store checked for read news ids. The one-argument constructor opens it under
     * GlobalConstant.PREFSNAME; the other constructor takes one from the caller.
     */
    private SPUtil sp = null;
    private ViewHolder holder;

    public NewsAdapter(Activity context) {
        super(context);
        this.myContext = context;
        this.sp = new SPUtil(context, GlobalConstant.PREFSNAME);
    }

    public NewsAdapter(Activity context, SPUtil sp) {
        super(context);
        this.myContext = context;
        this.sp = sp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = myContext.getLayoutInflater().inflate(R.layout.news_item, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) row.findViewById(R.id.titleTv);
            holder.dateTv = (TextView) row.findViewById(R.id.dateTv);
            holder.fromValueTv = (TextView) row.findViewById(R.id.fromValueTv);
            holder.newIv = (ImageView) row.findViewById(R.id.newIv);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        Map<String, Object> data = mList.get(position);
        // Missing keys fall back to empty strings, so every view is overwritten and a recycled row
        // keeps nothing from its last entry.
        String newId = "";
        String newDate = "";
        String newTitle = "";
        String newSource = "";

        if (data.get("newsId") != null) {
            newId = data.get("newsId").toString();
        }

        if (data.get("newsDate") != null) {
            newDate = data.get("newsDate").toString();
        }

        if (data.get("newsTitle") != null) {
            newTitle = data.get("newsTitle").toString();
        }

        if (data.get("newsSource") != null) {
            newSource = data.get("newsSource").toString();
        }


        // Read entries get the new_item_p color and unread ones new_item; both branches set a
        // color, so a recycled row never keeps the old one.
        if (sp.isCheckedContent(newId, GlobalConstant.READED_NEWS)) {
            holder.titleTv.setTextColor(myContext.getResources().getColor(R.color.new_item_p));
        } else {
            holder.titleTv.setTextColor(myContext.getResources().getColor(R.color.new_item));
        }
        if (data.get("isTop") != null) {
            // isTop is parsed as a double and truncated, so both "1" and "1.0" count as pinned and
            // show the top badge.
            if ((int) Double.parseDouble(data.get("isTop").toString()) == 1) {
                holder.newIv.setVisibility(View.VISIBLE);
                holder.newIv.setImageResource(R.drawable.newslist_image_top);
            } else {
                // An unpinned entry gets the new badge only if it is at most three days old and
                // unread. Otherwise the badge is hidden, so a recycled row loses it.
                if (!differThreeDay(newDate) && !sp.isCheckedContent(newId, GlobalConstant.READED_NEWS)) {
                    holder.newIv.setVisibility(View.VISIBLE);
                    holder.newIv.setImageResource(R.drawable.newslist_image_new);
                } else {
                    holder.newIv.setVisibility(View.GONE);
                }
            }
        } else {
            if (!differThreeDay(newDate) && !sp.isCheckedContent(newId, GlobalConstant.READED_NEWS)) {
                holder.newIv.setVisibility(View.VISIBLE);
                holder.newIv.setImageResource(R.drawable.newslist_image_new);
            } else {
                holder.newIv.setVisibility(View.GONE);
            }
        }
        holder.titleTv.setText(newTitle);
        holder.dateTv.setText(newDate);
        holder.fromValueTv.setText(newSource);
        return row;
    }

    /**
     * Returns true when the date lies more than three days, 259,200,000 ms, before now. If parsing
     * throws ParseException, beginTime stays 0, so the difference equals the current epoch time
     * and the result is true, which hides the new badge. A date in the future gives a negative
     * difference and false.
     */
    public boolean differThreeDay(String date) {
        boolean result = false;
        long beginTime = 0;
        try {
            beginTime = CommonUtils.parseStringToDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        long diffTime = endTime - beginTime;
        if (diffTime > 3 * 24 * 60 * 60 * 1000) {
            result = true;
        }
        return result;
    }

    static class ViewHolder {
        TextView titleTv;
        TextView dateTv;
        TextView fromValueTv;
        ImageView newIv;

    }
}
