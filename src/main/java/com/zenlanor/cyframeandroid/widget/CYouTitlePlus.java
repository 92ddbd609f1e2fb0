/*
 * A title bar built in code with four text views wired to click callbacks: left, title, the view
 * to the right of the title, and right. initContent runs from the constructor, inflates the layout
 * into this bar and registers each handler. Each handler reads myListener only when clicked, so a
 * listener set later still gets events.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

public class CYouTitlePlus extends RelativeLayout {

	// 头部回调接口
	private MyTitlePlusListener myListener = null;

	private View contentRl;

	/**
	 * Public so callers can change text or visibility directly; titleLeftIv gets no click handler.
	 */
	public TextView leftIv, rightIv, titleLeftIv, titleRightIv, titleTv;

	public CYouTitlePlus(Context context) {
		super(context);
		initContent();
	}

	public void initContent() {

		contentRl = (RelativeLayout) inflate(getContext(), R.layout.cyou_title_plus, this);

		// Inflating with this as root returns this bar, so the id is set on the bar itself.
		contentRl.setId(R.integer.title_content_layout);

		// 头部Logo
		leftIv = (TextView) contentRl.findViewById(R.id.leftIv);
		// Clicks are dropped while no listener is set.
		leftIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myListener != null) {
					myListener.setLeftClick(v);
				}
			}
		});

		// 标题左侧
		titleLeftIv = (TextView) contentRl.findViewById(R.id.titleLefttv);
		
		// 标题名称
		titleTv = (TextView) contentRl.findViewById(R.id.titleTv);
		titleTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myListener != null) {
					myListener.setMidClick(v);
				}
			}
		});
		
        // 标题右侧
        titleRightIv = (TextView) contentRl.findViewById(R.id.titleRightIv);
        titleRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myListener != null) {
                    myListener.setMidRightClick(v);
                }
            }
        });
        
		// 右侧按钮
		rightIv = (TextView) contentRl.findViewById(R.id.rightIv);
		rightIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myListener != null) {
					myListener.setRightClick(v);
				}
			}
		});
	}

	/** 获取回调监听器 */
	public MyTitlePlusListener getMyTitlePlusListener() {
		return myListener;
	}

	/** 设置回调监听器 */
	public void setMyTitlePlusPListener(MyTitlePlusListener myListener) {
		// Replaces any previous listener; passing null silences all four callbacks.
		this.myListener = myListener;
	}

	/** 回调接口 */
	public interface MyTitlePlusListener {

		/**
		 * 左侧点击响应
		 * 
		 * @param view
		 */
		public void setLeftClick(View view);

		/**
		 * 右侧点击响应
		 * 
		 * @param view
		 */
		public void setRightClick(View view);

		/**
		 * 标题点击响应
		 * 
		 * @param view
		 */
		public void setMidClick(View view);
		
		/**
		 * 标题右侧点击响应
		 * @param view
		 */
		public void setMidRightClick(View view);
	}

	/** 设置右侧按钮显示或者隐藏 */
	public void setRightImageVisible(int visible) {
		rightIv.setVisibility(visible);
	}
}
