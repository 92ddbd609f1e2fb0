/*
 * Shows a list of saved formation maps two per row. getCount halves the item count, rounding up,
 * and row n binds items 2n on the left and 2n+1 on the right, hiding the right half when no such
 * item exists. Tapping a card opens a formation simulation with the map converted to
 * FormationEntity, unless edit mode is on. In edit mode the delete icons show; a delete removes
 * the record by its "id" through the database helper and passes the same index to removeItem. A
 * touch listener shows a pressed background while a finger rests on a card.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.bean.FormationEntity;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.ExtraDBUtil;

import java.util.Map;

/**
 * 
 * <pre>
 * Description: 配置方案管理列表
 * 
 * </pre>
 */

public class FormListAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {

	private LayoutInflater inflater;
	private boolean isEdit;
	private Activity myContext;
	/**
	 * Reassigned on every getView call, so it always refers to the row most recently bound.
	 */
	private ViewHolder holder;
	private int fromType;

	static class ViewHolder {
		LinearLayout leftLl;
		TextView leftpraiseTv;
		LinearLayout leftpraiseLl;
		TextView leftcommentTv;
		TextView lefttitleTv;
		TextView lefttimeTv;
		ImageView leftbgIv;
		ImageView leftimgIv;
		ImageView leftdeleteIv;
		RelativeLayout leftRl;
		LinearLayout leftcommentLl;
		
		LinearLayout rightLl;
		TextView rightpraiseTv;
		LinearLayout rightpraiseLl;
		TextView rightcommentTv;
		TextView righttitleTv;
		TextView righttimeTv;
		ImageView rightbgIv;
		ImageView rightimgIv;
		ImageView rightdeleteIv;
		RelativeLayout rightRl;
		LinearLayout rightcommentLl;
	}

	public FormListAdapter(Activity context) {
		super(context);
		myContext = context;
		inflater = myContext.getLayoutInflater();
		isEdit = false;
	}

	/**
	 * Items per row. getCount, the index arithmetic in getView and the +1 offsets in the click
	 * listener all assume it is 2.
	 */
	private int step = 2;

	@Override
	public int getCount() {

		// Rounds up: 5 items give 5 % 2 = 1, so 5 / 2 + 1 = 3 rows, while 4 items give 2 rows; a
		// null list gives 0.
		return mList != null ? mList.size() % step != 0 ? mList.size() / step + 1 : mList.size() / step : 0;
	}
	
	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (null == view) {
			// Inflated without a parent, so the layout's root layout parameters are not applied
			// here.
			view = inflater.inflate(R.layout.form_item_common, null);
			holder = new ViewHolder();

			holder.leftRl = (RelativeLayout) view.findViewById(R.id.leftRl);
			holder.leftLl = (LinearLayout) view.findViewById(R.id.leftLl);
			holder.lefttitleTv = (TextView) view.findViewById(R.id.lefttitleTv);
			holder.leftimgIv = (ImageView) view.findViewById(R.id.leftimgIv);
			holder.lefttimeTv = (TextView) view.findViewById(R.id.lefttimeTv);
			holder.leftpraiseLl = (LinearLayout) view.findViewById(R.id.leftpraiseLl);
			holder.leftpraiseTv = (TextView) view.findViewById(R.id.leftpraiseTv);
			holder.leftcommentLl = (LinearLayout) view.findViewById(R.id.leftcommentLl);
			holder.leftcommentTv = (TextView) view.findViewById(R.id.leftcommentTv);
			holder.leftdeleteIv = (ImageView) view.findViewById(R.id.leftdeleteIv);
			holder.leftbgIv = (ImageView) view.findViewById(R.id.leftbgIv);

			holder.rightRl = (RelativeLayout) view.findViewById(R.id.rightRl);
			holder.rightLl = (LinearLayout) view.findViewById(R.id.rightLl);
			holder.righttitleTv = (TextView) view.findViewById(R.id.righttitleTv);
			holder.rightimgIv = (ImageView) view.findViewById(R.id.rightimgIv);
			holder.righttimeTv = (TextView) view.findViewById(R.id.righttimeTv);
			holder.rightpraiseLl = (LinearLayout) view.findViewById(R.id.rightpraiseLl);
			holder.rightpraiseTv = (TextView) view.findViewById(R.id.rightpraiseTv);
			holder.rightcommentLl = (LinearLayout) view.findViewById(R.id.rightcommentLl);
			holder.rightcommentTv = (TextView) view.findViewById(R.id.rightcommentTv);
			holder.rightdeleteIv = (ImageView) view.findViewById(R.id.rightdeleteIv);
			holder.rightbgIv = (ImageView) view.findViewById(R.id.rightbgIv);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();

			// A recycled row may still show a pressed background from its previous use, so both
			// are hidden before binding.
			holder.leftbgIv.setVisibility(View.GONE);
			holder.rightbgIv.setVisibility(View.GONE);
		}
		// Row index to item index: for example row 2 binds item 4 on the left and item 5 on the
		// right.
		int mPosition = position * step;
		Map<String, Object> leftdata = getItem(mPosition);

		// The "name" and "createTime" keys must be present. createTime is parsed as a double and
		// then truncated to a long, so text like "1.5E12" is accepted, while non-numeric text
		// throws NumberFormatException.
		holder.lefttitleTv.setText(leftdata.get("name").toString());
		holder.lefttimeTv.setText(CommonUtils.dateFormat((long) Double.parseDouble(leftdata.get("createTime").toString())));
		// A missing image URL clears the image view, so a recycled row does not keep the previous
		// card's picture.
		if (leftdata.get("imageUrl") != null)
			((BaseActivity) (mContext)).mHeadBitmap.display(holder.leftimgIv, leftdata.get("imageUrl").toString());
		else
			holder.leftimgIv.setImageDrawable(null);

