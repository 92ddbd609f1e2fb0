/*
 * A search bar that inflates a layout into itself with an optional logo, a text field and an
 * optional button image, then styles them from XML attributes. Only the two-argument constructor
 * copies attributes into the fields. initWidget then applies the fields to the child views, so a
 * bar built by the other constructors has a hidden logo, a hidden button and an empty hint.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.strategy.cr.R;

/**
 * 基础搜索框
 */
public class CYouSeach extends RelativeLayout {
	private RelativeLayout layout = null;

	// 输入框
	public CYouEditText searchEt = null;
	// 按钮右边图标
	private ImageView searchIv = null;
	//logo
	private ImageView logoIv = null;

	//资源信息
	private String searchHitText = "";
	private Drawable buttonBg = null;
	private Drawable searchBg = null;
	private Drawable searchleft = null;
	private Drawable searchright = null;
	private Drawable logo = null;
	private boolean displayKeyboard = true;

	/**
	 * Does not read attrs, so every field keeps its default when initWidget runs.
	 */
	public CYouSeach(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWidget(context);
	}

	public CYouSeach(Context context) {
		super(context);
		initWidget(context);
	}

	/**
	 * Fills the fields from the SearchBar styleable before initWidget applies them; a missing hint
	 * attribute leaves the hint null.
	 */
	public CYouSeach(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Every value is read before recycle(), and initWidget then only uses the fields.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);

		searchHitText = a.getString(R.styleable.SearchBar_search_hint);
		buttonBg = a.getDrawable(R.styleable.SearchBar_search_button);
		searchBg = a.getDrawable(R.styleable.SearchBar_search_bg);
		searchleft = a.getDrawable(R.styleable.SearchBar_search_left);
		searchright = a.getDrawable(R.styleable.SearchBar_search_right);
		logo = a.getDrawable(R.styleable.SearchBar_search_logo);
		displayKeyboard = a.getBoolean(R.styleable.SearchBar_search_keyboard, true);

		a.recycle();
		initWidget(context);
	}

	@SuppressWarnings("deprecation")
	public void initWidget(Context context) {
		// Inflating with this as root attaches the layout's views to this bar, and the returned
		// view is the bar itself.
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.search, this);
		//初始化
		
		logoIv = (ImageView) layout.findViewById(R.id.logoIv);
		if (logo == null) {
			logoIv.setVisibility(View.GONE);
		} else {
			logoIv.setImageDrawable(logo);
		}
		
		searchEt = (CYouEditText) layout.findViewById(R.id.seaEt);
		//设置提示文字
		searchEt.setHint(searchHitText);
		
		//字体
		searchEt.setHintTextColor(context.getResources().getColor(R.color.text_color_2));
		// 设置左右边图标
		if (searchleft != null) {
			// Compound drawables are drawn with their own bounds, so each needs bounds before
			// setCompoundDrawables. The left icon is shifted 10 px right: a 24 px wide icon gets
			// bounds from 10 to 34.
			searchleft.setBounds(10, 0, searchleft.getMinimumWidth() + 10, searchleft.getMinimumHeight());
		}
		if (searchright != null) {
			searchright.setBounds(0, 0, searchright.getMinimumWidth(), searchright.getMinimumHeight());
		}

		searchEt.setCompoundDrawables(searchleft, null, searchright, null);
		// 设置背景
		if (searchBg != null) {
			searchEt.setBackgroundDrawable(searchBg);
		}
		//设置左边距
		if(logo != null){
			// Uses the logo's minimum width as the text field's left margin; no margin is set when
			// there is no logo.
			searchEt.setLeftMargin(logo.getMinimumWidth());
			
		}
		//初始化输入框
		searchEt.initEditText();

		//设置按钮
		searchIv = (ImageView) layout.findViewById(R.id.searchIv);
		//背景
		if (buttonBg != null) {
			// Without a button drawable the button is GONE, so a listener from setMyClickListener
			// has nothing visible to receive clicks.
			searchIv.setImageDrawable(buttonBg);
			searchIv.setVisibility(VISIBLE);
		} else {
			searchIv.setVisibility(GONE);
		}
	}

	// 获取文字内容
	public String getText() {
		return searchEt.getText().toString();
	}

	/**
	 * 设置监听
	 * 
	 * @param myListener
	 */
	public void setMyFocusChangeListener(OnFocusChangeListener myListener) {
		// Focus, click and touch listeners go to the text field, while setMyClickListener goes to
		// the button image and setLogoClickListener to the logo.
		searchEt.setOnFocusChangeListener(myListener);
	}

	public void setMyEditClickListener(OnClickListener myListener){
		searchEt.setOnClickListener(myListener);
	}
	
	public void setMyTouchListener(OnTouchListener myListener){
		searchEt.setOnTouchListener(myListener);
	}
	
	public void setMyClickListener(OnClickListener myListener) {
		searchIv.setOnClickListener(myListener);
	}

	public void setLogoClickListener(OnClickListener myListener){
		logoIv.setOnClickListener(myListener);
	}
	/**回收*/
	@Override
	protected void finalize() throws Throwable {
		// Drops the references to four of the drawables after the superclass finalizer runs.
		super.finalize();
		buttonBg = null;
		searchBg = null;
		searchleft = null;
		searchright = null;
	}

}
