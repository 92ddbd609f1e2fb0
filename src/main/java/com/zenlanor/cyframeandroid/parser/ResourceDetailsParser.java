/*
 * Builds the same "head"/"headtype"/"item" map shape as OtherDetailsParser, but chooses among
 * several row layouts according to which fields are filled. One pass over the rows creates an
 * ArmDbModel per row. A five-way cascade picks its upData lines, and a second cascade fills four
 * fixed SwitchImageTextBean slots, plus a fifth slot in one case. Some tests read row 0 and so
 * apply one decision to the whole list, while others read row i and can differ from row to row.
 * Row 0 is read before the loop, so the list must not be empty.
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

public class ResourceDetailsParser {
    /**
     * Overwritten at the start of every parseData call and used only for the color resource within
     * that call.
     */
    private Context mContext;

    public Map<String, Object> parseData(List<DbModel> dbModel, Context mContext) {
        this.mContext = mContext;
        Map<String, Object> straMap = new HashMap<String, Object>();
        List<ArmDbModel> arms = new ArrayList<ArmDbModel>();
        Map<String, String> topMap = new HashMap<String, String>();
        // The head is set only when row 0 has zdmj and both jzsxbsdsj and jzsxbsdsij are blank. In
        // every other case the map has no "head" or "headtype" key, so a get on those keys returns
        // null. There is no headtype "1" path here.
        if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("zdmj")) && StringUtils.isBlankAndEmpty(dbModel.get(0).getString("jzsxbsdsj"))
                && StringUtils.isBlankAndEmpty(dbModel.get(0).getString("jzsxbsdsij"))) {

            topMap.put("zdmj", getChangeEmpty(dbModel.get(0).getString("zdmj")));
            straMap.put("head", topMap);
            straMap.put("headtype", "2");
        }

        for (int i = 0; i < dbModel.size(); i++) {
            ArmDbModel armDbModel = new ArmDbModel();
            List<Object> upData = new ArrayList<Object>();
            List<SwitchImageTextBean> downData = new ArrayList<SwitchImageTextBean>();
            // Branch order sets priority. A row whose parentid is "22" always gets the three-line
            // layout (level, smz, hdjy), even when a later test would also match.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("parentid")) && dbModel.get(i).getString("parentid").equals("22")) {
                upData.add("等级：" + Html.fromHtml("<font color="
                        + mContext.getResources().getColor(R.color.arm_list_item_color_zongse) + ">"
                        + dbModel.get(i).getString("levle") + "</font>"));
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
            } else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("levle"))
                    && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("sxdbydj"))
                    && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("jzsjsj"))
                    && StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jbkcrl"))
                    && StringUtils.isBlankAndEmpty(dbModel.get(i).getString("hskcrl"))) {
                // Reached when row 0 has levle, sxdbydj and jzsjsj and row i itself has neither
                // jbkcrl nor hskcrl. This produces five lines.
                upData.add("等级：" + Html.fromHtml("<font color="
                        + mContext.getResources().getColor(R.color.arm_list_item_color_zongse) + ">"
                        + dbModel.get(i).getString("levle") + "</font>"));
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upData.add("需大本营等级：" + getChangeEmpty(dbModel.get(i).getString("sxdbydj")));
                upData.add("建造升级时间：" + getChangeEmpty(dbModel.get(i).getString("jzsjsj")));
            } else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("levle"))
                    && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("smz"))
                    && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("hdjy"))) {
                // Chosen when row 0 has levle, smz and hdjy. Rows can also fall through to here
                // from the previous test. For example, if row 0 has levle, sxdbydj, jzsjsj, smz
                // and hdjy but row i has jbkcrl, the previous test fails on row i and this
                // three-line layout applies.
                upData.add("等级：" + Html.fromHtml("<font color="
                        + mContext.getResources().getColor(R.color.arm_list_item_color_zongse) + ">"
                        + dbModel.get(i).getString("levle") + "</font>"));
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
            } else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("jzsxbsdsj"))
                    && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("jzsxbsdsij"))) {
                // This is the only layout without a level line. It is chosen when row 0 has both
                // jzsxbsdsj and jzsxbsdsij, the same row-0 condition that keeps the head out of
                // the map and that the five-entry downData branch tests.
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("建造时间：" + getChangeEmpty(dbModel.get(i).getString("jzsj")));
                upData.add("占地面积：" + getChangeEmpty(dbModel.get(i).getString("zdmj")));
            } else {

                // Fallback with the same five lines as the second branch.
                upData.add("等级：" + Html.fromHtml("<font color="
                        + mContext.getResources().getColor(R.color.arm_list_item_color_zongse) + ">"
                        + dbModel.get(i).getString("levle") + "</font>"));
                upData.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upData.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upData.add("需大本营等级：" + getChangeEmpty(dbModel.get(i).getString("sxdbydj")));
                upData.add("建造升级时间：" + getChangeEmpty(dbModel.get(i).getString("jzsjsj")));
            }

            armDbModel.setIcon(dbModel.get(i).getString("ts"));
            armDbModel.setIconText(dbModel.get(i).getString("name"));
            // Slots one to four are always added to downData, even when no branch fills them, so a
            // row that matches none of the tests yields four empty beans. down5Bean stays null
            // unless the last branch creates it.
            SwitchImageTextBean down1Bean = new SwitchImageTextBean();
            SwitchImageTextBean down2Bean = new SwitchImageTextBean();
            SwitchImageTextBean down3Bean = new SwitchImageTextBean();
            SwitchImageTextBean down4Bean = new SwitchImageTextBean();
            SwitchImageTextBean down5Bean = null;

            // Production layout, tested on row i: it needs jbscmcsj and at least one of jbrl or
            // ssrl. Slot two prefers jzsxzyljy (ic_ss) over jzsxzyjb (ic_jb). Slots three and four
            // prefer jbscsd and jbrl (ic_jb) over ssscsd and ssrl (ic_ss). For example, jbrl blank
            // and ssrl set gives slot four the ssrl value with ic_ss.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jbscmcsj"))
                    && (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jbrl")) || !StringUtils
                            .isBlankAndEmpty(dbModel.get(i).getString("ssrl")))) {
                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jbscmcsj"))) {

                    down1Bean.setType(R.drawable.ic_time);
                    down1Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jbscmcsj")));
                    down1Bean.setTitleName("生产满仓时间");
                }

                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyljy"))) {

                    down2Bean.setType(R.drawable.ic_ss);
                    down2Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyljy")));
                    down2Bean.setTitleName("建造所需资源");

                } else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyjb"))) {

                    down2Bean.setType(R.drawable.ic_jb);
                    down2Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyjb")));
                    down2Bean.setTitleName("建造所需资源");
                }

                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jbscsd"))) {

                    down3Bean.setTitleName("每小时生产速度");
                    down3Bean.setType(R.drawable.ic_jb);
                    down3Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jbscsd")));

                } else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("ssscsd"))) {

                    down3Bean.setTitleName("每小时生产速度");
                    down3Bean.setType(R.drawable.ic_ss);
                    down3Bean.setContent(getChangeEmpty(dbModel.get(i).getString("ssscsd")));

                }

                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jbrl"))) {

                    down4Bean.setTitleName("容量");
                    down4Bean.setType(R.drawable.ic_jb);
                    down4Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jbrl")));
                } else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("ssrl"))) {

                    down4Bean.setTitleName("容量");
                    down4Bean.setType(R.drawable.ic_ss);
                    down4Bean.setContent(getChangeEmpty(dbModel.get(i).getString("ssrl")));
                }
            } else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsjsj"))
                    && !StringUtils.isBlankAndEmpty(dbModel.get(i).getString("sxdbydj"))
                    && StringUtils.isBlankAndEmpty(dbModel.get(i).getString("hsscmcsj"))) {

                // Reached when row i has jzsjsj and sxdbydj but no hsscmcsj, and failed the
                // production test. Slot two gets sxdbydj with no setType call. Slot four tries
                // jbkcrl, then sskcrl, then hskcrl, taking the first non-blank one with the
                // matching ic_jb, ic_ss or ic_hs icon.
                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsjsj"))) {
                    down1Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsjsj")));
                    down1Bean.setType(R.drawable.ic_time);
                    down1Bean.setTitleName("建造/升级时间");
                }

                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("sxdbydj"))) {
                    down2Bean.setContent(getChangeEmpty(dbModel.get(i).getString("sxdbydj")));
                    down2Bean.setTitleName("所需大本营等级");
                }

                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyljy"))) {

                    down3Bean.setType(R.drawable.ic_ss);
                    down3Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyljy")));
                    down3Bean.setTitleName("建造所需资源");

                } else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyjb"))) {

                    down3Bean.setType(R.drawable.ic_jb);
                    down3Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyjb")));
                    down3Bean.setTitleName("建造所需资源");
                }

                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jbkcrl"))) {

                    down4Bean.setTitleName("库存容量");
                    down4Bean.setType(R.drawable.ic_jb);
                    down4Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jbkcrl")));

                } else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("sskcrl"))) {

                    down4Bean.setTitleName("库存容量");
                    down4Bean.setType(R.drawable.ic_ss);
                    down4Bean.setContent(getChangeEmpty(dbModel.get(i).getString("sskcrl")));

                } else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("hskcrl"))) {

                    down4Bean.setTitleName("库存容量");
                    down4Bean.setType(R.drawable.ic_hs);
                    down4Bean.setContent(getChangeEmpty(dbModel.get(i).getString("hskcrl")));
                }
            } else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("hsscmcsj"))
                    && !StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyljy"))
                    && !StringUtils.isBlankAndEmpty(dbModel.get(i).getString("mxshsscsd"))) {
                // Reached when row i has hsscmcsj, jzsxzyljy and mxshsscsd. The previous test
                // required hsscmcsj to be blank, so these two branches never both apply. Every
                // slot here uses ic_hs except slot two (ic_ss), and slot four stays empty when
                // hsrl is blank.
                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("hsscmcsj"))) {
                    down1Bean.setType(R.drawable.ic_time);
                    down1Bean.setContent(getChangeEmpty(dbModel.get(i).getString("hsscmcsj")));
                    down1Bean.setTitleName("生产满仓时间");
                }

                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyljy"))) {
                    down2Bean.setType(R.drawable.ic_ss);
                    down2Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyljy")));
                    down2Bean.setTitleName("建造所需资源");
                }

                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("mxshsscsd"))) {
                    down3Bean.setTitleName("每小时生产速度");
                    down3Bean.setType(R.drawable.ic_hs);
                    down3Bean.setContent(getChangeEmpty(dbModel.get(i).getString("mxshsscsd")));
                }

                if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("hsrl"))) {
                    down4Bean.setTitleName("容量");
                    down4Bean.setType(R.drawable.ic_hs);
                    down4Bean.setContent(getChangeEmpty(dbModel.get(i).getString("hsrl")));
                }

            } else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("jzsxbsdsj"))
                    && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("jzsxbsdsij"))) {
                // Only this branch creates a fifth bean, and its test reads row 0. Once row 0 has
                // jzsxbsdsj and jzsxbsdsij, every row that misses the earlier tests gets five
                // entries, read from the keys jzsxbsdyj through jzsxbsdwj. Slot one gets no
                // setType call; the others use ic_bs.
                down5Bean = new SwitchImageTextBean();

                down1Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxbsdyj")));
                down1Bean.setTitleName("建造所需资源(第一间)");

                down2Bean.setType(R.drawable.ic_bs);
                down2Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxbsdej")));
                down2Bean.setTitleName("建造所需资源(第二间)");

                down3Bean.setType(R.drawable.ic_bs);
                down3Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxbsdsj")));
                down3Bean.setTitleName("建造所需资源(第三间)");

                down4Bean.setType(R.drawable.ic_bs);
                down4Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxbsdsij")));
                down4Bean.setTitleName("建造所需资源(第四间)");

                down5Bean.setType(R.drawable.ic_bs);
                down5Bean.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxbsdwj")));
                down5Bean.setTitleName("建造所需资源(第五间)");
            }
            downData.add(down1Bean);
            downData.add(down2Bean);
            downData.add(down3Bean);
            downData.add(down4Bean);
            // The null check keeps the entry count at four for every other branch.
            if (down5Bean != null) {
                downData.add(down5Bean);
            }
            armDbModel.setDownData(downData);
            armDbModel.setUpData(upData);
            arms.add(armDbModel);
        }
        straMap.put("item", arms);
        return straMap;
    }

    /**
     * Returns the value unchanged unless StringUtils reports it blank; in that case it returns "
     * 无", which has a leading space.
     */
    public String getChangeEmpty(String str) {
        if (StringUtils.isBlankAndEmpty(str)) {
            return " 无";
        }
        return str;
    }
}
