/*
 * Builds and restyles ImageViews from a map of style entries whose keys are compared against
 * string resources such as image_bg, height and width. createWidget(Map, Context) creates a view
 * with wrap-content LinearLayout params, applies each recognised entry, then sets vertical-center
 * gravity. changeWidgetStyle applies a smaller set of keys to an existing view's current params.
 * Entries with a null or blank value are skipped, and unrecognised keys are ignored. Creation
 * takes sizes as pixels, while changeWidgetStyle passes them through DensityUtils.dip2px.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.DensityUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.cr.R;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ImageViewFactory extends WidgetFactory {

    @Override
    public View createWidget() {
        return null;
    }

    @Override
    public View createWidget(Enum type) {
        return null;
    }

    @Override
    public View createWidget(Map<String, Object> style, Context context) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        Set<Entry<String, Object>> set = style.entrySet();
        // The map's iteration order decides which of image_bg and image_id wins when both are
        // present, because the later setImageResource replaces the earlier one.
        for (Entry<String, Object> entry : set) {
            if (entry.getValue() != null && StringUtils.isNotBlankAndEmpty(entry.getValue().toString())) {
                if (entry.getKey().equals(context.getString(R.string.image_bg))) {
                    // image_bg must hold a resource id as decimal text; non-numeric text throws
                    // NumberFormatException.
                    iv.setImageResource(Integer.parseInt(entry.getValue().toString()));
                } else if (entry.getKey().equals(context.getString(R.string.height))) {
                    // Sizes are taken as raw pixels on this path, so 48 gives a 48 px height
                    // whatever the screen density.
                    imageParams.height = Integer.parseInt(entry.getValue().toString());
                } else if (entry.getKey().equals(context.getString(R.string.width))) {
                    imageParams.width = Integer.parseInt(entry.getValue().toString());
                } else if (entry.getKey().equals(context.getString(R.string.image_type))) {
                    // Any non-blank image_type value selects CENTER_CROP; the value itself is
                    // never read.
                    iv.setScaleType(ScaleType.CENTER_CROP);
                } else if (entry.getKey().equals(context.getString(R.string.image_id))) {
                    int imageId = CommonUtils.getDrawableByPicName(entry.getValue().toString(), context, GlobalConstant.PREFSNAME);
                    iv.setImageResource(imageId);
                } else if (entry.getKey().equals(context.getString(R.string.left))) {
                    // Margin values are resource names looked up with type "dimen".
                    // getDimensionPixelSize then converts the resolved dimension to pixels for the
                    // current density.
                    int leftMargin = CommonUtils.getResByName(entry.getValue().toString(), context, GlobalConstant.PREFSNAME, "dimen");
                    imageParams.leftMargin = context.getResources().getDimensionPixelSize(leftMargin);
                } else if (entry.getKey().equals(context.getString(R.string.right))) {
                    int rightMargin = CommonUtils.getResByName(entry.getValue().toString(), context, GlobalConstant.PREFSNAME, "dimen");
                    imageParams.rightMargin = context.getResources().getDimensionPixelSize(rightMargin);
                } else if (entry.getKey().equals(context.getString(R.string.top))) {
                    int topMargin = CommonUtils.getResByName(entry.getValue().toString(), context, GlobalConstant.PREFSNAME, "dimen");
                    imageParams.topMargin = context.getResources().getDimensionPixelSize(topMargin);
                } else if (entry.getKey().equals(context.getString(R.string.bottom))) {
                    int bottomMargin = CommonUtils.getResByName(entry.getValue().toString(), context, GlobalConstant.PREFSNAME, "dimen");
                    imageParams.bottomMargin = context.getResources().getDimensionPixelSize(bottomMargin);
                }
            }
        }
        // Gravity is set after the loop, so no style entry can change it. It only has an effect
        // inside a LinearLayout parent.
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        iv.setLayoutParams(imageParams);
        return iv;
    }

    @Override
    public View createWidget(Enum type, Context context) {
        return null;
    }

    @Override
    public View changeWidgetStyle(Map<String, Object> style, Context context, View view) {
        // view must be an ImageView that already has layout params, because they are changed in
        // place. This path handles no margin keys.
        ImageView iv = (ImageView)view;
        ViewGroup.LayoutParams imageParams = iv.getLayoutParams();
        Set<Entry<String, Object>> set = style.entrySet();
        for (Entry<String, Object> entry : set) {
            if (entry.getValue() != null && StringUtils.isNotBlankAndEmpty(entry.getValue().toString())) {
                if (entry.getKey().equals(context.getString(R.string.image_bg))) {
                    iv.setImageResource(Integer.parseInt(entry.getValue().toString()));
                } else if (entry.getKey().equals(context.getString(R.string.height))) {
                    // Unlike createWidget, sizes here are passed through DensityUtils.dip2px
                    // before being stored.
                    imageParams.height = DensityUtils.dip2px(context, Integer.parseInt(entry.getValue().toString()));
                } else if (entry.getKey().equals(context.getString(R.string.width))) {
                    imageParams.width = DensityUtils.dip2px(context, Integer.parseInt(entry.getValue().toString()));
                } else if (entry.getKey().equals(context.getString(R.string.image_type))) {
                    iv.setScaleType(ScaleType.CENTER_CROP);
                } else if (entry.getKey().equals(context.getString(R.string.image_id))) {
                    int imageId = CommonUtils.getDrawableByPicName(entry.getValue().toString(), context, GlobalConstant.PREFSNAME);
                    iv.setImageResource(imageId);
                }
            }
        }
        // Setting the params again makes the view request a new layout, so the changed size takes
        // effect.
        iv.setLayoutParams(imageParams);
        return iv;
    }
}
