/*
 * Binds player maps to rows of four text fields taken from the keys nickname, qq, command and
 * medalNum. A new row inflates player_list_item and caches its views in a ViewHolder stored as its
 * tag. A recycled row reads the holder back from that tag, so findViewById runs only once per row
 * view.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.strategy.cr.R;

import java.util.Map;

public class PlayerListAdapter extends CYouCustomerBaseAdapter<Map<String, Object>>  {
    private Activity myContext;
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call and means
     * nothing between calls.
     */
    private ViewHolder holder;

    public PlayerListAdapter(Activity context) {
        super(context);
        myContext = context;
    }
    public PlayerListAdapter(Activity context,SPUtil sp) {
        super(context);
        this.myContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = myContext.getLayoutInflater().inflate(R.layout.player_list_item, null);
            holder = new ViewHolder();
            holder.tv2 = (TextView) row.findViewById(R.id.tv_2);
            holder.tv4 = (TextView) row.findViewById(R.id.tv_4);
            holder.tv6 = (TextView) row.findViewById(R.id.tv_6);
            holder.tv8 = (TextView) row.findViewById(R.id.tv_8);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Rows map one to one onto list entries, so position indexes mList directly.
        Map<String, Object> data = mList.get(position);

        // Each field is written when its key is present. An absent key clears that view, so a
        // recycled row shows nothing of its earlier player.
        if (data.get("nickname") != null) {
            holder.tv2.setText(data.get("nickname").toString());
        } else {
            holder.tv2.setText("");
        }

        if (data.get("qq") != null) {
            holder.tv4.setText(data.get("qq").toString());
        } else {
            holder.tv4.setText("");
        }

        if (data.get("command") != null) {
            holder.tv6.setText(data.get("command").toString());
        } else {
            holder.tv6.setText("");
        }
        if (data.get("medalNum") != null) {
            holder.tv8.setText(data.get("medalNum").toString());
        } else {
            holder.tv8.setText("");
        }

        return row;
    }

    /**
     * The numbers in the field names follow the layout's view ids tv_2, tv_4, tv_6 and tv_8, which
     * hold nickname, qq, command and medalNum in that order.
     */
    static class ViewHolder {
        TextView tv2;
        TextView tv4;
        TextView tv6;
        TextView tv8;

    }

}
