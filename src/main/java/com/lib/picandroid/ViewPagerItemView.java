/*
 * Builds one pager page: a zoomable image view with a progress bar, loaded from a URL through the
 * activity's shared bitmap loader. The context constructor borrows that loader from the
 * BaseActivity and installs a displayer that hides the progress bar when a load completes or
 * fails. setData stores the URL and starts the load, reload repeats it and recycle clears the
 * image. The progress bar is kept as the image view's tag, which is how the displayer callbacks
 * reach it.
 */
package com.lib.picandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.imageeffect.widge.ScaleView;
import com.zenlanor.strategy.cr.R;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.FinalBitmap;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;

public class ViewPagerItemView extends FrameLayout {

    private ScaleView mAlbumImageView;
    private FinalBitmap mHeadBitmap;
    private Bitmap mBitmap;
    private TextView mALbumNameTextView;
    private String mImgUrl;

    /**
     * Unlike the one-argument constructor, this one leaves mHeadBitmap unset.
     */
    public ViewPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public ViewPagerItemView(Context context) {
        super(context);
        // The context must be a BaseActivity or this cast throws; the displayer set next replaces
        // the one on the loader shared by every page and the activity.
        mHeadBitmap = ((BaseActivity) context).mHeadBitmap;
        mHeadBitmap.configDisplayer(new MyDisplayer());
        setupViews();
    }

    private void setupViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_itemview, null);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mAlbumImageView = (ScaleView) view.findViewById(R.id.album_imgview);
        // Displayer callbacks receive only the image view, so the bar is stored in its tag for
        // them to find.
        mAlbumImageView.setTag(progressBar);
        mALbumNameTextView = (TextView) view.findViewById(R.id.album_name);
        addView(view);
    }

    public void setData(String imgUrl) {
        mImgUrl = imgUrl;

        // The bar is shown before the load so it stays visible until MyDisplayer hides it; any
        // exception is printed, not rethrown.
        try {

            ((ProgressBar) mAlbumImageView.getTag()).setVisibility(View.VISIBLE);
            mHeadBitmap.display(mAlbumImageView, mImgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回收bitmap
     */
    public void recycle() {
        // The image view's reference is dropped before the bitmap is recycled.
        mAlbumImageView.setImageBitmap(null);
        if (mBitmap != null) {
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Uses the URL stored by the last setData call.
        try {
            ((ProgressBar) mAlbumImageView.getTag()).setVisibility(View.VISIBLE);
            mHeadBitmap.display(mAlbumImageView, mImgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also hides the page's progress bar, found through the image view's tag.
     */
    private class MyDisplayer extends SimpleDisplayer {
        @Override
        public void loadCompletedisplay(View imageView, Bitmap bitmap,
                                        BitmapDisplayConfig config) {
            // The superclass shows the bitmap first; the bar is then hidden through the tag set in
            // setupViews.
            super.loadCompletedisplay(imageView, bitmap, config);
            ((ProgressBar) imageView.getTag()).setVisibility(View.INVISIBLE);
        }

        @Override
        public void loadFailDisplay(View imageView, Bitmap bitmap) {
            // Hides the bar on failure too, so it never stays spinning.
            super.loadFailDisplay(imageView, bitmap);
            ((ProgressBar) imageView.getTag()).setVisibility(View.INVISIBLE);
        }
    }
}
