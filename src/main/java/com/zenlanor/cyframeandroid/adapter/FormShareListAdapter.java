/*
 * Backs a list in which each row shows two shared formations side by side, taken in pairs from one
 * flat list of maps. getView fills the left cell from item position*2 and the right cell from the
 * next item. It then attaches fresh click and touch listeners that carry that flat index, so a tap
 * opens the formation, opens its comment thread, removes it, or sends a praise request.
 * sendPraiseServer posts the praise and, when the reply arrives, updates the count text and the
 * cached map. The praise TextView's tag records that a reply has come back. setEditVisible shows
 * or hides the delete icons on every row by rebinding.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cyframeandroid.bean.FormationEntity;
import com.zenlanor.cyframeandroid.bean.PraiseBean;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.service.FormService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.view.ImageLoadView;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Items are maps of server fields: getView reads "name", "createTime", "imageUrl", "praiseCount",
 * "commentCount" and "id" from each, and the click handler reads "topicId".
 */
public class FormShareListAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
    private LayoutInflater inflater;
    private Activity myContext;
    private Bitmap def_bitmap;
    /**
     * Number of items per row; getCount, the mPosition calculation in getView and the listeners'
     * position + 1 lookups all assume it is 2.
     */
    private int step = 2;
    private FinalHttp fh;
    /**
     * When true, getView shows the delete icons in both cells of every row; changed only through
     * setEditVisible.
     */
    private boolean isEdit;
    /**
     * Toast text shown when a praise button is tapped after a praise reply has already come back
     * for that binding.
     */
    public final String message_praise = "您已经点过赞了";
    /**
     * Shared holder reassigned on every getView call, so it only refers to the row currently being
     * bound.
     */
    private ViewHolder holder;

    public FormShareListAdapter(Activity context) {
        super(context);
        fh = new FinalHttp();
        myContext = context;
        inflater = myContext.getLayoutInflater();
        isEdit = false;
        if (def_bitmap == null) {
            def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.form_loading_default);
        }
    }

    @Override
    public int getCount() {
        if (mList != null) {
            if (mList.size() % step != 0) {
                return mList.size() / step + 1;
            } else {
                return mList.size() / step;
            }
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row indices, not item indices; row 1 holds items 2 and 3.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates form_item_common and caches the views of both cells in a ViewHolder
        // stored as its tag; a recycled row takes that holder back from the tag.
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.form_item_common, null);
            holder = new ViewHolder();
            holder.leftRl = (RelativeLayout) row.findViewById(R.id.leftRl);
            holder.leftLl = (LinearLayout) row.findViewById(R.id.leftLl);
            holder.lefttitleTv = (TextView) row.findViewById(R.id.lefttitleTv);
            holder.leftimgIv = (ImageLoadView) row.findViewById(R.id.leftimgIv);
            holder.lefttimeTv = (TextView) row.findViewById(R.id.lefttimeTv);
            holder.leftpraiseLl = (LinearLayout) row.findViewById(R.id.leftpraiseLl);
            holder.leftpraiseTv = (TextView) row.findViewById(R.id.leftpraiseTv);
            holder.leftcommentLl = (LinearLayout) row.findViewById(R.id.leftcommentLl);
            holder.leftcommentTv = (TextView) row.findViewById(R.id.leftcommentTv);
            holder.leftdeleteIv = (ImageView) row.findViewById(R.id.leftdeleteIv);
            holder.leftbgIv = (ImageView) row.findViewById(R.id.leftbgIv);
            holder.rightLl = (LinearLayout) row.findViewById(R.id.rightLl);
            holder.rightRl = (RelativeLayout) row.findViewById(R.id.rightRl);
            holder.righttitleTv = (TextView) row.findViewById(R.id.righttitleTv);
            holder.rightimgIv = (ImageLoadView) row.findViewById(R.id.rightimgIv);
            holder.righttimeTv = (TextView) row.findViewById(R.id.righttimeTv);
            holder.rightpraiseLl = (LinearLayout) row.findViewById(R.id.rightpraiseLl);
            holder.rightpraiseTv = (TextView) row.findViewById(R.id.rightpraiseTv);
            holder.rightcommentLl = (LinearLayout) row.findViewById(R.id.rightcommentLl);
            holder.rightcommentTv = (TextView) row.findViewById(R.id.rightcommentTv);
            holder.rightdeleteIv = (ImageView) row.findViewById(R.id.rightdeleteIv);
            holder.rightbgIv = (ImageView) row.findViewById(R.id.rightbgIv);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
            // A recycled row may still show the press highlight from its last use, so both
            // highlight images are hidden before the row is rebound.
            holder.leftbgIv.setVisibility(View.GONE);
            holder.rightbgIv.setVisibility(View.GONE);
        }

        // Converts the row index to the flat index of its left item: row 3 maps to item 6, and its
        // right item is 7.
        int mPosition = position * step;

        Map<String, Object> leftdata = getItem(mPosition);
        holder.lefttitleTv.setText(leftdata.get("name").toString());
        // createTime is parsed as a double and truncated to long, so a numeric string written
        // either as an integer or in floating-point form is accepted before formatting.
        holder.lefttimeTv.setText(CommonUtils.dateFormat((long) Double.parseDouble(leftdata.get("createTime").toString())));
        if (leftdata.get("imageUrl") != null) {
            holder.leftimgIv.setDefBitmapResID(R.drawable.form_loading_default);
            holder.leftimgIv.loadImage(leftdata.get("imageUrl").toString());
        } else {
            holder.leftimgIv.setDefBitmapResID(R.drawable.form_loading_default);
            holder.leftimgIv.loadImage(null);
        }
        holder.leftpraiseTv.setText(StringUtils.DoubleParseString(leftdata.get("praiseCount").toString()));
        holder.leftcommentTv.setText(StringUtils.DoubleParseString(leftdata.get("commentCount").toString()));

        Map<String, Object> rightdata = null;
        // The right cell is filled only when a next item exists. For 5 items, row 2 has mPosition
        // 4, and 5 is not less than 5, so rightdata stays null.
        if (mPosition + 1 < mList.size()) {
            rightdata = getItem(mPosition + 1);
            holder.righttitleTv.setText(rightdata.get("name").toString());
            holder.righttimeTv.setText(CommonUtils.dateFormat((long) Double.parseDouble(rightdata.get("createTime").toString())));
            if (rightdata.get("imageUrl") != null) {
                holder.rightimgIv.setDefBitmapResID(R.drawable.form_loading_default);
                holder.rightimgIv.loadImage(rightdata.get("imageUrl").toString());
            } else {
                holder.rightimgIv.setDefBitmapResID(R.drawable.form_loading_default);
                holder.rightimgIv.loadImage(null);
            }
            holder.rightpraiseTv.setText(StringUtils.DoubleParseString(rightdata.get("praiseCount").toString()));
            holder.rightcommentTv.setText(StringUtils.DoubleParseString(rightdata.get("commentCount").toString()));
        }
        // Delete icons follow isEdit here, but setContentView below hides the icon of any cell
        // whose data is null.
        if (isEdit) {
            holder.leftdeleteIv.setVisibility(View.VISIBLE);
            holder.rightdeleteIv.setVisibility(View.VISIBLE);
        } else {
            holder.leftdeleteIv.setVisibility(View.GONE);
            holder.rightdeleteIv.setVisibility(View.GONE);
        }
        setContentView(leftdata, rightdata, holder);
        // New listeners are made on every bind so each carries this row's flat index. The left
        // cell uses mPosition directly, and the right-cell cases add 1 inside onClick.
        holder.leftLl.setOnClickListener(new myOnClickListener(mPosition));
        holder.leftLl.setOnTouchListener(new myOntouchListener(holder.leftbgIv));
        // Building a praise listener resets the count TextView's tag to false, so each rebind
        // starts that cell in the state where a praise can be sent.
        holder.leftpraiseLl.setOnClickListener(new myOnClickListener(mPosition, Integer.valueOf(StringUtils.DoubleParseInt(leftdata.get("id").toString())), holder.leftpraiseTv));
        holder.leftcommentLl.setOnClickListener(new myOnClickListener(mPosition));
        // The right praise listener is replaced only when a right item exists.
        if (rightdata != null) {
            holder.rightpraiseLl.setOnClickListener(new myOnClickListener(mPosition, Integer.valueOf(StringUtils.DoubleParseInt(rightdata.get("id").toString())), holder.rightpraiseTv));
        }
        holder.rightcommentLl.setOnClickListener(new myOnClickListener(mPosition));
        holder.rightLl.setOnClickListener(new myOnClickListener(mPosition));
        holder.rightLl.setOnTouchListener(new myOntouchListener(holder.rightbgIv));
        holder.leftdeleteIv.setOnClickListener(new myOnClickListener(mPosition));
        holder.rightdeleteIv.setOnClickListener(new myOnClickListener(mPosition));
        return row;
    }

    /**
     * A null map makes its cell INVISIBLE rather than GONE, so the cell keeps its space and a lone
     * left item stays in the left half. Its delete icon is also hidden, even in edit mode.
     */
    private void setContentView(Map<String, Object> leftData, Map<String, Object> rightData, ViewHolder holder) {
        if (leftData != null) {
            holder.leftRl.setVisibility(View.VISIBLE);
        } else {
            holder.leftRl.setVisibility(View.INVISIBLE);
            holder.leftdeleteIv.setVisibility(View.GONE);
        }
        if (rightData != null) {
            holder.rightRl.setVisibility(View.VISIBLE);
        } else {
            holder.rightRl.setVisibility(View.INVISIBLE);
            holder.rightdeleteIv.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the id of the clicked view. position is always the row's left flat index, so
     * every right-side case uses position + 1.
     */
    public class myOnClickListener implements View.OnClickListener {
        private int position;
        TextView praiseTv;
        private int id;

        public myOnClickListener(int position) {
            this.position = position;
        }

        /**
         * Praise variant: keeps the server id of the item and its count TextView, whose Boolean
         * tag tells whether a praise reply has arrived.
         */
        public myOnClickListener(int position, Integer id, TextView praiseTv) {
            this.position = position;
            this.id = id;
            this.praiseTv = praiseTv;
            this.praiseTv.setTag(false);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rightLl:
                    COCUtil.startFormationSimulationActivity(mContext, 1, JsonUtil.map2bean(getItem(position + 1), FormationEntity.class));
                    break;
                case R.id.leftLl:
                    COCUtil.startFormationSimulationActivity(mContext, 1, JsonUtil.map2bean(getItem(position), FormationEntity.class));
                    break;
                case R.id.leftpraiseLl:
                    // A false tag means no reply has come back yet for this binding, so a request
                    // is sent. A true tag shows the toast instead.
                    if (!(Boolean) praiseTv.getTag()) {
                        sendPraiseServer(id, praiseTv, position);
                    } else {
                        Toast.makeText(myContext, message_praise, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.leftcommentLl:
                    // Comments open only when topicId is present and not empty; the value must be
                    // an integer string for Integer.valueOf to succeed.
                    if (getItem(position).get("topicId") != null && !getItem(position).get("topicId").toString().equals("")) {
                        COCUtil.startCommentActivity(mContext, Integer.valueOf(getItem(position).get("topicId").toString()));
                    }
                    break;
                case R.id.leftdeleteIv:
                    removeItem(position);
                    break;
                case R.id.rightpraiseLl:
                    if (!(Boolean) praiseTv.getTag()) {
                        // Passes the right item's flat index so that the reply updates the right
                        // item's map.
                        sendPraiseServer(id, praiseTv, position + 1);
                    } else {
                        Toast.makeText(myContext, message_praise, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.rightcommentLl:
                    if (getItem(position + 1).get("topicId") != null && !getItem(position + 1).get("topicId").toString().equals("")) {
                        COCUtil.startCommentActivity(mContext, Integer.valueOf(getItem(position + 1).get("topicId").toString()));
                    }
                    break;
                case R.id.rightdeleteIv:
                    removeItem(position + 1);
                    break;
            }
        }
    }

    interface praiseCallBack {
        void onClickPraise();
    }

    /**
     * Shows a press highlight while a finger is down on a cell. It hides the highlight on release,
     * on cancel, or on a move of more than 15 pixels on either axis from the down point. For
     * example, down at (100, 40) then a move to (110, 58) hides it, because 18 > 15.
     */
    public class myOntouchListener implements View.OnTouchListener {
        ImageView bgIv;
        float pointx;
        float pointy;

        public myOntouchListener(ImageView iv) {
            this.bgIv = iv;
            pointx = 0;
            pointy = 0;
        }

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pointx = event.getX();
                pointy = event.getY();
                bgIv.setVisibility(View.VISIBLE);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                bgIv.setVisibility(View.GONE);
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                bgIv.setVisibility(View.GONE);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(pointx - event.getX()) > 15 || Math.abs(pointy - event.getY()) > 15) {
                    bgIv.setVisibility(View.GONE);
                }

            }
            // Returning false leaves the event unconsumed, so the cell's click listener still
            // fires.
            return false;
        }

    }

    /**
     * notifyDataSetChanged makes every visible row rebind, which applies the new isEdit to its
     * delete icons.
     */
    public void setEditVisible(boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();
    }

    /**
     * Posts appId, the device id and the item id to server_root plus server_form_parise through
     * FinalHttp. The reply arrives later through the AjaxCallBack, not during this call.
     */
    public void sendPraiseServer(int id, final TextView praiseTv, final int position) {
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("appId", GlobalConstant.APPIDVALUE);
        urlParams.put("imei", Device.getDeviceId(myContext));
        urlParams.put(GlobalConstant.DETAILID, id);

        StringBuilder url = new StringBuilder(myContext.getString(R.string.server_root));
        url.append(myContext.getString(R.string.server_form_parise));

        fh.post(url.toString(), urlParams == null ? null : NetUtilTools.getNetParams(urlParams),
                NetUtilTools.contentType, new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        PraiseBean praise = FormService.getFromSharepraise(t);
                        // A non-zero count is taken as success. The new total goes to the TextView
                        // and, as a string, into the cached map, so a later rebind shows it. A
                        // zero count shows the server's message instead.
                        if (praise.getCount() != 0) {
                            Toast.makeText(myContext, "点赞成功", Toast.LENGTH_SHORT).show();
                            praiseTv.setText(String.valueOf(praise.getCount()));
                            if (mList != null) {
                                // position must be a flat item index, which is why the click
                                // handler passes position + 1 for the right cell.
                                mList.get(position).put("praiseCount", String.valueOf(praise.getCount()));
                            }
                        } else {
                            Toast.makeText(myContext, praise.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Set after either outcome, so any reply blocks further requests from this
                        // cell until the row is rebound.
                        praiseTv.setTag(true);
                    }
                });
    }


    /**
     * Caches the views of both cells of one row; the left and right fields mirror each other one
     * for one.
     */
    static class ViewHolder {
        LinearLayout leftLl;
        RelativeLayout leftRl;
        TextView lefttitleTv;
        ImageLoadView leftimgIv;
        TextView lefttimeTv;
        LinearLayout leftpraiseLl;
        TextView leftpraiseTv;
        LinearLayout leftcommentLl;
        TextView leftcommentTv;
        ImageView leftdeleteIv;
        ImageView leftbgIv;
        LinearLayout rightLl;
        RelativeLayout rightRl;
        TextView righttitleTv;
        ImageLoadView rightimgIv;
        TextView righttimeTv;
        LinearLayout rightpraiseLl;
        TextView rightpraiseTv;
        LinearLayout rightcommentLl;
        TextView rightcommentTv;
        ImageView rightdeleteIv;
        ImageView rightbgIv;
    }
}
