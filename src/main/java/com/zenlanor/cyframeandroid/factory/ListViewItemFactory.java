/*
 * Inflates list-item layouts listitem_style1 to listitem_style5 and fills a container in each with
 * lineNum empty LinearLayout rows for callers to populate. createWidget(Enum, Context) handles
 * only STYLE1 and STYLE2, with one row each. createWidget(Enum, int, Context) handles all five
 * styles with the requested row count. Styles 1, 2, 4 and 5 add their rows to the view with id
 * rightLl, and style 3 adds them to leftLl. The remaining overloads return null.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.strategy.cr.R;

import java.util.Map;

public class ListViewItemFactory extends WidgetFactory{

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
		// Passing a different enum type throws ClassCastException. STYLE3 to STYLE5 reach the
		// default case here and return null.
		WidgetEnum.ListItemEnum listItemEnum = (WidgetEnum.ListItemEnum)type;
		switch(listItemEnum){
		case STYLE1:
			view = createStyle1View(context, 1);
			break;
		case STYLE2:
			view = createStyle2View(context, 1);
			break;
		default:
			break;
		}
		return view;
	}
	
	/**
	 * A lineNum of zero or less adds no rows and leaves the container as inflated. For lineNum 3,
	 * the container gets three wrap-content children.
	 */
	@Override
	public View createWidget(Enum type, int lineNum, Context context) {
		View view = null;
		WidgetEnum.ListItemEnum listItemEnum = (WidgetEnum.ListItemEnum)type;
		switch(listItemEnum){
		case STYLE1:
			view = createStyle1View(context, lineNum);
			break;
		case STYLE2:
			view = createStyle2View(context, lineNum);
			break;
		case STYLE3:
			view = createStyle3View(context, lineNum);
			break;
		case STYLE4:
			view = createStyle4View(context, lineNum);
			break;
		case STYLE5:
		     view = createStyle5View(context, lineNum);
		     break;
		default:
			break;
		}
		return view;
	}
	
	public View createStyle1View(Context context, int lineNum){
		ViewGroup baseRl = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.listitem_style1, null);
		// The layout must contain a LinearLayout with id rightLl, or the cast or addView fails.
		LinearLayout rightLl = (LinearLayout)baseRl.findViewById(R.id.rightLl);
		for(int i = 0;i<lineNum;i++){
			LinearLayout rightChildLl = new LinearLayout(context);
			LayoutParams rightChildParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightLl.addView(rightChildLl, rightChildParams);
		}
		return baseRl;
	}
	
	public View createStyle2View(Context context, int lineNum){
		ViewGroup baseRl = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.listitem_style2, null);
		LinearLayout rightLl = (LinearLayout)baseRl.findViewById(R.id.rightLl);
		for(int i = 0;i<lineNum;i++){
			LinearLayout rightChildLl = new LinearLayout(context);
			// Only style 2 sets left gravity on each row, so that row's contents are left-aligned.
			rightChildLl.setGravity(Gravity.LEFT);
			LayoutParams rightChildParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightLl.addView(rightChildLl, rightChildParams);
		}
		return baseRl;
	}
	
	public View createStyle4View(Context context, int lineNum){
		ViewGroup baseRl = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.listitem_style4, null);
		LinearLayout rightLl = (LinearLayout)baseRl.findViewById(R.id.rightLl);
		for(int i = 0;i<lineNum;i++){
			LinearLayout rightChildLl = new LinearLayout(context);
			LayoutParams rightChildParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightLl.addView(rightChildLl, rightChildParams);
		}
		return baseRl;
	}
	public View createStyle3View(Context context, int lineNum){
		ViewGroup baseRl = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.listitem_style3, null);
		// Style 3 fills leftLl instead of rightLl.
		LinearLayout leftLl = (LinearLayout)baseRl.findViewById(R.id.leftLl);
		for(int i = 0;i<lineNum;i++){
			LinearLayout leftChildLl = new LinearLayout(context);
			LayoutParams rightChildParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			leftLl.addView(leftChildLl, rightChildParams);
		}
		return baseRl;
	}
	
	  public View createStyle5View(Context context, int lineNum) {
          ViewGroup baseRl = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_style5, null);
          LinearLayout rightLl = (LinearLayout) baseRl.findViewById(R.id.rightLl);
          for (int i = 0; i < lineNum; i++) {
              LinearLayout rightChildLl = new LinearLayout(context);
              // Style 5 rows use MATCH_PARENT in both directions, so each row fills the container
              // instead of wrapping its content.
              LayoutParams rightChildParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
              rightLl.addView(rightChildLl, rightChildParams);
          }
          return baseRl;
      }
}
