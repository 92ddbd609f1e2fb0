/*
 * Supplies data for formation screens. It builds a four-entry menu from a string-array resource
 * paired by index with icons and activity classes, parses share-list and praise results from JSON,
 * and reads locally saved formations from a database reached through ExtraDBUtil. Only the menu
 * needs the Context constructor. Paging uses step, the number of saved formations per page, so
 * getMyFromListCount turns getCardCount's row total into a page count.
 */
package com.zenlanor.cyframeandroid.service;

import android.content.Context;

import com.zenlanor.cyframeandroid.FormCollectListActivity;
import com.zenlanor.cyframeandroid.FormShareListActivity;
import com.zenlanor.cyframeandroid.FormationSimulationActivity;
import com.zenlanor.cyframeandroid.MyFormListActivity;
import com.zenlanor.cyframeandroid.bean.FormationEntity;
import com.zenlanor.cyframeandroid.bean.PraiseBean;
import com.zenlanor.cyframeandroid.parser.COCFunction;
import com.zenlanor.cyframeandroid.parser.FormShareListParser;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.ExtraDBUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阵型逻辑类
 * 
 */
public class FormService {
    private String[] str_arr;
    Context mContext;
    private int[] image_ids = { R.drawable.form_one, R.drawable.form_two, R.drawable.form_three, R.drawable.form_four };
    private Class[] clazz_arr = { FormationSimulationActivity.class, FormShareListActivity.class, MyFormListActivity.class, FormCollectListActivity.class };
    // 每页的条数
    private int step = 2;
    private COCFunction function;

    public FormService() {
    }

    public FormService(Context context) {
        this.mContext = context;
    }

    /**
     * 获取阵型结构
     */
    public List<Map<String, Object>> getFromList(SPUtil sp) {
        str_arr = mContext.getResources().getStringArray(R.array.channel_item_from);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < str_arr.length; i++) {
            Map<String, Object> data1 = new LinkedHashMap<String, Object>();
            data1.put("image_id", image_ids[i]);
            data1.put("image_text", str_arr[i]);
            data1.put("class", clazz_arr[i]);
            data1.put("type_id", i);
            // Only the second entry carries a count, read from SPUtil under
            // GlobalConstant.FORMSHARE with 0 as the default. The other entries get 0, so the key
            // is always present.
            if (1 == i)
            {
                data1.put("message_text", sp.getValue(GlobalConstant.FORMSHARE, 0));
            }
            else
            {
                data1.put("message_text", 0);
            }
            data.add(data1);
        }
        return data;
    }

    /**
     * 获取分享列表数据
     */
    public Map<String, Object> getFromShareList(String jsonContent) {
        FormShareListParser parse = new FormShareListParser();
        return parse.parseJSON(jsonContent);
    }

    /**
     * Static and independent of instance state. Fields are set only when the JSON has "status":
     * status 0 reads data.totalCount and message, and any other status sets count 0 and copies
     * message. Example: {"status":0,"message":"ok","data":{"totalCount":3}} gives count 3. With no
     * status, or on a printed JSONException, the bean keeps whatever was set before that point.
     */
    public static PraiseBean getFromSharepraise(String jsonContent) {
        PraiseBean paraise = new PraiseBean();
        try {
            JSONObject jsonObjectCheck = new JSONObject(jsonContent);
            if (jsonObjectCheck.has("status"))
            {
                if (jsonObjectCheck.getInt("status") == 0)
                {
                    paraise.setCount(jsonObjectCheck.getJSONObject("data").getInt("totalCount"));
                    paraise.setMessage(jsonObjectCheck.getString("message"));
                }
                else
                {
                    paraise.setCount(0);
                    paraise.setMessage(jsonObjectCheck.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paraise;

    }

    /**
     * 获取本地数据
     * 
     * @param keys
     *            搜索参数
     */
    public List<Map<String, Object>> getLocalFromList(Map<String, Object> keys) {
        // The map must hold a non-null "keyword" entry, since toString is called on it. Its text
        // is used directly as the where clause, and a blank value becomes 1=1, which selects every
        // row.
        String keyWords = keys.get("keyword").toString();
        if (StringUtils.isNotBlankAndEmpty(keyWords))
        {
        }
        else
        {
            keyWords = "1=1";
        }
        String orderBy = "";
        orderBy += "id desc";
        // Rows come back with the highest id first and are then converted to maps by CommonUtils.
        List<FormationEntity> datas = ExtraDBUtil.getInstance().get17173DbInstance().findAllByWhere(FormationEntity.class, keyWords, orderBy);

        return CommonUtils.changeDbBeanListToMap(datas);
    }

    /**
     * 获取阵型的Page
     * 
     * @param keyWords
     */
    public int getMyFromListCount(String keyWords) {
        int carCount = getCardCount(keyWords);
        // Ceiling division by step: 5 rows give 5/2+1 = 3 pages, 4 rows give 2, and 0 rows give 0.
        return carCount % step == 0 ? carCount / step : carCount / step + 1;
    }

    public int getCardCount(String keyWords) {
        if (StringUtils.isNotBlankAndEmpty(keyWords))
        {
        }
        else
        {
            keyWords = "1=1";
        }
        // The count is the size of the full list of matching entities. Blank keyWords again
        // becomes 1=1, which counts all rows.
        List<FormationEntity> datas = ExtraDBUtil.getInstance().get17173DbInstance().findAllByWhere(FormationEntity.class, keyWords);

        return datas.size();
    }

}
