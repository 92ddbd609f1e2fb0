/*
 * A title bar with a left image, a title text and a right image, built from XML attributes. The
 * attribute constructor first copies the attributes into fields, then initContent inflates the
 * layout and applies those fields once. The setters later change only the fields, not the views.
 * Clicks on the two images go to a MyTitleListener that is looked up at click time, so it may be
 * set or replaced after construction.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

/**
 * 基础标题控件
 */
public class CYouTitle extends RelativeLayout {
	
	private String strTitle, tv_position;
	/**
	 * Values meaning "not set" are 0 for the left, right and shadow resource ids and -1 for the
	 * background drawable and for bg_color, which only its setter can change.
	 */
	private int left_drawable, right_drawable, bg_drawable = -1, bg_color = -1, shadow_drawable;
	/**
	 * Zero (fully transparent black) means keep the layout's own title color, so a transparent
	 * title color cannot be applied.
	 */
	private int titleTextColor = 0x00000000;
	private ImageView leftIv, rightIv, shadowIv;
	private TextView tv_title;
	private MyTitleListener myListener = null;


	/**
	 * Does not inflate, so the child views stay null until initContent is called.
	 */
	public CYouTitle(Context context) {
		super(context);
	}

	public CYouTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
		initContent();
	}

	private void initAttributes(AttributeSet attributeSet){
		if (attributeSet != null){
			Context context= getContext();
			
			//得到TypedArray:用于取属性值
			TypedArray typedArray = context.obtainStyledAttributes(attributeSet, 
					new int[]{R.attr.tv_title, R.attr.left_drawable, R.attr.right_drawable, 
					R.attr.bg_drawable, R.attr.tv_position, R.attr.tv_color, R.attr.shadow_drawable,R.attr.tv_title_size });
			
			// Indexes follow the order of the array above: 0 title, 1 left, 2 right, 3 background,
			// 4 position, 5 color, 6 shadow; index 7, the title size, is not read.
			CharSequence tmp = typedArray.getText(0);
			// This local shadows the field, so the field is assigned through this.tv_position
			// below.
			CharSequence tv_position = typedArray.getText(4);

			left_drawable = typedArray.getResourceId(1, 0);
			right_drawable = typedArray.getResourceId(2, 0);
			bg_drawable = typedArray.getResourceId(3, -1);
			shadow_drawable = typedArray.getResourceId(6, 0);
			titleTextColor = typedArray.getColor(5, 0x00000000);

			typedArray.recycle();

			if (tmp != null) {
				strTitle = tmp.toString();
			}
			if (tv_position != null){
				this.tv_position = tv_position.toString();
			}
		}
	}

	public void initContent(){
		Context context = getContext();
		RelativeLayout contentRl = (RelativeLayout) inflate(context, R.layout.cyou_title, this);//内部声明了标题的整个布局
		
		if (bg_drawable != -1){
			contentRl.setBackgroundResource(bg_drawable);
		}
		
		// bg_color is a color resource id applied after the drawable, so when both are set the
		// color wins.
		if (bg_color != -1){
			contentRl.setBackgroundColor(context.getResources().getColor(bg_color));
		}
		
		// The view returned by inflating with this as root is this title bar, so the id and
		// background land on the bar itself.
		contentRl.setId(R.integer.title_content_layout);
		
		//头部Logo
		leftIv = (ImageView) contentRl.findViewById(R.id.leftIv);
		if (left_drawable != 0) {
			leftIv.setImageResource(left_drawable);
			leftIv.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the image's space in the layout.
			leftIv.setVisibility(INVISIBLE);
		}

		leftIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myListener != null) {
					myListener.setLeftClick(v);
				}
			}
		});

		//标题名称
		tv_title = (TextView) contentRl.findViewById(R.id.titleTv);
		if (strTitle != null) {
			tv_title.setText(strTitle);
		}
		
		if (titleTextColor != 0x00000000){
			tv_title.setTextColor(titleTextColor);
		}

		//右侧按钮
		rightIv = (ImageView) contentRl.findViewById(R.id.rightIv);
		if (right_drawable != 0) {
			rightIv.setImageResource(right_drawable);
			rightIv.setVisibility(View.VISIBLE);
		} else {
			rightIv.setVisibility(INVISIBLE);
		}
		
		rightIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myListener != null) {
					myListener.setRightClick(v);
				}
			}
		});
	}
	
	/**
	 * Changes only the shown text: strTitle keeps its old value, and a null title is ignored.
	 */
	public void updateTitle(String title){
		if(title != null){
			tv_title.setText(title);
		}
		
	}

	public MyTitleListener getMyTitleListener() {
		return myListener;
	}

	public void setMyTitleListener(MyTitleListener myListener) {
		this.myListener = myListener;
	}

	/*
	 * ===================================getter和setter================================
	 */
	
	public String getStrTitle() {
		return strTitle;
	}

	/**
	 * Setters from here on only store values and do not reach views that are already built.
	 */
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getTv_position() {
		return tv_position;
	}

	public void setTv_position(String tv_position) {
		this.tv_position = tv_position;
	}

	public int getLeft_drawable() {
		return left_drawable;
	}

	public void setLeft_drawable(int left_drawable) {
		this.left_drawable = left_drawable;
	}

	public int getRight_drawable() {
		return right_drawable;
	}

	public void setRight_drawable(int right_drawable) {
		this.right_drawable = right_drawable;
	}

	public int getBg_drawable() {
		return bg_drawable;
	}

	public void setBg_drawable(int bg_drawable) {
		this.bg_drawable = bg_drawable;
	}

	public int getTitleTextColor() {
		return titleTextColor;
	}

	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public int getShadow_drawable() {
		return shadow_drawable;
	}

	public void setShadow_drawable(int shadow_drawable) {
		this.shadow_drawable = shadow_drawable;
	}

	public int getBg_color() {
		return bg_color;
	}

	public void setBg_color(int bg_color) {
		this.bg_color = bg_color;
	}

	public ImageView getShadowIv() {
		return shadowIv;
	}

	public void setShadowIv(ImageView shadowIv) {
		this.shadowIv = shadowIv;
	}

	/**接口*/
	public interface MyTitleListener {
		/**
		 * 左按钮点击响应
		 * 
		 * @param view
		 */
		public void setLeftClick(View view);

		/**
		 * 右按钮点击响应
		 * 
		 * @param view
		 */
		public void setRightClick(View view);
	}

	/**
	 * Unlike setRight_drawable, this method and the one below act on the right image view at once.
	 */
	public void setRightImage(int drawable) {
		rightIv.setImageResource(drawable);
	}
	
	public void setRightImageVisible(int visible) {
		rightIv.setVisibility(visible);
	}

}
