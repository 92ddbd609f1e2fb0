/*
 * Shows each DbModel as a square image cell in a grid, loading the picture named by its
 * "image_url" column through the hosting activity's mHeadBitmap.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.util.DensityUtils;

import net.tsz.afinal.db.sqlite.DbModel;

public class GridViewAdapter extends CYouCustomerBaseAdapter<DbModel>{
	private Context mContext;

	/**
	 * The context must be a BaseActivity, because getView casts it to reach mHeadBitmap.
	 */
	public GridViewAdapter(Activity context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageview;
		if (convertView == null) {
			imageview = new ImageView(mContext);
			// Cells are 60dp square, converted to pixels for this screen's density.
			imageview.setLayoutParams(new AbsListView.LayoutParams(
					DensityUtils.dip2px(mContext, 60), 
					DensityUtils.dip2px(mContext, 60)));
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// This later call replaces CENTER_CROP, so each image is fitted whole inside the cell.
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageview.setPadding(2, 2, 2, 2);
		} else {
			imageview = (ImageView) convertView;
		}
		((BaseActivity) mContext).mHeadBitmap.display(imageview,mList.get(position).getString("image_url"));
		return imageview;
	}

}
