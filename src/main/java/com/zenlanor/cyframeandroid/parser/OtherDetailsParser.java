/*
 * Turns a list of database rows into the map a detail screen reads: a "head" map and a "headtype"
 * flag taken from the first row, and an "item" list with one ArmDbModel per row. Each ArmDbModel
 * gets an icon and a name, an upData list of labelled text lines and a downData list of
 * SwitchImageTextBean entries. Most values pass through getChangeEmpty so that blank fields show
 * as " 无". Row 0 is read before the loop, so the list must hold at least one row.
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

public class OtherDetailsParser {
    /**
     * Overwritten at the start of every parseData call and read only for the color resource inside
     * that call's loop.
     */
    private Context mContext;

    public Map<String, Object> parseData(List<DbModel> dbModel, Context mContext) {
        this.mContext = mContext;
        Map<String, Object> straMap = new HashMap<String, Object>();
        List<ArmDbModel> arms = new ArrayList<ArmDbModel>();
        Map<String, String> topMap = new HashMap<String, String>();

        // headtype "2" means the head carries both zdmj and fyjjfw. Otherwise headtype is "1" and
        // the head holds only zdmj, which may be " 无". For example, zdmj set with fyjjfw blank
        // takes the else branch.
        if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("zdmj")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("fyjjfw"))) {

            topMap.put("zdmj", getChangeEmpty(dbModel.get(0).getString("zdmj")));
            topMap.put("fyjjfw", getChangeEmpty(dbModel.get(0).getString("fyjjfw")));
            straMap.put("head", topMap);
            straMap.put("headtype", "2");
        } else {

            topMap.put("zdmj", getChangeEmpty(dbModel.get(0).getString("zdmj")));
            straMap.put("headtype", "1");
            straMap.put("head", topMap);
        }
        for (int i = 0; i < dbModel.size(); i++) {
            ArmDbModel armDbModel = new ArmDbModel();
            List<Object> upData = new ArrayList<Object>();
            List<SwitchImageTextBean> downData = new ArrayList<SwitchImageTextBean>();

            // The test reads bdrl from row 0, not row i, so every item gets the same layout. That
            // is four lines (level, bdrl, smz, sxdbydj) when row 0 has bdrl, and two lines (level,
            // smz) otherwise, whatever later rows hold.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("bdrl"))) {
                // The level is wrapped in a font tag built from the integer that getColor returns
                // and passed through Html.fromHtml. Unlike the other lines, it does not go through
                // getChangeEmpty.
                upData.add("等级："
                        + Html.fromHtml("<font color="
                                + mContext.getResources().getColor(R.color.arm_list_item_color_zongse) + ">"
                                + dbModel.get(i).getString("levle") + "</font>"));
                upData.add("部队容量："
                        + getChangeEmpty(dbModel.get(i).getString("bdrl")));
                upData.add("生命值："
                        + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("需大本营等级："
                        + getChangeEmpty(dbModel.get(i).getString("sxdbydj")));
            } else {
                upData.add("等级："
                        + Html.fromHtml("<font color="
                                + mContext.getResources().getColor(R.color.arm_list_item_color_zongse) + ">"
                                + dbModel.get(i).getString("levle") + "</font>"));
                upData.add("生命值："
                        + getChangeEmpty(dbModel.get(i).getString("smz")));

            }

            armDbModel.setIcon(dbModel.get(i).getString("ts"));
            armDbModel.setIconText(dbModel.get(i).getString("name"));
            SwitchImageTextBean down1Bean = new SwitchImageTextBean();
            SwitchImageTextBean down2Bean = new SwitchImageTextBean();
            SwitchImageTextBean down3Bean = new SwitchImageTextBean();
            SwitchImageTextBean down4Bean = new SwitchImageTextBean();
            SwitchImageTextBean down5Bean = new SwitchImageTextBean();
            SwitchImageTextBean down6Bean = new SwitchImageTextBean();

            // These first three entries are added for every row. Blank values still appear, as "
            // 无".
            down1Bean.setType(R.drawable.ic_jb);
            down1Bean.setContent(getChangeEmpty(dbModel.get(i).getString("hdjy")));
            down1Bean.setTitleName("获得经验");

            down2Bean.setType(R.drawable.ic_jb);
            down2Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyjb")));
            down2Bean.setTitleName("建造所需资源");

            down3Bean.setType(R.drawable.ic_time);
            down3Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsjsj")));
            down3Bean.setTitleName("建造/升级时间");

            downData.add(down1Bean);
            downData.add(down2Bean);
            downData.add(down3Bean);

            // The three war entries are added only together, when row i has zzjb, zzss and zzhs
            // all filled, so downData holds either three or six entries. These entries get no
            // setType call.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("zzjb")) && !StringUtils.isBlankAndEmpty(dbModel.get(i).getString("zzss")) && !StringUtils.isBlankAndEmpty(dbModel.get(i).getString("zzhs"))) {

                down4Bean.setContent(getChangeEmpty(dbModel.get(i).getString("zzjb")));
                down4Bean.setTitleName("战争金币");

                down5Bean.setContent(getChangeEmpty(dbModel.get(i).getString("zzss")));
                down5Bean.setTitleName("战争圣水");

                down6Bean.setContent(getChangeEmpty(dbModel.get(i).getString("zzhs")));
                down6Bean.setTitleName("战争黑水");
                downData.add(down4Bean);
                downData.add(down5Bean);
                downData.add(down6Bean);
            }

            armDbModel.setDownData(downData);
            armDbModel.setUpData(upData);
            arms.add(armDbModel);

        }
        straMap.put("item", arms);
        return straMap;
    }

    /**
     * Returns the value unchanged unless StringUtils reports it blank; in that case it returns the
     * placeholder " 无", which has a leading space.
     */
    public String getChangeEmpty(String string) {
        if (StringUtils.isBlankAndEmpty(string)) {
            return " 无";
        }
        return string;
    }
}
