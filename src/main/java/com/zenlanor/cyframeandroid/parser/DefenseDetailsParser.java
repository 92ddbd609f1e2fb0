/*
 * Turns the level rows of one item into a display map with three parts: a "head" map of summary
 * values, a "headtype" code, both taken from the first row, and an "item" list with one ArmDbModel
 * per row. Each ArmDbModel carries an upper list of labelled text lines and a lower list of
 * SwitchImageTextBean entries holding an icon and text. The head layout and the set of upper lines
 * are chosen once from the first row's columns and then applied to every row, so all rows come out
 * in the same shape. Blank values pass through getChangeEmpty, which puts a placeholder in their
 * place.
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

public class DefenseDetailsParser {

    /**
     * Replaced on every parseData call and read there only to fetch the level colour resource.
     */
    private Context mContext;

    /**
     * 解析兵的数据
     * @param dbModel
     * @return Map<String, Object>
     */
    public Map<String, Object> parseData(List<DbModel> dbModel, Context context) {
        mContext = context;
        Map<String, Object> resultMap = new HashMap<String, Object>();
        List<ArmDbModel> list = new ArrayList<ArmDbModel>();
        Map<String, String> headMap = new HashMap<String, String>();
        
        // Every head value is read from row 0, so dbModel must hold at least one row or get(0)
        // throws.
        String sc = dbModel.get(0).getString("sc");
        String gjsd = dbModel.get(0).getString("gjsd");
        String zdmj = dbModel.get(0).getString("zdmj");
        String shlx = dbModel.get(0).getString("shlx");
        String gjdwlx = dbModel.get(0).getString("gjdwlx");
        String sh = dbModel.get(0).getString("sh");
        String move_speed = dbModel.get(0).getString("move_speed");
        String smz = dbModel.get(0).getString("smz");
        String cfbj = dbModel.get(0).getString("cfbj");
        
        // Head type "1" needs sc, gjsd, shlx and gjdwlx all non-blank; zdmj is stored but never
        // tested, so it may show the placeholder.
        if (!(StringUtils.isBlankAndEmpty(sc) || StringUtils.isBlankAndEmpty(gjsd) ||
                StringUtils.isBlankAndEmpty(shlx) || StringUtils.isBlankAndEmpty(gjdwlx)))
        {
            headMap.put("zdmj", getChangeEmpty(zdmj));
            headMap.put("sc", getChangeEmpty(sc));
            headMap.put("gjsd", getChangeEmpty(gjsd));
            headMap.put("shlx", getChangeEmpty(shlx));
            headMap.put("gjdwlx", getChangeEmpty(gjdwlx));
            
            resultMap.put("head", headMap);
            resultMap.put("headtype", "1");

        }
        else if (!(StringUtils.isBlankAndEmpty(sh) || StringUtils.isBlankAndEmpty(smz) ||
                StringUtils.isBlankAndEmpty(move_speed) || StringUtils.isBlankAndEmpty(gjsd) ||
                StringUtils.isBlankAndEmpty(cfbj) || StringUtils.isBlankAndEmpty(gjdwlx)))
        {
            // Reached only when the type 1 test failed. It needs sh, smz, move_speed, gjsd, cfbj
            // and gjdwlx all non-blank; for example, a row 0 with blank sc but all six of these
            // set gives headtype "3".
            headMap.put("zdmj", getChangeEmpty(zdmj));
            headMap.put("sh", getChangeEmpty(sh));
            headMap.put("smz", getChangeEmpty(smz));
            headMap.put("move_speed", getChangeEmpty(move_speed));
            headMap.put("gjsd", getChangeEmpty(gjsd));
            headMap.put("cfbj", getChangeEmpty(cfbj));
            headMap.put("gjdwlx", getChangeEmpty(gjdwlx));
            
            resultMap.put("head", headMap);
            resultMap.put("headtype", "3");

        }
        else {
            // Fallback head type "2" keeps only zdmj, so a row that passes neither test still gets
            // a head map.
            headMap.put("zdmj", getChangeEmpty(zdmj));
            
            resultMap.put("head", headMap);
            resultMap.put("headtype", "2");
        }
        
        // Builds one ArmDbModel per row, in row order. Each branch below is tested on row 0, but
        // every line reads row i's values.
        for (int i = 0; i < dbModel.size(); i++) {
            ArmDbModel db = new ArmDbModel();
            List<Object> upList = new ArrayList<Object>();
            List<SwitchImageTextBean> downList = new ArrayList<SwitchImageTextBean>();
            // The level line reads the column spelled levle, wraps it in a font tag coloured from
            // arm_list_item_color_zongse, and passes it through Html.fromHtml before joining it to
            // the label.
            upList.add("等级：" + Html.fromHtml("<font color="+mContext.getResources().getColor((R.color.arm_list_item_color_zongse))+">" + dbModel.get(i).getString("levle") + "</font>"));
            
            // Only the first matching branch runs, so their order matters. A row 0 with both
            // skeleton_num and cjbsh set gets only the skeleton line, and one with cjbsh and mmsh
            // set gets the five-line cjbsh block.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("skeleton_num"))) {
                upList.add("骷髅数量：" + getChangeEmpty(dbModel.get(i).getString("skeleton_num")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("cjbsh"))) {
                upList.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upList.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
                upList.add("每次攻击伤害：" + getChangeEmpty(dbModel.get(i).getString("mcgjsh")));
                upList.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upList.add("冲击波伤害："+ getChangeEmpty(dbModel.get(i).getString("cjbsh")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mmsh")) && 
                    !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mcgjsh")) && StringUtils.isBlankAndEmpty(dbModel.get(0).getString("sjys"))) {
                // This block needs mmsh and mcgjsh set and sjys blank. When sjys is filled, the
                // next branch runs instead and adds the sjys line.
                upList.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upList.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
                upList.add("每次攻击伤害：" + getChangeEmpty(dbModel.get(i).getString("mcgjsh")));
                upList.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("sjys"))) {
                upList.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upList.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
                upList.add("每次攻击伤害：" + getChangeEmpty(dbModel.get(i).getString("mcgjsh")));
                upList.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upList.add("射击颜色：" + getChangeEmpty(dbModel.get(i).getString("sjys")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("bzbj")) && 
                    !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("cfbj")))  {
                // Reached when no stat branch above matched and row 0 has both bzbj and cfbj. It
                // lists sh, zdmj, bzbj and cfbj instead of smz.
                upList.add("伤害：" + getChangeEmpty(dbModel.get(i).getString("sh")));
                upList.add("占地面积：" + getChangeEmpty(dbModel.get(i).getString("zdmj")));
                upList.add("爆炸半径：" + getChangeEmpty(dbModel.get(i).getString("bzbj")));
                upList.add("触发半径：" + getChangeEmpty(dbModel.get(i).getString("cfbj")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("prop_strength"))) {
                upList.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upList.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
                upList.add("推进强度：" + getChangeEmpty(dbModel.get(i).getString("prop_strength")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("emhsh")) &&
                    !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("multi_target_damage")) && 
                    !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("target_num"))) {
                // Tested before the emhsh-and-wmhsh branch. A row 0 with emhsh, wmhsh,
                // multi_target_damage and target_num all set gets these six lines, while one
                // lacking target_num falls through to the four-line block.
                upList.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upList.add("初始伤害：" + getChangeEmpty(dbModel.get(i).getString("cssh")));
                upList.add("2秒后伤害：" + getChangeEmpty(dbModel.get(i).getString("emhsh")));
                upList.add("5秒后伤害：" + getChangeEmpty(dbModel.get(i).getString("wmhsh")));
                upList.add("多目标每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("multi_target_damage")));
                upList.add("攻击目标数：" + getChangeEmpty(dbModel.get(i).getString("target_num")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("emhsh")) &&
                    !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("wmhsh"))) {
                upList.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upList.add("初始伤害：" + getChangeEmpty(dbModel.get(i).getString("cssh")));
                upList.add("2秒后伤害：" + getChangeEmpty(dbModel.get(i).getString("emhsh")));
                upList.add("5秒后伤害：" + getChangeEmpty(dbModel.get(i).getString("wmhsh")));
            }
            else {
                // Default lines for a row 0 that matches none of the earlier tests; blank columns
                // show the placeholder.
                upList.add("生命值：" + getChangeEmpty(dbModel.get(i).getString("smz")));
                upList.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
                upList.add("每次攻击伤害：" + getChangeEmpty(dbModel.get(i).getString("mcgjsh")));
                upList.add("获得经验：" + getChangeEmpty(dbModel.get(i).getString("hdjy")));
            }

            // ts and name are copied without getChangeEmpty, so blank values stay as they are.
            db.setIcon(dbModel.get(i).getString("ts"));
            db.setIconText(dbModel.get(i).getString("name"));
            
            // The lower list always starts with these four entries in this order, so their
            // positions are the same for every row.
            SwitchImageTextBean sb1 = new SwitchImageTextBean();
            SwitchImageTextBean sb2 = new SwitchImageTextBean(); //升级的时间
            SwitchImageTextBean sb3 = new SwitchImageTextBean();
            SwitchImageTextBean sb4 = new SwitchImageTextBean();
            
            sb1.setContent("" + getChangeEmpty(dbModel.get(i).getString("sxdbydj")));
            sb1.setShowBase(true);
            // sb2 gets content only when jzsjsj is non-blank, but its time icon is set either way.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsjsj"))) {
                sb2.setContent(getChangeEmpty(dbModel.get(i).getString("jzsjsj")));
            }
            
            sb2.setType(R.drawable.ic_time);
            // The jb icon is used only when jzsxzyjb is set and jzsxzyhs is blank. When both are
            // set, jzsxzyhs wins. When neither is set, sb3 gets no icon and no content.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyjb")) && StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyhs"))) {
                sb3.setType(R.drawable.ic_jb);
                sb3.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyjb")));
            }
            else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyhs"))) {
                sb3.setType(R.drawable.ic_hs);
                sb3.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyhs")));
            }
            
            // sb4 gets the ss icon with jzsxzyljy as content, or otherwise empty content and no
            // icon.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyljy"))) {
                sb4.setType(R.drawable.ic_ss);
                sb4.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyljy")));
            }
            else {
                sb4.setContent("");
            }

            downList.add(sb1);
            downList.add(sb2);
            downList.add(sb3);
            downList.add(sb4);
            
            // Optional entries are appended after the fixed four, tchfljy before xlfy, so a row
            // ends up with four, five or six entries.
            if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("tchfljy"))) {
                SwitchImageTextBean sb6 = new SwitchImageTextBean();
                sb6.setType(R.drawable.ic_ss);
                sb6.setContent(getChangeEmpty(dbModel.get(i).getString("tchfljy")));
                downList.add(sb6);
            }

            if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("xlfy"))) {
                SwitchImageTextBean sb5 = new SwitchImageTextBean();
                sb5.setType(R.drawable.ic_jb);
                sb5.setContent(getChangeEmpty(dbModel.get(i).getString("xlfy")));
                // Only the xlfy entry carries a title name.
                sb5.setTitleName("修理费用");
                downList.add(sb5);
            }


            db.setDownData(downList);


            db.setUpData(upList);

            list.add(db);

        }
        // item holds every row's model. head and headtype were set earlier, so all three keys are
        // present whenever the method returns.
        resultMap.put("item", list);

        return resultMap;
    }
    
    /**
     * 如果有为空的就显示出来无
     * @param content
     * @return String
     */
    public String getChangeEmpty (String content) {
        // Blank input, as judged by StringUtils.isBlankAndEmpty, becomes " 无" with a leading
        // space; any other value is returned unchanged.
        if(StringUtils.isBlankAndEmpty(content)){
            return " 无";
        }
        return content;
    }
}
