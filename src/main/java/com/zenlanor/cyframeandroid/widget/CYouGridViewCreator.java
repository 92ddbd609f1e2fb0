/*
 * Builds and fills grid cells for a CYouBaseAdapter from maps of item data. createView makes a
 * fresh cell through GridViewItemFactory for the chosen style, then restyles its image, caption
 * and message views from a style map whose keys are string resources. That map comes either from
 * an XML asset parsed by PullXMLReader or straight from the caller. updateView binds one data map
 * to an existing cell, with GRID_STYLE3 also driving a count view, and setNumberTv adds a badge to
 * any view. Data maps and style maps are looked up by the same resource-string keys, so both sides
 * must use those strings.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter.ViewCreator;
import com.zenlanor.cyframeandroid.factory.GridViewItemFactory;
import com.zenlanor.cyframeandroid.factory.ImageViewFactory;
import com.zenlanor.cyframeandroid.factory.TextViewFactory;
import com.zenlanor.cyframeandroid.factory.WidgetFactory;
import com.zenlanor.cyframeandroid.util.PullXMLReader;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.WidgetEnum.GridViewItemEnum;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.view.ImageLoadView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CYouGridViewCreator implements ViewCreator<Map<String, Object>> {

	// 记录holder类型
	protected Enum<GridViewItemEnum> style = GridViewItemEnum.GRID_STYLE1;
	// 记录gridviewitem样式
	private Map<String, Map<String, Object>> styleMap = null;
	// 资源类
	private Resources mResources = null;
	// 上下文
	private Context mContext;
	private Bitmap def_bitmap;

	/**
	 * @param context
	 * @param style
	 * @param styleFile
	 */
	public CYouGridViewCreator(Context context, Enum<GridViewItemEnum> style,
			String styleFile) {
		mContext = context;
		this.style = style;
		mResources = mContext.getResources();
		// When styleFile is blank or the asset fails to open or parse, styleMap is left empty, and
		// createView keeps the widgets as the factory built them.
		if (StringUtils.isNotBlankAndEmpty(styleFile)) {
			PullXMLReader reader = new PullXMLReader();
			try {
				styleMap = reader.parse(mContext.getAssets().open(styleFile),
						mContext);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (styleMap == null) {
			styleMap = new HashMap<String, Map<String, Object>>();
		}
		if (def_bitmap == null) {
			def_bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.def_menu_small_bg);
		}
	}

	/**
	 * Uses the caller's map as given, without parsing, and createView reads it on every call.
	 */
	public CYouGridViewCreator(Context context, Enum<GridViewItemEnum> style,
			Map<String, Map<String, Object>> styleMap) {
		mContext = context;
		this.styleMap = styleMap;
		this.style = style;
		mResources = mContext.getResources();
		if (def_bitmap == null) {
			def_bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.def_menu_small_bg);
		}
	}

	/*
	 * 生成gridviewitem布局文件
	 * 
	 * @see com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter.ViewCreator#
	 * createView(android.view.LayoutInflater, int, java.lang.Object)
	 */
	@Override
	public View createView(LayoutInflater inflater, int position,
			Map<String, Object> data) {

		// Creates a new factory and view tree on each call; each cell's child views are found by
		// the fixed ids picIv, picTv and messageTv.
		WidgetFactory fac = new GridViewItemFactory();
		ViewGroup firstView = (ViewGroup) fac.createWidget(style, mContext);
		ImageView imageView = (ImageView) firstView.findViewById(R.id.picIv);
		TextView imageText = (TextView) firstView.findViewById(R.id.picTv);
		TextView messageTv = (TextView) firstView.findViewById(R.id.messageTv);

		Map<String, Object> imageStyle = styleMap.get(mResources
				.getString(R.string.image));
		if (imageStyle != null) {
			WidgetFactory imageWidgetFac = new ImageViewFactory();
			imageWidgetFac.changeWidgetStyle(imageStyle, mContext, imageView);
		}
		Map<String, Object> textStyle = styleMap.get(mResources
				.getString(R.string.image_text));
		// Caption and message styles apply only when the style map has an entry and the layout for
		// this style contains the view.
		if (textStyle != null && imageText != null) {
			WidgetFactory textviewWidgetFac = new TextViewFactory();
			textviewWidgetFac
					.changeWidgetStyle(textStyle, mContext, imageText);
		}
		Map<String, Object> textMessageStyle = styleMap.get(mResources
				.getString(R.string.message_text));
		if (textMessageStyle != null && messageTv != null) {
			WidgetFactory textviewWidgetFac = new TextViewFactory();
			textviewWidgetFac.changeWidgetStyle(textMessageStyle, mContext,
					messageTv);
		}
		return firstView;
	}

	@Override
	public void updateView(View view, int position, Map<String, Object> data) {
		// Casts picIv to ImageLoadView, so the layout for every style must use that class for the
		// image.
		ImageLoadView imageView = (ImageLoadView) view
				.findViewById(R.id.picIv);
		TextView imageText = (TextView) view.findViewById(R.id.picTv);
		TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
		// Case order does not matter in a Java switch; default handles every style other than
		// GRID_STYLE3.
		switch ((GridViewItemEnum) style) {
		default:
			// A URL takes priority over a resource id: if both keys are present, only the URL is
			// loaded, with def_menu_small_bg set as the default bitmap.
			if (data.get(mResources.getString(R.string.image_resurl)) != null) {
				imageView.setDefBitmapResID(R.drawable.def_menu_small_bg);
				imageView.loadImage(data.get(
						mResources.getString(R.string.image_resurl)).toString());
			} else if (data.get(mResources.getString(R.string.image_resid)) != null) {
				// The id is read through toString and then parsed, so either an Integer or a
				// numeric String works; any other text throws NumberFormatException.
				imageView.setImageResource(Integer.parseInt(data.get(
						mResources.getString(R.string.image_resid)).toString()));
			}
			// If caption data is missing, the caption keeps its current text.
			if (imageText != null
					&& data.get(mResources.getString(R.string.image_text)) != null) {
				imageText.setText(data.get(
						mResources.getString(R.string.image_text)).toString());
			}
			break;
		case GRID_STYLE3:
			messageTv.setVisibility(View.GONE);
			if (data.get(mResources.getString(R.string.image_resurl)) != null) {
				imageView.setDefBitmapResID(R.drawable.def_menu_small_bg);
				imageView.loadImage(data.get(
						mResources.getString(R.string.image_resurl)).toString());
			} else if (data.get(mResources.getString(R.string.image_resid)) != null) {

				imageView.setImageResource(Integer.parseInt(data.get(
						mResources.getString(R.string.image_resid)).toString()));

			}
			if (imageText != null
					&& data.get(mResources.getString(R.string.image_text)) != null) {
				imageText.setText(data.get(
						mResources.getString(R.string.image_text)).toString());

			}

			if (messageTv != null) {
				Object count = data.get(mResources
						.getString(R.string.message_text));

				// The message shows only for a positive count: "3" shows 3, while "0", a negative
				// number or a missing key hides the view. Non-numeric text throws
				// NumberFormatException.
				if (count != null && Integer.parseInt(count.toString()) > 0) {
					messageTv.setVisibility(View.VISIBLE);
					messageTv.setText(data.get(
							mResources.getString(R.string.message_text))
							.toString());
				} else {
					messageTv.setVisibility(View.GONE);
				}

			}
			break;
		}

	}

	/**
	 * Each call attaches a new CYouBadgeView to parentView, placed at the top right with white
	 * text of size 12 showing the given count.
	 */
	public void setNumberTv(View parentView, int count) {
		CYouBadgeView noticeBv = new CYouBadgeView(mContext, parentView);
		noticeBv.setText(String.valueOf(count));
		noticeBv.setTextColor(Color.WHITE);
		noticeBv.setTextSize(12.0f);
		noticeBv.setBadgePosition(CYouBadgeView.POSITION_TOP_RIGHT);
		noticeBv.show();
	}

}
