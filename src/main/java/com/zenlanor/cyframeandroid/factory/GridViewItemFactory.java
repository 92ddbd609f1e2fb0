/*
 * Inflates one of four grid-item layouts, gridviewitem_style1 to gridviewitem_style4, chosen by
 * the WidgetEnum.GridViewItemEnum passed to createWidget(Enum, Context). The other createWidget
 * overloads return null, so callers must use the enum-plus-context form. Each layout is inflated
 * with a null parent, so its root layout attributes take effect only once a caller adds the view
 * to a container.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.strategy.cr.R;

import java.util.Map;

public class GridViewItemFactory extends WidgetFactory{

	@Override
	public View createWidget() {
		return null;
	}

	@Override
	public View createWidget(Map<String, Object> style, Context context) {
		return null;
	}

	@Override
	public View createWidget(Enum type) {
		return null;
	}

	@Override
	public View createWidget(Enum type, Context context) {
		View view = null;
		// Passing a different enum type throws ClassCastException.
		WidgetEnum.GridViewItemEnum gridViewItemEnum = (WidgetEnum.GridViewItemEnum)type;
		switch(gridViewItemEnum){
		case GRID_STYLE1:
			view = createStyle1View(context);
			break;
		case GRID_STYLE2:
			view = createStyle2View(context);
			break;
		case GRID_STYLE3:
			view = createStyle3View(context);
			break;
		case GRID_STYLE4:
			view = createStyle4View(context);
			break;
		default:
			break;
		}
		return view;
	}
	
	public View createStyle1View(Context context){
		ViewGroup baseRl = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.gridviewitem_style1, null);
		return baseRl;
	}

	public View createStyle2View(Context context){
		ViewGroup baseRl = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.gridviewitem_style2, null);
		return baseRl;
	}
	
	public View createStyle3View(Context context){
		ViewGroup baseRl = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.gridviewitem_style3, null);
		return baseRl;
	}
	
	public View createStyle4View(Context context){
		ViewGroup baseRl = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.gridviewitem_style4, null);
		return baseRl;
	}


	
}
