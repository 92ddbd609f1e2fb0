/*
 * Simulates opening one box. initData loads the box row chosen by the intent's id and level, then
 * builds the full card list on a background thread. calculate decides how many cards of each
 * quality the box holds and splits each count over distinct cards through addCard2. The result is
 * stored in mCardList, and CaculateHandle shows the total on the main thread. Until caculateFinish
 * is set, clicks are ignored; afterwards each tap on the box calls rollCard to reveal the next
 * card in list order, and a tap after the last card closes the screen.
 */
package com.zenlanor.cyframeandroid;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.BoxCardBean;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

import org.jsoup.helper.StringUtil;

public class SimulateBoxActivity extends BaseActivity implements View.OnClickListener{

	public static final String REQ_TITLE = "req_title";
	public static final String REQ_BOX_ID = "req_box_id";
	public static final String REQ_BOX_LEVEL = "req_box_level";
	
	private ImageLoadView mCardView;
	private ImageLoadView mBoxView;
	private TextView mNameView;
	private TextView mNumView;
	private TextView mCountdownView;
	private TextView mQualityView;
	private int mRollCount;
	private Typeface mTypeface;
	
	/**
	 * Replaced as a whole by the background thread in initData, then read by rollCard and onClick
	 * on the main thread through the mRollCount index.
	 */
	private List<BoxCardBean> mCardList = new ArrayList<BoxCardBean>();
	/**
	 * Gate for onClick: set only after the background calculation has stored mCardList and posted
	 * its message, so taps before then do nothing.
	 */
	private boolean caculateFinish = false;
	/**
	 * Created with the activity, so its messages are handled on the main thread; onDestroy sets it
	 * to null so a calculation finishing later posts nothing.
	 */
	private CaculateHandle mHandler = new CaculateHandle();
	
