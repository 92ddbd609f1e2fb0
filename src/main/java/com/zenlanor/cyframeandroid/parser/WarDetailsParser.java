/*
 * Turns a list of DbModel rows into a display map for a detail screen. parseData reads the first
 * row to pick the header and the attribute lines, then builds one ArmDbModel per row with upper
 * text lines and four lower icon-text cells. getChangeEmpty fills in blank column values along the
 * way. The map holds the row models under "item" and, when present, header values under "head"
 * with "headtype" set to "2".
 */
package com.zenlanor.cyframeandroid.parser;

import android.content.Context;
import android.text.Html;

import com.zenlanor.cyframeandroid.bean.ArmDbModel;
import com.zenlanor.cyframeandroid.bean.SwitchImageTextBean;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.cr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 兵种详情解析
 */
public class WarDetailsParser {
    /**
     * Set on each parseData call and used there only to resolve the colour resource for the level
     * line.
     */
    private Context mContext;

    /**
     * Requires a non-empty list, because the header check and every layout choice read
     * dbModel.get(0). Rows keep their input order in the "item" list.
     */
    public Map<String, Object> parseData(List<DbModel> dbModel, Context mContext) {
        this.mContext = mContext;
        Map<String, Object> data = new HashMap<String, Object>();
        List<ArmDbModel> itemData = new ArrayList<ArmDbModel>();

        Map<String, String> headData = new HashMap<String, String>();
        // The header keys are added only when the first row's zdmj is non-blank, so callers must
        // allow for "head" and "headtype" being absent.
        if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("zdmj")))
        {
            headData.put("zdmj",getChangeEmpty(dbModel.get(0).getString("zdmj")));
            data.put("head", headData);
            data.put("headtype","2");
        }
        for (int i = 0; i < dbModel.size(); i++) {
            ArmDbModel model = new ArmDbModel();
            List<Object> upData = new ArrayList<Object>();
            List<SwitchImageTextBean> downData = new ArrayList<SwitchImageTextBean>();
            // 正常项添加
            upData.add("等级：" + Html.fromHtml("<font color=" +mContext.getResources().getColor(R.color.arm_list_item_color_zongse) + ">" + dbModel.get(i).getString("levle") + "</font>"));
            // 二段数据表头显示
            if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("xjsdxfs")))
            {
                // The layout is chosen from row 0 but filled from row i, so all rows share one
                // layout. The checks run in order: xjsdxfs, then hdjy and krnbd present with zydrl
                // blank, then zdscdlcd, then jsdzy, else the default. For example, a first row
                // with blank xjsdxfs, hdjy "10", krnbd "20" and blank zydrl takes the second
                // branch.
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upData.add("可容纳部队：" + getChangeEmpty(dbModel.get(i).getString("krnbd")));
                upData.add("新解锁的新法术：" + getChangeEmpty(dbModel.get(i).getString("xjsdxfs")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("hdjy")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("krnbd")) && StringUtils.isBlankAndEmpty(dbModel.get(0).getString("zydrl")))
            {
                // Gives the same four lines as the default branch, but because it is checked first
                // it wins over the zdscdlcd and jsdzy branches whenever zydrl is blank.
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upData.add("可容纳部队：" + getChangeEmpty(dbModel.get(i).getString("krnbd")));
                upData.add("新解锁的新兵种：" + getChangeEmpty(dbModel.get(i).getString("jsdxbz")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("zdscdlcd")))
            {
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upData.add("最大生产队列：" + getChangeEmpty(dbModel.get(i).getString("zdscdlcd")));
                upData.add("新解锁的新兵种：" + getChangeEmpty(dbModel.get(i).getString("jsdxbz")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("jsdzy")))// 法术
            {
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upData.add("法术的容量：" + getChangeEmpty(dbModel.get(i).getString("zydrl")));
                upData.add("解锁的法术：" + getChangeEmpty(dbModel.get(i).getString("jsdzy")));
            }
            else
            {
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upData.add("可容纳部队：" + getChangeEmpty(dbModel.get(i).getString("krnbd")));
                upData.add("新解锁的新兵种：" + getChangeEmpty(dbModel.get(i).getString("jsdxbz")));
            }

            model.setIcon(dbModel.get(i).getString("ts"));
            model.setIconText(dbModel.get(i).getString("name"));

            SwitchImageTextBean data_1 = new SwitchImageTextBean();
            SwitchImageTextBean data_2 = new SwitchImageTextBean();
            SwitchImageTextBean data_3 = new SwitchImageTextBean();
            SwitchImageTextBean data_4 = new SwitchImageTextBean();
            data_1.setContent("" + getChangeEmpty(dbModel.get(i).getString("sxdbydj")));
            data_1.setShowBase(true);
            // Unlike the upper lines, this icon is chosen per row, and jzsxzyljy wins over
            // jzsxzyhs. When both are blank, data_2 keeps its default type and content but is
            // still added.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyljy")))
            {
                data_2.setType(R.drawable.ic_ss);
                data_2.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyljy")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyhs")))
            {
                data_2.setType(R.drawable.ic_hs);
                data_2.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyhs")));
            }
            data_3.setType(R.drawable.ic_time);
            data_3.setContent(getChangeEmpty(dbModel.get(i).getString("jzsjsj")));
            data_4.setType(R.drawable.ic_bs);
            data_4.setContent(getChangeEmpty(dbModel.get(i).getString("jsscsxbs")));
            // Cells are always appended in this order, so index 0 is the showBase cell, 2 the
            // ic_time cell and 3 the ic_bs cell.
            downData.add(data_1);
            downData.add(data_2);
            downData.add(data_3);
            downData.add(data_4);

            model.setDownData(downData);
            model.setUpData(upData);
            itemData.add(model);
        }
        data.put("item", itemData);
        return data;
    }

    /**
     * 为空转换信息
     * 
     * @param getString
     * @return
     */
    public String getChangeEmpty(String getString) {
        // Blank input becomes the placeholder " 无", leading space included. Any other value is
        // returned unchanged.
        if (StringUtils.isBlankAndEmpty(getString))
        {
            return " 无";
        }
        return getString;
    }
}
