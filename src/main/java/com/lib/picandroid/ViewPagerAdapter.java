/*
 * Pages a list of picture URLs. Each page is a fresh ViewPagerItemView built on demand and given
 * its URL, then recycled when the pager drops it. The view itself serves as the page key.
 */
package com.lib.picandroid;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cyframeandroid.BaseActivity;

import java.util.List;

/** One ViewPagerItemView a picture URL. */
public class ViewPagerAdapter extends PagerAdapter {

    private final BaseActivity mContext;
    /**
     * The list is held by reference, not copied, so a change to it reaches the pager only after
     * notifyDataSetChanged on this adapter.
     */
    private final List<String> mUrls;

    public ViewPagerAdapter(BaseActivity context, List<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPagerItemView item = new ViewPagerItemView(mContext);
        item.setData(mUrls.get(position));
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPagerItemView item = (ViewPagerItemView) object;
        item.recycle();
        container.removeView(item);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works here because instantiateItem returns the very view it added as the page's
        // key.
        return view == object;
    }
}