		// Stays null when the left item is the last one. setContentView then makes the right card
		// invisible, and its old text is left in place but not shown.
		Map<String, Object> rightdata = null;
		if (mPosition + 1 < mList.size()) {
			rightdata = getItem(mPosition + 1);

			holder.righttitleTv.setText(rightdata.get("name").toString());
			holder.righttimeTv.setText(CommonUtils.dateFormat((long) Double.parseDouble(rightdata.get("createTime").toString())));
			if (rightdata.get("imageUrl") != null)
				((BaseActivity) (mContext)).mHeadBitmap.display(holder.rightimgIv, rightdata.get("imageUrl").toString());
			else
				holder.rightimgIv.setImageDrawable(null);

		}
		// setContentView runs after this, so a delete icon on an absent side is hidden even in
		// edit mode.
		if (isEdit) {
			holder.leftdeleteIv.setVisibility(View.VISIBLE);
			holder.rightdeleteIv.setVisibility(View.VISIBLE);
		} else {
			holder.leftdeleteIv.setVisibility(View.GONE);
			holder.rightdeleteIv.setVisibility(View.GONE);
		}

		setContentView(leftdata, rightdata, holder);
		// Every listener carries the left item's index; the right-side cases in onClick add 1 to
		// it.
		holder.leftLl.setOnClickListener(new myOnClickListener(mPosition));
		holder.leftLl.setOnTouchListener(new myOntouchListener(holder.leftbgIv));
		// The praise and comment areas are hidden on every row regardless of the data.
		holder.leftpraiseLl.setVisibility(View.GONE);
		holder.leftcommentLl.setVisibility(View.GONE);
		holder.rightpraiseLl.setVisibility(View.GONE);
		holder.rightcommentLl.setVisibility(View.GONE);
		holder.rightLl.setOnClickListener(new myOnClickListener(mPosition));
		holder.rightLl.setOnTouchListener(new myOntouchListener(holder.rightbgIv));
		holder.leftdeleteIv.setOnClickListener(new myOnClickListener(mPosition));
		holder.rightdeleteIv.setOnClickListener(new myOnClickListener(mPosition));

		return view;
	}

	/**
	 * Uses INVISIBLE rather than GONE for a missing card, so the other card keeps its half-width
	 * position.
	 */
	private void setContentView(Map<String, Object> leftData, Map<String, Object> rightData, ViewHolder holder) {
		// 左边数据显示
		if (leftData != null) {
			holder.leftRl.setVisibility(View.VISIBLE);

		} else {
			holder.leftRl.setVisibility(View.INVISIBLE);
			holder.leftdeleteIv.setVisibility(View.GONE);
		}
		// 右边数据显示
		if (rightData != null) {
			holder.rightRl.setVisibility(View.VISIBLE);
		} else {
			holder.rightRl.setVisibility(View.INVISIBLE);
			holder.rightdeleteIv.setVisibility(View.GONE);
		}
	}

	/***
	 * 设置编辑删除显示效果
	 */
	public void setEditVisible(boolean isEdit) {
		// Rebinding all visible rows is what makes the delete icons appear or disappear at once.
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	public class myOnClickListener implements View.OnClickListener {

		private int position;

		public myOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rightLl: {
				// In edit mode a tap on a card body does nothing; only the delete icons act.
				if (!isEdit) {
					COCUtil.startFormationSimulationActivity(mContext, fromType, JsonUtil.map2bean(getItem(position + 1), FormationEntity.class));
				}
				break;
			}
			case R.id.leftLl: {
				if (!isEdit) {
					COCUtil.startFormationSimulationActivity(mContext, fromType, JsonUtil.map2bean(getItem(position), FormationEntity.class));
				}

				break;

			}
			case R.id.leftdeleteIv: {
				Map<String, Object> leftitem = getItem(position);
				// The record is deleted from the database before the index is passed to
				// removeItem, and both use the same index.
				ExtraDBUtil.getInstance().get17173DbInstance().deleteById(FormationEntity.class, leftitem.get("id"));
				removeItem(position);
				break;
			}
			case R.id.rightdeleteIv: {
				Map<String, Object> rightitem = getItem(position + 1);
				ExtraDBUtil.getInstance().get17173DbInstance().deleteById(FormationEntity.class, rightitem.get("id"));
				removeItem(position + 1);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Shows the given background image while a card is pressed. Touch slop is a fixed 15 pixels on
	 * either axis.
	 */
	public class myOntouchListener implements View.OnTouchListener {
		ImageView bgIv;
		float pointx;
		float pointy;

		public myOntouchListener(ImageView iv) {
			bgIv = iv;
			pointx = 0;
			pointy = 0;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pointx = event.getX();
				pointy = event.getY();
				bgIv.setVisibility(View.VISIBLE);
			}
			// 抬起
			if (event.getAction() == MotionEvent.ACTION_UP) {

				bgIv.setVisibility(View.GONE);
			}
			// 取消
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {

				bgIv.setVisibility(View.GONE);
			}
			// 滑动
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// For example, down at (100, 50) and a move to (100, 70) gives a 20-pixel
				// difference, which is over 15, so the highlight is hidden.
				if (Math.abs(pointx - event.getX()) > 15 || Math.abs(pointy - event.getY()) > 15) {
					bgIv.setVisibility(View.GONE);
				}
			}

			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs and the click listener still fires.
			return false;
		}

	}

}
