/*
 * Fills a sticky-header list with two kinds of row: skill rows first, then one row per ArmDbModel.
 * The constructor reads the row lists from a map. From typePlace it derives the position where
 * each section starts and that section's letter, grouping rows by the first character of each
 * entry. getView sends positions below the skill count to skillData and shifts the rest onto
 * mData. Skill rows are inflated fresh each time, while data rows reuse a ViewHolder tag. The
 * section arrays back the SectionIndexer methods, and getHeaderView and getHeaderId read typePlace
 * at the same positions as the list.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.ArmDbModel;
import com.zenlanor.cyframeandroid.bean.ArmSkillItem;
import com.zenlanor.cyframeandroid.bean.SwitchImageTextBean;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersAdapter;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 兵种列表
 */
public class ArmDetailsAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	/**
	 * Caches the header's text view inside a recycled list_header view.
	 */
	class HeaderViewHolder {
		TextView text;
	}

	/**
	 * Caches the views of an armdetail_list_item row and is stored as that row's tag.
	 */
	class ViewHolder {
		TextView leftTv;
		ImageLoadView leftimgIv;
		TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, buildTv, upgradeTv,tv9;
		
		TextView tv14,tv15,tv16,tv17,tv20,tv30;
		
	}

	private final Context mContext;
	
	/**
	 * Start position of each typePlace group, in ascending order; it is {0} when typePlace is
	 * empty.
	 */
	private int[] mSectionIndices;
	/**
	 * First character of each group, parallel to mSectionIndices; getSections returns it.
	 */
	private Character[] mSectionLetters;
	private String[] mCountries;
	private List<ArmDbModel> mData;
	/**
	 * One text per list position: its first character decides the section and the whole text
	 * decides the header.
	 */
	private List<String> typePlace;
	private List<ArmSkillItem> skillData;//兵种技能
	private List<String> skillTitle;
	private String icon;
	
	private LayoutInflater mInflater;
	/**
	 * Number of leading skill rows; it stays 0 when no skilldata is given, so every position then
	 * maps straight onto mData.
	 */
	private int skillDataCount = 0;

	/**
	 * Reads item, typePlace, skilldata and skilltitle from the map; item and typePlace are used
	 * without a null check, so both must be present.
	 */
	public ArmDetailsAdapter(Context context, Map<String, Object> map) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = (List<ArmDbModel>) map.get("item");
		typePlace = (List<String>) map.get("typePlace");

		mCountries = mContext.getResources().getStringArray(R.array.countries);
		
		skillData = (List<ArmSkillItem>) map.get("skilldata");
		skillTitle = (List<String>) map.get("skilltitle");

		if(skillData!=null){
			skillDataCount = skillData.size();
		}
		// Indices must be computed before letters, because getSectionLetters reads
		// mSectionIndices.
		mSectionIndices = getSectionIndices(typePlace);
		mSectionLetters = getSectionLetters(typePlace);

	}

	/**
	 * Walks the typePlace field and records each index whose first character differs from the
	 * previous entry's, so ["A1","A2","B1","C1"] gives [0,2,3]. Only adjacent changes count, so a
	 * letter that comes back later starts a new section. Each entry needs at least one character
	 * for charAt(0), and an empty list yields {0}.
	 */
	private int[] getSectionIndices(List<String> typePlace2) {
		if (typePlace.size() != 0) {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		char lastFirstChar = typePlace.get(0).charAt(0);
		sectionIndices.add(0);
		for (int i = 1; i < typePlace.size(); i++) {
			if (typePlace.get(i).charAt(0) != lastFirstChar) {
				lastFirstChar = typePlace.get(i).charAt(0);
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
		}
		return new int[]{0};
	}

	/**
	 * One letter per section: the first character of the entry where that section starts. An
	 * empty list has no entry to take a letter from, so it gives no letters.
	 */
	private Character[] getSectionLetters(List<String> typePlace2) {
		// With indices [0,2,3] over ["A1","A2","B1","C1"] the letters are 'A', 'B' and 'C'.
		Character[] letters = new Character[typePlace.isEmpty() ? 0 : mSectionIndices.length];
		for (int i = 0; i < letters.length; i++) {
			letters[i] = typePlace.get(mSectionIndices[i]).charAt(0);
		}
		return letters;
	}

	/**
	 * Skill rows come before data rows, so the count is the sum of both lists.
	 */
	public int getCount() {
		if(skillData == null){
			return mData.size();
		}else{
			return mData.size()+skillData.size();
		}
	}
	private int getSize(){
		if(mData == null){
			return 0;
		}else{
			return mData.size();
		}
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Positions 0 to skillDataCount-1 are skill rows and later ones are data rows; for example,
	 * with 4 skill rows, position 6 shows mData index 2.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if(skillDataCount>0&&position <skillDataCount){
			// skill rows are never recycled
			convertView = null;
			// The layout follows the number of skill column titles: 6 picks arm_list_skill_item1
			// and 5 picks arm_list_skill_item.
			if(skillTitle.size() == 6){
				convertView = mInflater.inflate(
						R.layout.arm_list_skill_item1, null);
			}else if(skillTitle.size() == 5){
				convertView = mInflater.inflate(
						R.layout.arm_list_skill_item, null);
			}
			
			// Only the first skill row shows the title strip filled from skillTitle; the sixth
			// title is set only when six titles exist.
			if(position == 0){
				LinearLayout lintitle = (LinearLayout) convertView.findViewById(R.id.skill_item_title);
				lintitle.setVisibility(View.VISIBLE);
				TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
				TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
				TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
				TextView tv4 = (TextView) convertView.findViewById(R.id.tv4);
				TextView tv5 = (TextView) convertView.findViewById(R.id.tv5);
				TextView tv6 = (TextView) convertView.findViewById(R.id.tv6);
				tv1.setText(skillTitle.get(0));
				tv2.setText(skillTitle.get(1));
				tv3.setText(skillTitle.get(2));
				tv4.setText(skillTitle.get(3));
				tv5.setText(skillTitle.get(4));
				if(skillTitle.size() == 6){
					tv6.setText(skillTitle.get(5));
				}
			}
			TextView tv1 = (TextView) convertView.findViewById(R.id.jndj);
			TextView tv2 = (TextView) convertView.findViewById(R.id.gwdj);
			TextView tv3 = (TextView) convertView.findViewById(R.id.item_yxsj);
			TextView tv4 = (TextView) convertView.findViewById(R.id.zhsd);
			TextView tv5 = (TextView) convertView.findViewById(R.id.yxbj);
			TextView tv6 = (TextView) convertView.findViewById(R.id.sxdby);
			TextView tv7 = (TextView) convertView.findViewById(R.id.hftl);
			// Skill row i shows skillData entry i directly, with no offset.
			ArmSkillItem item = skillData.get(position);
			tv1.setText(item.getText1());
			tv2.setText(item.getText2());
			tv3.setText(item.getText3());
			tv4.setText(item.getText4());
			tv5.setText(item.getText5());
			tv6.setText(item.getText6());
			tv7.setText(item.getText7());
			// With exactly four skill entries, the last three cells of every skill row are hidden.
			if(skillData.size() == 4){
				tv5.setVisibility(View.GONE);
				tv6.setVisibility(View.GONE);
				tv7.setVisibility(View.GONE);
			}
		}else{
			position = position-skillDataCount;

			// A new view builds its ViewHolder so findViewById runs once per inflated row; a
			// recycled view hands back its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.armdetail_list_item, parent, false);
	
				holder.leftTv = (TextView) convertView.findViewById(R.id.leftTv);
				holder.leftimgIv = (ImageLoadView) convertView.findViewById(R.id.leftimgIv);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
				holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
				holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
				holder.tv7 = (TextView) convertView.findViewById(R.id.tv7);
				holder.tv8 = (TextView) convertView.findViewById(R.id.tv8);
				holder.tv9 = (TextView) convertView.findViewById(R.id.tv9);
				holder.tv14 = (TextView) convertView.findViewById(R.id.tv14);
				holder.tv15 = (TextView) convertView.findViewById(R.id.tv15);
				holder.tv16 = (TextView) convertView.findViewById(R.id.tv16);
				holder.tv17 = (TextView) convertView.findViewById(R.id.tv17);
				holder.tv20 = (TextView) convertView.findViewById(R.id.tv20);
				holder.tv30 = (TextView) convertView.findViewById(R.id.tv30);
				holder.buildTv = (TextView) convertView.findViewById(R.id.buildTv);
				holder.upgradeTv = (TextView) convertView.findViewById(R.id.upgradeTv);
	
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	
			// a recycled skill row carries no holder
			if( null == holder){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.armdetail_list_item, parent, false);
	
				holder.leftTv = (TextView) convertView.findViewById(R.id.leftTv);
				holder.leftimgIv = (ImageLoadView) convertView.findViewById(R.id.leftimgIv);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
				holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
				holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
				holder.tv7 = (TextView) convertView.findViewById(R.id.tv7);
				holder.tv8 = (TextView) convertView.findViewById(R.id.tv8);
				holder.tv9 = (TextView) convertView.findViewById(R.id.tv9);
				holder.tv14 = (TextView) convertView.findViewById(R.id.tv14);
				holder.tv15 = (TextView) convertView.findViewById(R.id.tv15);
				holder.tv16 = (TextView) convertView.findViewById(R.id.tv16);
				holder.tv17 = (TextView) convertView.findViewById(R.id.tv17);
				holder.tv20 = (TextView) convertView.findViewById(R.id.tv20);
				holder.tv30 = (TextView) convertView.findViewById(R.id.tv30);
				holder.buildTv = (TextView) convertView.findViewById(R.id.buildTv);
				holder.upgradeTv = (TextView) convertView.findViewById(R.id.upgradeTv);
	
				convertView.setTag(holder);
			}
	
			// Every mData lookup from here on uses the shifted position, so it indexes mData and
			// not the whole list.
			holder.leftTv.setText(mData.get(position).getIconText());
			holder.leftimgIv.setDefBitmapResID(R.drawable.loading_default);
			holder.leftimgIv.loadImage(mData.get(position).getIcon());
		
			
			List<Object> up = mData.get(position).getUpData();
			// The number of upData values decides how many columns are filled. Counts 3 to 7 are
			// handled, and the columns not used are hidden. Columns a recycled row hid are shown
			// again first.
			holder.tv4.setVisibility(View.VISIBLE);
			holder.tv5.setVisibility(View.VISIBLE);
			holder.tv6.setVisibility(View.VISIBLE);
			holder.tv14.setVisibility(View.VISIBLE);
			holder.tv15.setVisibility(View.VISIBLE);
			holder.tv16.setVisibility(View.VISIBLE);
			holder.tv17.setVisibility(View.VISIBLE);
			// Example: 7 values fill tv1 to tv5, tv14 and tv16, leaving tv6, tv15 and tv17 hidden.
			switch (up.size()) {
			case 3:
				holder.tv1.setText(up.get(0).toString());
				holder.tv2.setText(up.get(1).toString());
				holder.tv3.setText(up.get(2).toString());
				holder.tv4.setVisibility(View.GONE);
				holder.tv5.setVisibility(View.GONE);
				holder.tv6.setVisibility(View.GONE);
				holder.tv14.setVisibility(View.GONE);
				holder.tv15.setVisibility(View.GONE);
				holder.tv16.setVisibility(View.GONE);
				holder.tv17.setVisibility(View.GONE);
				break;
			case 4:
				holder.tv1.setText(up.get(0).toString());
				holder.tv2.setText(up.get(1).toString());
				holder.tv3.setText(up.get(2).toString());
				// The fourth value goes through round, which returns it unchanged.
				holder.tv4.setText(round(up.get(3).toString()));
				holder.tv5.setVisibility(View.GONE);
				holder.tv6.setVisibility(View.GONE);
				holder.tv14.setVisibility(View.GONE);
				holder.tv15.setVisibility(View.GONE);
				holder.tv16.setVisibility(View.GONE);
				holder.tv17.setVisibility(View.GONE);
				break;
			case 5:
				holder.tv1.setText(up.get(0).toString());
				holder.tv2.setText(up.get(1).toString());
				holder.tv3.setText(up.get(2).toString());
				holder.tv4.setText(round(up.get(3).toString()));
				holder.tv5.setText(up.get(4).toString());
				holder.tv6.setVisibility(View.GONE);
				holder.tv14.setVisibility(View.GONE);
				holder.tv15.setVisibility(View.GONE);
				holder.tv16.setVisibility(View.GONE);
				holder.tv17.setVisibility(View.GONE);
				break;
			case 6:
				holder.tv1.setText(up.get(0).toString());
				holder.tv2.setText(up.get(1).toString());
				holder.tv3.setText(up.get(2).toString());
				holder.tv4.setText(round(up.get(3).toString()));
				holder.tv5.setText(up.get(4).toString());
				holder.tv6.setText(up.get(5).toString());
				holder.tv14.setVisibility(View.GONE);
				holder.tv15.setVisibility(View.GONE);
				holder.tv16.setVisibility(View.GONE);
				holder.tv17.setVisibility(View.GONE);
				break;
			case 7:
				holder.tv1.setText(up.get(0).toString());
				holder.tv2.setText(up.get(1).toString());
				holder.tv3.setText(up.get(2).toString());
				holder.tv4.setText(round(up.get(3).toString()));
				holder.tv5.setText(up.get(4).toString());
				holder.tv14.setText(up.get(5).toString());
				holder.tv16.setText(up.get(6).toString());
				holder.tv6.setVisibility(View.GONE);
				holder.tv15.setVisibility(View.GONE);
				holder.tv17.setVisibility(View.GONE);
				break;
	
			// Any other count leaves the row's texts as they were.
			default:
				break;
			}
			// The down cells need at least three entries; a shorter list leaves the labels, tv7 to
			// tv9 and the tv20/tv30 rows as a recycled view had them.
			List<SwitchImageTextBean> down = mData.get(position).getDownData();
			if(down.size() >= 3){
			// The first entry's isShowBase picks the label pair: base level and train cost when it
			// is true, otherwise lab level and research cost.
			if(down.get(0).isShowBase()){
				holder.buildTv.setText(mContext.getString(R.string.list_item_base_leavel));
				holder.upgradeTv.setText(mContext.getString(R.string.list_item_train_ugrade));
			}else{
				holder.buildTv.setText(R.string.list_item_lab_level);
				holder.upgradeTv.setText(R.string.list_item_research_cost);
			}
			holder.tv7.setText(down.get(0).getContent().toString());
			holder.tv8.setText(down.get(1).getContent().toString());
			// A type other than -1 is used as a drawable resource id; the bounds are set by hand
			// because setCompoundDrawables draws with whatever bounds the drawable already has.
			if(down.get(1).getType()!=-1){
				Drawable d = mContext.getResources().getDrawable(down.get(1).getType()); 
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
				holder.tv8.setCompoundDrawables(d, null, null, null);
			}else{
				// Clearing the drawable keeps a recycled row from showing the previous row's icon.
				holder.tv8.setCompoundDrawables(null, null, null, null);
			}
			holder.tv9.setText(down.get(2).getContent().toString());
			if(down.get(2).getType()!=-1){
				Drawable d2 = mContext.getResources().getDrawable(down.get(2).getType()); 
				d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight()); 
				holder.tv9.setCompoundDrawables(d2, null, null, null);
			}else{
				holder.tv9.setCompoundDrawables(null, null, null, null);
			}
			
			// Only exactly five entries show the tv20 and tv30 rows; the code toggles their parent
			// views rather than the texts.
			if(down.size() == 5){
				holder.tv20.setText(down.get(3).getContent().toString());
				holder.tv30.setText(down.get(4).getContent().toString());
				((View) holder.tv20.getParent()).setVisibility(View.VISIBLE);
				((View) holder.tv30.getParent()).setVisibility(View.VISIBLE);
			}else{
				((View) holder.tv20.getParent()).setVisibility(View.GONE);
				((View) holder.tv30.getParent()).setVisibility(View.GONE);
			}
			
		}
		}
		return convertView;
	}

	/**
	 * The header text is the typePlace entry at the same list position, so typePlace needs an
	 * entry for every position the list asks about.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.list_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.contentTv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		holder.text.setText(typePlace.get(position));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with the same typePlace text share a header.
		return typePlace.get(position).hashCode();
	}

	/**
	 * Clamps the section into range, then returns its start position; with [0,2,3], section 5
	 * becomes 2 and returns 3, and section -1 returns 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	/**
	 * Returns the index just before the first section start that exceeds the position; with
	 * [0,2,3], position 2 gives 1, position 9 falls through to 2, and a negative position gives
	 * -1.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	/**
	 * Returns its input unchanged; getView sends the fourth upData value through it.
	 */
	public String round(String str) {

		return str;
	}

}
