/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, with the title showing
 * the current position as "n/total". initView inflates the layout, then setupViews reads the list
 * and start index, hands the list to the pager adapter and keeps the title in step on each page
 * change. The left title button closes the screen, and onPause resets the shared bitmap loader's
 * placeholder images and displayer.
 */
package com.lib.picandroid;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.cr.R;

import java.util.ArrayList;

import net.tsz.afinal.bitmap.display.SimpleDisplayer;

public class PictureActivity extends BaseActivity {

    /**
     * Callers must put a serializable ArrayList of strings under KEY_DATA; setupViews calls
     * mArray.size() without a null check.
     */
    public static final String KEY_INDEX = "index";
    public static final String KEY_DATA = "data";
    ImageView iv;
    private MyViewPager mViewPager;
    private ArrayList<String> mArray;
    private int index = 0;
    private ViewPagerAdapter mViewPagerAdapter;

    @Override
    protected void initView() {
        setCyouContentView(R.layout.activity_picture);
        setupViews();
    }

    private void setupViews() {
        mArray = (ArrayList<String>) getIntent().getSerializableExtra(KEY_DATA);
        index = getIntent().getIntExtra(KEY_INDEX, 0);
        // The title is one-based, so start index 0 in a list of 5 shows "1/5".
        titleName = (index + 1) + "/" + mArray.size();
        updateCYouTitle(titleName);

        mViewPager = (MyViewPager) contentLayout.findViewById(R.id.viewpager);
        mViewPagerAdapter = new ViewPagerAdapter(this, mArray);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The listener is attached after setCurrentItem, so the start page is not reported through
        // onPageSelected; that is why the title is set by hand above.
        mViewPager.setCurrentItem(index);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                index = arg0;
                titleName = (index + 1) + "/" + mArray.size();
                updateCYouTitle(titleName);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void settingInfo() {
        myTitleListener = new CYouTitle.MyTitleListener() {
            @Override
            public void setRightClick(View v) {
            }

            @Override
            public void setLeftClick(View v) {
                PictureActivity.this.finish();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // ViewPagerItemView installs its own displayer on this same inherited loader, so the
        // displayer and both placeholder images are reset here on leaving the screen.
        mHeadBitmap.configLoadfailImage(R.drawable.loading_default);
        mHeadBitmap.configLoadingImage(R.drawable.loading_default);
        mHeadBitmap.configDisplayer(new SimpleDisplayer());
        super.onPause();
    }
}
