/*
 * Shows one page of menu tiles, each starting an activity whose class name comes from the
 * channel_intent_item array. When type is 1 the page is menu_page1, with nine tiles and three
 * count badges; any other type gives menu_page2, with one tile. refreshView reads counters from
 * SPUtil preferences. The news counter goes on the news tile, the sum of four counters on the
 * video tile, and the sum of seven on the form tile. A badge shows only when its total is
 * positive. Tapping the news tile resets its stored counter.
 */
package com.zenlanor.cyframeandroid.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.widget.CYouBadgeView;
import com.zenlanor.strategy.cr.R;

/**
 * After a recreation through the no-argument constructor, type and sp are not set from this
 * class's two-argument constructor, and refreshView then builds its own SPUtil.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends BaseFragment implements View.OnClickListener{
	
	private LinearLayout newsLl;
	private LinearLayout videoLl;
	private LinearLayout formLl;
	private LinearLayout calculatorLl;
	private LinearLayout baseCampLl;
	private LinearLayout facilityLl;
	private LinearLayout armLl;
	private LinearLayout defenseLl;
	private LinearLayout resourceLl;

	private LinearLayout otherLl;
	
	/**
	 * Activity class names, read by onClick at indexes 0 to 9, one index per tile.
	 */
	private String[] intent_arr;
	
	/**
	 * The badges are created only for page 1, so on page 2 they stay null and refreshView skips
	 * them.
	 */
	private CYouBadgeView newsBv;
	private CYouBadgeView videoBv;
	private CYouBadgeView campBv;
	
	protected SPUtil sp;
	
	public MenuFragment(){
		
	}
	
	public MenuFragment(int type,SPUtil sp){
		this.type=type;
		this.sp=sp;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentLayout = null;
		intent_arr=getActivity().getResources().getStringArray(R.array.channel_intent_item);
		// Only type 1 gives the first page; every other value gives the second.
		if (type==1) {
			contentLayout=inflater.inflate(R.layout.menu_page1, null);
			newsLl=(LinearLayout) contentLayout.findViewById(R.id.newsLl);
			newsLl.setOnClickListener(this);
			newsBv=new CYouBadgeView(getActivity(), newsLl);
			newsBv.setTextColor(Color.WHITE);
			newsBv.setTextSize(12);
			newsBv.setBadgePosition(CYouBadgeView.POSITION_TOP_RIGHT);
			
			videoLl=(LinearLayout) contentLayout.findViewById(R.id.videoLl);
			videoLl.setOnClickListener(this);
			videoBv=new CYouBadgeView(getActivity(), videoLl);
			videoBv.setTextColor(Color.WHITE);
			videoBv.setTextSize(12);
			videoBv.setBadgePosition(CYouBadgeView.POSITION_TOP_RIGHT);

			formLl=(LinearLayout) contentLayout.findViewById(R.id.formLl);
			formLl.setOnClickListener(this);
			// The badge stored in campBv is attached to the form tile.
			campBv=new CYouBadgeView(getActivity(), formLl);
			campBv.setTextColor(Color.WHITE);
			campBv.setTextSize(12);
			campBv.setBadgePosition(CYouBadgeView.POSITION_TOP_RIGHT);
			
			calculatorLl=(LinearLayout) contentLayout.findViewById(R.id.calculatorLl);
			calculatorLl.setOnClickListener(this);
			
			baseCampLl=(LinearLayout) contentLayout.findViewById(R.id.baseCampLl);
			baseCampLl.setOnClickListener(this);
			
			facilityLl=(LinearLayout) contentLayout.findViewById(R.id.facilityLl);
			facilityLl.setOnClickListener(this);
			
			armLl=(LinearLayout) contentLayout.findViewById(R.id.armLl);
			armLl.setOnClickListener(this);
			
			defenseLl=(LinearLayout) contentLayout.findViewById(R.id.defenseLl);
			defenseLl.setOnClickListener(this);
			
			resourceLl=(LinearLayout) contentLayout.findViewById(R.id.resourceLl);
			resourceLl.setOnClickListener(this);

		}else {
			contentLayout=inflater.inflate(R.layout.menu_page2, null);
			otherLl=(LinearLayout) contentLayout.findViewById(R.id.otherLl);
			otherLl.setOnClickListener(this);
		}
		// Badges are set from the stored counts before the view is returned.
		refreshView();
		return contentLayout;
	}

	
	public void refreshView(){
		// When no SPUtil was passed in, one is created here over GlobalConstant.PREFSNAME.
		if (sp==null) {
			sp=new SPUtil(getActivity(), GlobalConstant.PREFSNAME);
		}
		// Each counter defaults to 0 when it is not stored.
		int news=sp.getValue(GlobalConstant.XINWEN, 0);
		int siben=sp.getValue(GlobalConstant.SIBEN, 0);
		int wuben=sp.getValue(GlobalConstant.WUBEN, 0);
		int liuben=sp.getValue(GlobalConstant.LIUBEN, 0);
		int qiben=sp.getValue(GlobalConstant.QIBEN, 0);
		int baben=sp.getValue(GlobalConstant.BABEN, 0);
		int jiuben=sp.getValue(GlobalConstant.JIUBEN, 0);
		int shiben=sp.getValue(GlobalConstant.SHIBEN, 0);
		int zhanshu=sp.getValue(GlobalConstant.ZHANSHU, 0);
		int danren=sp.getValue(GlobalConstant.DANREN, 0);
		int buluoduizhan=sp.getValue(GlobalConstant.BULUODUIZHAN, 0);
		int qiangziyuan=sp.getValue(GlobalConstant.QIANGZIYUAN, 0);
		
		// A badge is shown only for a positive count; zero or a negative value hides it.
		if (newsBv!=null && news>0) {
			newsBv.setText(news+"");
			newsBv.show();
		}else if (newsBv!=null) {
			newsBv.hide();
		}
		
		// For example, zhanshu 2, danren 1 and the other two at 0 give "3" on the video tile.
		int tempnum=zhanshu+danren+qiangziyuan+buluoduizhan;
		
		if (videoBv!=null && tempnum>0) {
			videoBv.setText(tempnum+"");
			videoBv.show();
		}else if (videoBv!=null) {
			videoBv.hide();
		}
		
		// The seven counters read above are summed for the badge on the form tile.
		tempnum=siben+wuben+liuben+qiben+baben+jiuben+shiben;
		
		if (campBv!=null && tempnum>0) {
			campBv.setText(tempnum+"");
			campBv.show();
		}else if (campBv!=null) {
			campBv.hide();
		}
	}
	
	
	/**
	 * If bv exists, only its text changes and its visibility is left alone. Otherwise a new badge
	 * is created, styled and shown on v; it is held only in the parameter, so the badge fields
	 * keep their old values.
	 */
	public void setNumberTv(View v,int num,CYouBadgeView bv){
		
		if (bv!=null) {
			bv.setText(String.valueOf(num));
		}else {
			bv=new CYouBadgeView(getActivity(), v);
			bv.setText(String.valueOf(num));
			bv.setTextColor(Color.WHITE);
			bv.setTextSize(12);
			bv.setBadgePosition(CYouBadgeView.POSITION_TOP_RIGHT);
			bv.show();
		}		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.resourceLl:
			intent.setClassName(getActivity(), intent_arr[8]);
			break;
		case R.id.newsLl:
			intent.setClassName(getActivity(), intent_arr[0]);
			// Only the stored counter is reset here; the news badge changes the next time
			// refreshView runs.
			sp.setValue(GlobalConstant.XINWEN, 0);
			break;
		case R.id.videoLl:
			// Unlike the other tiles, the video tile also passes a type and a title to the started
			// activity.
			intent.setClassName(getActivity(), intent_arr[1]);
			// The video list: VideosAdapter's rows with the play icon (type 0), under the tile's name.
			intent.putExtra("type", 0);
			intent.putExtra("titleName", getString(R.string.menu_video));
			break;
		case R.id.formLl:
			intent.setClassName(getActivity(), intent_arr[2]);
			break;
		case R.id.calculatorLl:
			intent.setClassName(getActivity(), intent_arr[3]);
			break;
		case R.id.baseCampLl:
			intent.setClassName(getActivity(), intent_arr[4]);
			break;
		case R.id.facilityLl:
			intent.setClassName(getActivity(), intent_arr[5]);
			break;
		case R.id.armLl:
			intent.setClassName(getActivity(), intent_arr[6]);
			break;
		case R.id.defenseLl:
			intent.setClassName(getActivity(), intent_arr[7]);
			break;
		case R.id.otherLl:
			intent.setClassName(getActivity(), intent_arr[9]);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
}