	@Override
	protected void settingInfo() {
		// A missing or empty title extra falls back to a fixed default title.
		titleName = getIntent().getStringExtra(REQ_TITLE);
		if (TextUtils.isEmpty(titleName)) {
			titleName = "模拟开箱";
		}
		CYouTitlePlus title = new CYouTitlePlus(SimulateBoxActivity.this);
		title.titleTv.setText(titleName);
		title.titleRightIv.setVisibility(View.GONE);
		title.titleLeftIv.setVisibility(View.GONE);
		title.setMyTitlePlusPListener(new com.zenlanor.cyframeandroid.widget.CYouTitlePlus.MyTitlePlusListener() {
			
			@Override
			public void setRightClick(View v) {
				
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
				
			}
		});
		this.setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_simulate_box);
		// Loads a font from the assets; only the count and countdown texts use it.
		mTypeface = Typeface.createFromAsset(getAssets(), "Supercell-magic-webfont.ttf"); 
		mCardView = (ImageLoadView) contentLayout.findViewById(R.id.ivCard);
		mBoxView = (ImageLoadView) contentLayout.findViewById(R.id.ivBox);
		mNameView = (TextView) contentLayout.findViewById(R.id.tvName);
		mNumView = (TextView) contentLayout.findViewById(R.id.tvNum);
		mCountdownView = (TextView) contentLayout.findViewById(R.id.tvCountdown);
		mQualityView = (TextView) contentLayout.findViewById(R.id.tvQuality);
		mCountdownView.setTypeface(mTypeface);
		mNumView.setTypeface(mTypeface);
		mBoxView.setOnClickListener(this);
		// Taps anywhere on the container go to onClick, which closes the screen only once every
		// card has been shown.
		contentLayout.findViewById(R.id.llContainer).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		caculateFinish = false;
		int id = getIntent().getIntExtra(REQ_BOX_ID, -1);
		final int level = getIntent().getIntExtra(REQ_BOX_LEVEL, -1);
		// Resets the reveal index so rollCard starts with the first card.
		mRollCount = 0;
		final DbModel dbModel = getDbModel(id, level);
		mBoxView.setDefBitmapResID(R.drawable.transparent);
		// The box image is loaded at once, before the card list exists.
		mBoxView.loadImage(dbModel.getString("image"));
		Thread t = new Thread() {
			public void run() {
				// calculate runs off the main thread; the empty list is replaced only when it
				// completes.
				mCardList = calculate(dbModel, level);
				// the activity may have been destroyed in the meantime
				CaculateHandle handler = mHandler;
				if(handler != null) {
					handler.sendEmptyMessage(0);
				}
				// Set after the message is posted, so a tap handled between the two is still
				// ignored.
				caculateFinish  = true;
			};
		};
		t.start();
	}
	
	@Override
	protected void onResume() {
		EventReporter2.onPageStart(this, "模拟开箱详情页", null);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Drops any pending message and clears the field, which the worker thread checks before
		// posting.
		if(mHandler != null) {
			mHandler.removeMessages(0);
			mHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Loads the box row for id and level. For any level other than 1 it also loads the level-1 row
	 * and copies differentspells, randomspells, rarechance and epicchance from it wherever the
	 * level's own value is 0. Example: level 3 with rarechance 0 and a level-1 rarechance of 10
	 * ends with 10. If either row is null, nothing is copied.
	 */
	private DbModel getDbModel(int id, int level) {
		DbModel dbModel =  COCUtil.getBoxDetail(id, level);
		if(level != 1) {
			//非阶段1的数据库仅配置了阶段1中没有的字段，和阶段1的共通数据从阶段1获取
			DbModel dbModel1 = COCUtil.getBoxDetail(id, 1);
			if(dbModel1 != null && dbModel != null) {
				if(dbModel.getInt("differentspells") == 0) {
					dbModel.set("differentspells", dbModel1.get("differentspells"));
				}
				if(dbModel.getInt("randomspells") == 0) {
					dbModel.set("randomspells", dbModel1.get("randomspells"));
				}
				if(dbModel.getInt("rarechance") == 0) {
					dbModel.set("rarechance", dbModel1.get("rarechance"));
				}
				if(dbModel.getInt("epicchance") == 0) {
					dbModel.set("epicchance", dbModel1.get("epicchance"));
				}
			}
		}
		return dbModel;
	}
	
	/**
	 * Rolls how many cards of each quality (1 common to 4 legendary) the box yields, then splits
	 * each count over distinct cards. A cardnumber of 0 gives an empty list.
	 */
	private List<BoxCardBean> calculate(DbModel model, int level) {
		int cardNum = model.getInt("cardnumber");
		if(cardNum == 0) {
			return new ArrayList<BoxCardBean>();
		}
		// Each guarantee counts only when its column holds a numeric string; anything else counts
		// as 0.
		int ensureRare = StringUtil.isNumeric(model.getString("ensurerare")) ? 
				model.getInt("ensurerare") : 0;
		int ensureEpic = StringUtil.isNumeric(model.getString("ensureepic")) ? 
				model.getInt("ensureepic") : 0;
		int ensureLegend =  StringUtil.isNumeric(model.getString("ensurelegend")) ? 
				model.getInt("ensurelegend") : 0;
		String epicprobabiliryStr = model.getString("epicprobabiliry");
		// An epicprobabiliry such as "25%" gives a 25 in 100 chance of one more guaranteed epic,
		// and a plain number such as "4" gives a 1 in 4 chance; an empty value or "0" skips the
		// roll.
		if(!TextUtils.isEmpty(epicprobabiliryStr) && !"0".equals(epicprobabiliryStr)) {
			boolean b = false;
			if(epicprobabiliryStr.contains("%")){
				int percent = Integer.parseInt(epicprobabiliryStr.substring(0,epicprobabiliryStr.indexOf("%")));
				b = random(percent, 100);
			} else if(StringUtil.isNumeric(epicprobabiliryStr)){
				b = random(1, Integer.parseInt(epicprobabiliryStr));
			}
			if(b) {
				ensureEpic ++;
			}
		}
		// Cards left to roll after the guarantees; e.g. cardnumber 8 with 1 guaranteed rare and 1
		// guaranteed epic leaves 6 random cards.
		int randomCardNum = cardNum - ensureRare - ensureEpic - ensureLegend;
		int commonNum = 0;
		int rareNum = ensureRare;
		int epicNum = ensureEpic;
		int legendNum = ensureLegend;
		int rareChance = StringUtil.isNumeric(model.getString("rarechance")) ? 
				model.getInt("rarechance") : 0;
		int epicChance = StringUtil.isNumeric(model.getString("epicchance")) ? 
				model.getInt("epicchance") : 0;
		int legendChance = StringUtil.isNumeric(model.getString("legendchance")) ? 
				model.getInt("legendchance") : 0;
		List<DbModel> commonList = COCUtil.getBoxCards(level, 1);
		List<DbModel> rareList = COCUtil.getBoxCards(level, 2);
		List<DbModel> epicList = COCUtil.getBoxCards(level, 3);
		List<DbModel> legendList = COCUtil.getBoxCards(level, 4);
		// Each random card tries rare, then epic, then legendary, each with a 1-in-chance roll. A
		// chance of 0 never hits, a tier with an empty pool is passed over, and a card that misses
		// all three becomes common. Example: rareChance 10 gives each card a 1 in 10 chance to be
		// rare.
		for (int i = 0; i < randomCardNum; i++) {
			if(random(1,rareChance) && rareList.size() > 0) {
				rareNum ++;
			} else if(random(1,epicChance) && epicList.size() > 0) {
				epicNum ++;
			} else if(random(1,legendChance) && legendList.size() > 0) {
				legendNum ++;
			}else {
				commonNum ++;
			}
		}
		Log.d("box", " commonNum:"+commonNum+" rareNum:"+rareNum+" epicNum:"+epicNum+" legendNum:"+legendNum);
		int differentspells = model.getInt("differentspells");
		int commonKinds = 0;
		int rareKinds = 0;
		int epicKinds = 0;
		int legendKinds = 0;
		// Distinct kinds are assigned from legendary down. Each tier's cap is differentspells
		// minus one, minus the kinds already taken, minus one slot for each lower tier that has
		// cards; rangRandom excludes its upper bound. Example: differentspells 6 with all four
		// tiers present gives legendary a cap of 2, so rangRandom(1, 2) returns 1.
		if(legendNum > 0) {
			int maxspells = differentspells - 1;
			if(epicNum > 0) maxspells--;
			if(rareNum > 0) maxspells--;
			if(commonNum > 0) maxspells--;
			legendKinds = rangRandom(1, min(legendNum, maxspells, legendList.size()));
		}
		if(epicNum > 0) {
			int maxspells = differentspells -1 -legendKinds;
			if(rareNum > 0) maxspells--;
			if(commonNum > 0) maxspells--;
			epicKinds = rangRandom(1, min(epicNum, maxspells, epicList.size()));
		}
		if(rareNum > 0) {
			int maxspells = differentspells -1 -legendKinds - epicKinds;
			if(commonNum > 0) maxspells--;
			rareKinds = rangRandom(1, min(rareNum, maxspells, rareList.size()));
		}
		if(commonNum > 0) {
			// Commons take whatever remains, so when commons exist the kinds sum to
			// differentspells - 1. Continuing the example, epic and rare each get 1 and commons
			// get 2.
			commonKinds = differentspells -1 -epicKinds - rareKinds -legendKinds;
		}
		Log.d("box", "differentspells:"+differentspells+" commonKinds:"+commonKinds+
				" rareKinds:"+rareKinds+" epicKinds:"+epicKinds+" legendKinds:"+legendKinds);
		// Tiers are appended common first, so rollCard reveals commons first and legendaries last.
		ArrayList<BoxCardBean> carList = new ArrayList<BoxCardBean>();
		addCard2(carList, commonList, commonNum, commonKinds);
		addCard2(carList, rareList, rareNum, rareKinds);
		addCard2(carList, epicList, epicNum, epicKinds);
		addCard2(carList, legendList, legendNum, legendKinds);
		Log.d("box",carList.toString());
		return carList;
	}
	
	/**
	 * Returns the smallest argument; with no arguments it returns Integer.MAX_VALUE.
	 */
	private int min(int... ints) {
		int result = Integer.MAX_VALUE;
		for (int i : ints) {
			if(result > i) {
				result = i;
			}
		}
		return result;
	}
	
	/**
	 * floor(weight * random) + 1 is uniform over 1..weight, so this is true with probability
	 * chance/weight. It is always true once chance reaches weight, and false for weight 0.
	 * Example: random(3, 4) is true three times in four.
	 */
	private boolean random(int chance, int weight) {
		if( weight != 0 && ((int)(weight * Math.random()) +1) <= chance ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns an int from min up to max - 1 when max > min, and min when the two are equal; the
	 * cast truncates toward zero.
	 */
	private int rangRandom(int min, int max) {
		return (int)(min + Math.random()*(max-min));
	}
	
	/**
	 * Matches by name only and skips beans whose name is empty or the text "null"; returns the
	 * first match or null.
	 */
	private BoxCardBean findCard(List<BoxCardBean> list, DbModel db) {
		BoxCardBean result = null;
		for (BoxCardBean bean : list) {
			if(!TextUtils.isEmpty(bean.getName()) && !bean.getName().equals("null")
					&& bean.getName().equals(db.get("name"))) {
				return bean;
			}
		}
		return result;
	}
	
	/**
	 * The new bean starts at count 0, and callers set the real count.
	 */
	private BoxCardBean parseCard(DbModel db) {
		BoxCardBean bean = new BoxCardBean();
		bean.setCount(0);
		bean.setName(db.getString("name"));
		bean.setImg(db.getString("image"));
		bean.setQuality(db.getInt("quality"));
		return bean;
	}
	
	/**
	 * Draws one random pool entry and adds to the bean of the same name, appending that bean only
	 * if it is new. When the list already holds differentspells - 1 beans, the whole leftcount
	 * goes to that bean. Otherwise the bean gets one card, then one more per successful
	 * random(randomspells - 1, randomspells) roll while its total stays below leftcount. Returns
	 * the cards added; a null or empty pool adds none.
	 */
	private int addCard(List<BoxCardBean> list,List<DbModel> db, int randomspells, int differentspells, int leftcount) {
		int count = 0;
		if(db == null || db.size() == 0) {
			return count;
		}
		int index = (int)(db.size()*Math.random());
		DbModel dbModel = db.get(index);
		BoxCardBean bean = null;
		boolean addnew = false;
		if(findCard(list, dbModel) == null) {
			bean = parseCard(dbModel);
			addnew = true;
		} else {
			bean = findCard(list, dbModel);
		}
		if(list.size() == differentspells -1) {
			bean.setCount(bean.getCount()+leftcount);
			count = leftcount;
		} else {
			bean.setCount(bean.getCount()+1);
			count ++;
			while (random(randomspells-1,randomspells) && bean.getCount() < leftcount) {
				bean.setCount(bean.getCount()+1);
				count++;
			}
		}
		if(addnew) {
			list.add(bean);
		}
		return count;
	}
	
	/**
	 * Adds kinds distinct cards from db whose counts sum to num. Picks already in the list are
	 * redrawn, so the loop runs until leftKinds new names are found. The kinds are kept within 1
	 * and the number of cards and of pool entries, so no drawn card is lost and the loop ends.
	 */
	private void addCard2(List<BoxCardBean> list,List<DbModel> db, int num ,int kinds) {
		if(db == null || db.size() == 0 || num <= 0) {
			return;
		}
		int leftNum = num;
		// Example: num 10 and kinds 3 with a pool of 20 keeps 3 kinds; kinds 0 is raised to 1 so
		// the cards still land somewhere.
		int leftKinds = Math.max(1, min(kinds, num, db.size()));
		while(leftKinds > 0) {
			int index = (int)(db.size()*Math.random());
			if(index == db.size()) continue;
			DbModel dbModel = db.get(index);
			BoxCardBean bean = null;
			int count = 0;
			// A name already in the list, including one added from an earlier tier, causes a
			// redraw instead of a merge.
			if(findCard(list, dbModel) == null) {
				bean = parseCard(dbModel);
				if(leftKinds == 1) {
					count = leftNum;
					leftNum = 0;
				} else {
					// Leaves at least one card for each remaining kind. With leftNum 10 and
					// leftKinds 3 the count is 1 to 6, and the last kind takes whatever is left.
					count = Math.max(1, rangRandom(1, leftNum - leftKinds));
					leftNum -= count;
				}
				bean.setCount(count);
				list.add(bean);
				leftKinds--;
			} else {
				continue;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before the calculation finishes are dropped.
		if(caculateFinish) {
			if(v.getId() == R.id.ivBox) {
				rollCard();
			} else if(v.getId() == R.id.llContainer) {
				// The container closes the screen only once every card has been revealed.
				if(mRollCount >= mCardList.size()) {
					this.finish();
				}
			}
		}
	}
	
	/**
	 * Shows the card at mRollCount with its image, name, count and quality, then advances the
	 * index. Once every card has been shown, a further box tap finishes the activity.
	 */
	private void rollCard() {
		if(mRollCount >= mCardList.size()) {
			SimulateBoxActivity.this.finish();
		} else {
			BoxCardBean bean = mCardList.get(mRollCount);
			mCardView.setVisibility(View.VISIBLE);
			mCardView.setImageResource(R.drawable.card_back);
			mCardView.setDefBitmapResID(R.drawable.card_back);
			mCardView.loadImage(bean.getImg());
			Animation cardAnim = AnimationUtils.loadAnimation(SimulateBoxActivity.this, R.anim.box_card_out);
			Animation animInFast = AnimationUtils.loadAnimation(SimulateBoxActivity.this, R.anim.box_in_fast);
			Animation animInSlow = AnimationUtils.loadAnimation(SimulateBoxActivity.this, R.anim.box_in_slow);
			mCardView.startAnimation(cardAnim); 
			mNameView.setVisibility(View.VISIBLE); 
			mNameView.setText(" "+bean.getName());
			mNameView.startAnimation(animInFast); 
			mNumView.setVisibility(View.VISIBLE); 
			mNumView.setText(" "+"x"+bean.getCount());
			mNumView.startAnimation(animInFast); 
			mRollCount++;
			// The countdown shows how many cards are still hidden; with 3 cards it reads 2 after
			// the first reveal.
			mCountdownView.setText(""+(mCardList.size() - mRollCount));
			mQualityView.setVisibility(View.VISIBLE);
			// Qualities 1 to 4 each get a label, a colour and the slow animation; any other value
			// hides the label.
			switch (bean.getQuality()) {
			case 1: 
				mQualityView.setText(" 普通卡牌");
				mQualityView.setTextColor(getResources().getColor(R.color.card_common));
				mQualityView.startAnimation(animInSlow); 
				break;
			case 2: 
				mQualityView.setText(" 稀有卡牌");
				mQualityView.setTextColor(getResources().getColor(R.color.card_rare));
				mQualityView.startAnimation(animInSlow); 
				break;
			case 3: 
				mQualityView.setText(" 史诗卡牌");
				mQualityView.setTextColor(getResources().getColor(R.color.card_edip));
				mQualityView.startAnimation(animInSlow); 
				break;
			case 4: 
				mQualityView.setText(" 传奇卡牌");
				mQualityView.setTextColor(getResources().getColor(R.color.white));
				mQualityView.startAnimation(animInSlow); 
				break;

			default:
				mQualityView.setVisibility(View.INVISIBLE); 
				break;
			}
		}
	}
	
	private class CaculateHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(SimulateBoxActivity.this == null || SimulateBoxActivity.this.isFinishing()) {
				return;
			}
			// Shows the total number of cards once the list is ready, unless the activity is
			// finishing.
			mCountdownView.setText(""+mCardList.size());
		}
	}

}
