/*
 * Shows one card's details from values passed in the launching intent: a header with image, name,
 * rarity, type and intro, then a per-level attribute grid driven by minus/plus/upgrade buttons,
 * then two grids of related cards taken from the "matchcards" and "controlcards" strings.
 * COCService supplies the attribute definitions for the card type and one row per level for this
 * card. maxLevel is the number of level rows, so level N reads row N-1. Each button click moves
 * `level` inside [minLevel, maxLevel] and rebuilds the attribute list through
 * setCardLevelAttributeData. Tapping a related card opens a new instance of this activity for that
 * card and finishes the current one.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CardDetailsAdapter;
import com.zenlanor.cyframeandroid.adapter.CardMatchControlAdapter;
import com.zenlanor.cyframeandroid.service.COCService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.view.CardPropertyGridView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardGuideDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private CardPropertyGridView gridView = null;

	private String imageName;
	private String imageUrl;
	private int id;
	private String type;
	private String intro;
	private String quality;
	private String matchCards;
	private String controlCards;
	private int level;
	/**
	 * Both bounds start at 1, so a card with no level rows stays fixed at level 1.
	 */
	private int minLevel = 1;
	private int maxLevel = 1;

	private COCService service;
	private ImageLoadView cardImage;
	private TextView cardName;
	private TextView cardQuality;
	private TextView cardType;
	private TextView cardIntro;
	private LinearLayout cardtypeLayout;

	private Button levelMinusButton;
	private Button levelPlusButton;
	private TextView levelTextView;
	private Button upgradeButton;

	/**
	 * Each row holds an "attribute" key naming a column in the level rows, plus the "image" and
	 * "title" shown for it.
	 */
	private List<Map<String, Object>> attributeData;
	/**
	 * One map per level in ascending order: index 0 is level 1.
	 */
	private List<Map<String, Object>> cardLevelData;
	private CardDetailsAdapter mAdapter;
	/**
	 * The adapter keeps this same list object, which is cleared and refilled in place whenever the
	 * level changes.
	 */
	private List<Map<String, Object>> levelData;

	private CardMatchControlAdapter matchAdapter;
	private CardMatchControlAdapter controlAdapter;
	private CardPropertyGridView matchcardGridView;
	private CardPropertyGridView controlcardGridView;
	private LinearLayout matchcardLayout;
	private LinearLayout controlcardLayout;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.cardguidedetail_title);

		imageName = getIntent().getExtras().getString("name");
		// getExtras must be non-null and "id" must be a decimal integer string, or parseInt throws
		// and the activity fails during setup.
		id = Integer.parseInt(getIntent().getExtras().getString("id"));
		type = getIntent().getExtras().getString("type");
		imageUrl = getIntent().getExtras().getString("image");
		intro = getIntent().getExtras().getString("intro");
		quality = getIntent().getExtras().getString("quality");
		matchCards = getIntent().getExtras().getString("matchcards");
		controlCards = getIntent().getExtras().getString("controlcards");

		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleRightIv.setBackgroundResource(R.drawable.icon_search_selector);
		// All three title icons are hidden, so no icon on this screen can trigger the listener
		// below.
		title.titleRightIv.setVisibility(View.INVISIBLE);
		title.rightIv.setVisibility(View.INVISIBLE);
		title.titleLeftIv.setVisibility(View.INVISIBLE);
		title.titleTv.setText(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override
			public void setRightClick(View v) {
				// 这里点的是rightIv的点击事件，并不是pop中按钮的点击事件
			}

			@Override
			public void setMidClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}

			@Override
			public void setMidRightClick(View v) {
				CommonUtils.startSearchActivity(mContext);
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_cardguidedetail);
		cardImage = (ImageLoadView) contentLayout.findViewById(R.id.iv_card_pic);
		cardName = (TextView) contentLayout.findViewById(R.id.tv_card_name);
		cardQuality = (TextView) contentLayout.findViewById(R.id.tv_card_quality);
		cardType = (TextView) contentLayout.findViewById(R.id.tv_card_type);
		cardIntro = (TextView) contentLayout.findViewById(R.id.tv_card_intro);
		cardtypeLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_cardtype);

		matchcardLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_matchcard);
		controlcardLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_controlcard);

		matchcardGridView = (CardPropertyGridView) contentLayout.findViewById(R.id.gv_matchcard);
		// Both related-card grids use this activity as their listener, and onItemClick tells them
		// apart by the parent view id.
		matchcardGridView.setOnItemClickListener(this);

		controlcardGridView = (CardPropertyGridView) contentLayout.findViewById(R.id.gv_controlcard);
		controlcardGridView.setOnItemClickListener(this);
		gridView = (CardPropertyGridView) contentLayout.findViewById(R.id.carddetail_gridview);

		levelTextView = (TextView) contentLayout.findViewById(R.id.tv_level);
		levelMinusButton = (Button) contentLayout.findViewById(R.id.btn_level_minus);
		levelMinusButton.setOnClickListener(this);
		levelPlusButton = (Button) contentLayout.findViewById(R.id.btn_level_plus);
		levelPlusButton.setOnClickListener(this);
		upgradeButton = (Button) contentLayout.findViewById(R.id.btn_upgrade);
		upgradeButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// initHeaderData reads the fields filled in settingInfo and the views found in initView,
		// so both must have run before this call.
		initHeaderData();
		service = new COCService(mApp.getDBInstance());
		attributeData = service.getCardAttributeList(type);
		cardLevelData = service.getCardDetailsList(type, id);
		levelData = new ArrayList<Map<String, Object>>();
		mAdapter = new CardDetailsAdapter(this, mInflater, levelData);
		level = minLevel;

		if (cardLevelData != null && cardLevelData.size() > 0) {
			// For example, 13 level rows give maxLevel 13; with no rows it stays 1.
			maxLevel = cardLevelData.size();
		}

		// With at most one level row, plus and upgrade are disabled from the start. Minus is
		// always disabled here because `level` starts at minLevel.
		if (level >= maxLevel) {
			levelPlusButton.setClickable(false);
			upgradeButton.setClickable(false);
		}
		levelMinusButton.setClickable(false);
		// The first fill happens before the adapter is attached to gridView on the next line.
		setCardLevelAttributeData(level);
		gridView.setAdapter(mAdapter);
		initMatchCards();
		initControlCards();
	}

	@Override
	protected void onResume() {
		EventReporter2.onPageStart(this, titleName, null);
		super.onResume();
	}

	private void setCardLevelAttributeData(int level) {
		// With no level rows, nothing is built and the attribute grid keeps the empty list it was
		// given.
		if (cardLevelData != null && cardLevelData.size() > 0) {

			// Converts the 1-based level to a row index: level 1 reads row 0, level 13 reads row
			// 12.
			int levelIndex = level - 1;
			levelData.clear();

			for (int attrIndex = 0; attrIndex < attributeData.size(); attrIndex++) {
				// The attribute name is the key into the level row, so every attribute listed for
				// the type must have a non-null value in that row.
				String str = cardLevelData.get(levelIndex).get(attributeData.get(attrIndex).get("attribute")).toString();

				// Skips values rejected by StringUtils.isNotBlankAndEmpty as well as the literal
				// "0". For example, a value of "0" adds nothing, while "120" adds an item showing
				// that attribute's image, title and "120".
				if (!StringUtils.isNotBlankAndEmpty(str) || str.equals("0")) {
					continue;
				}

				Map<String, Object> item = new HashMap<String, Object>();
				item.put("image", attributeData.get(attrIndex).get("image").toString());
				item.put("title", attributeData.get(attrIndex).get("title").toString());
				item.put("value", cardLevelData.get(levelIndex).get(attributeData.get(attrIndex).get("attribute")).toString());
				levelData.add(item);
			}

			// This passes the list the adapter already holds, so the call only refreshes it.
			mAdapter.update(levelData);
		}
	}

	private void initMatchCards() {
		matchAdapter = new CardMatchControlAdapter(this, mInflater);
		matchAdapter.update(getCardListData(matchCards));
		// The section becomes visible only when at least one related card resolved. This code
		// never hides it, so its hidden state comes from the layout.
		if (matchAdapter.getCount() > 0) {
			matchcardLayout.setVisibility(View.VISIBLE);
		}
		matchcardGridView.setAdapter(matchAdapter);
	}

	private void initControlCards() {
		controlAdapter = new CardMatchControlAdapter(this, mInflater);
		controlAdapter.update(getCardListData(controlCards));
		if (controlAdapter.getCount() > 0) {
			controlcardLayout.setVisibility(View.VISIBLE);
		}
		controlcardGridView.setAdapter(controlAdapter);
	}

	/**
	 * Parses "type=id" pairs separated by commas. For example, "kapai=12,fashu=3" produces two
	 * lookups. Each pair whose lookup finds a row adds the first row's eight fields, so the result
	 * can be shorter than the input.
	 */
	private List<Map<String, Object>> getCardListData(String cardlist) {
		List<Map<String, Object>> cardListData = new ArrayList<Map<String, Object>>();
		// An empty string splits into one empty entry, which the check below then skips.
		String[] cards = cardlist.split(",");
		for (int i = 0; i < cards.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			String[] str = cards[i].split("=");
			// 跳过不是"类型=id"格式的项（如空列表）
			if (str.length < 2) {
				continue;
			}
			String cardTypeString = str[0];
			// A non-numeric id after "=" makes parseInt throw; only the text between the first and
			// second "=" is used.
			int cardId = Integer.parseInt(str[1]);
			List<Map<String, Object>> data = service.getCardMatchControlList(cardTypeString, cardId);
			if (data != null && data.size() > 0) {
				item.put("id", data.get(0).get("id").toString());
				item.put("name", data.get(0).get("name").toString());
				item.put("image", data.get(0).get("image").toString());
				item.put("type", data.get(0).get("type").toString());
				item.put("quality", data.get(0).get("quality").toString());
				item.put("intro", data.get(0).get("intro").toString());
				item.put("matchcards", data.get(0).get("matchcards").toString());
				item.put("controlcards", data.get(0).get("controlcards").toString());
				cardListData.add(item);
			}
		}
		return cardListData;
	}

	private void initHeaderData() {
		cardImage.setDefBitmapResID(R.drawable.def_menu_small_bg);
		cardImage.loadImage(imageUrl);
		cardName.setText(imageName);

		// Rarity falls back to the item0 string and the base drawable. Codes "1" to "4" pick item1
		// to item4, and "1" shares its drawable with the fallback.
		String mQuality = mResources.getString(R.string.cardguide_filter_item0);
		int color = R.drawable.bg_card_quality_type;
		if (quality.equals("1")) {
			mQuality = mResources.getString(R.string.cardguide_filter_item1);
			color = R.drawable.bg_card_quality_type;
		} else if (quality.equals("2")) {
			mQuality = mResources.getString(R.string.cardguide_filter_item2);
			color = R.drawable.bg_card_quality_type1;
		} else if (quality.equals("3")) {
			mQuality = mResources.getString(R.string.cardguide_filter_item3);
			color = R.drawable.bg_card_quality_type2;
		} else if (quality.equals("4")) {
			mQuality = mResources.getString(R.string.cardguide_filter_item4);
			color = R.drawable.bg_card_quality_type3;
		}
		cardQuality.setText("稀有度：" + mQuality);
		cardtypeLayout.setBackgroundResource(color);

		// Type codes "jianzhu", "kapai" and "fashu" map to item5, item6 and item7; any other code
		// shows the item0 string.
		String mType = mResources.getString(R.string.cardguide_filter_item0);
		if (type.equals("jianzhu")) {
			mType = mResources.getString(R.string.cardguide_filter_item5);
		} else if (type.equals("kapai")) {
			mType = mResources.getString(R.string.cardguide_filter_item6);
		} else if (type.equals("fashu")) {
			mType = mResources.getString(R.string.cardguide_filter_item7);
		}
		cardType.setText("类型：" + mType);

		// A blank or empty intro is shown as "无" instead of an empty line.
		cardIntro.setText(StringUtils.isBlankAndEmpty(intro) ? "无" : intro);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Going down always re-enables plus and upgrade, then clamps at minLevel. For example,
		// level 2 becomes 1 and minus is disabled.
		case R.id.btn_level_minus:
			level--;
			levelPlusButton.setClickable(true);
			upgradeButton.setClickable(true);
			if (level <= minLevel) {
				level = minLevel;
				levelMinusButton.setClickable(false);
			} else {
				levelMinusButton.setClickable(true);
			}
			levelTextView.setText("Lv" + level);
			setCardLevelAttributeData(level);
			break;
		// Plus and upgrade behave the same way: each raises the level by one and clamps at
		// maxLevel. For example, with maxLevel 3, level 2 becomes 3 and both are disabled.
		case R.id.btn_level_plus:
		case R.id.btn_upgrade:
			level++;
			levelMinusButton.setClickable(true);
			if (level >= maxLevel) {
				level = maxLevel;
				levelPlusButton.setClickable(false);
				upgradeButton.setClickable(false);
			} else {
				levelPlusButton.setClickable(true);
			}
			// The label is only written on clicks, so before the first click it shows the text
			// from the layout.
			levelTextView.setText("Lv" + level);
			setCardLevelAttributeData(level);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// item stays null for any other grid id, so such a click does nothing.
		Map<String, Object> item = null;
		switch (parent.getId()) {
		case R.id.gv_matchcard:
			item = (Map<String, Object>) matchAdapter.getItem(position);
			break;
		case R.id.gv_controlcard:
			item = (Map<String, Object>) controlAdapter.getItem(position);
			break;
		}
		if (item != null) {
			Intent intent = new Intent();
			// The tapped card opens in a new instance of this same screen. finish then drops the
			// current card, so Back skips it.
			intent.setClass(mContext, CardGuideDetailsActivity.class);
			intent.putExtra(GlobalConstant.DETAILID, item.get("id").toString());
			intent.putExtra(GlobalConstant.DETAILNAME, item.get("name").toString());
			intent.putExtra(GlobalConstant.DETAILIMAGE, item.get("image").toString());
			intent.putExtra(GlobalConstant.DETAILTYPE, item.get("type").toString());
			intent.putExtra(GlobalConstant.DETAILQUALITY, item.get("quality").toString());
			intent.putExtra(GlobalConstant.DETAILINTRO, item.get("intro").toString());
			intent.putExtra(GlobalConstant.DETAILMATCHCARDS, item.get("matchcards").toString());
			intent.putExtra(GlobalConstant.DETAILCONTROLCARDS, item.get("controlcards").toString());
			startActivity(intent);
			finish();
		}
	}

}
