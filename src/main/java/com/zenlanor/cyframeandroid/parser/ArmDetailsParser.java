/*
 * Turns a list of database rows for one unit (each row carries a level) into the map a detail
 * screen reads. parseData first classifies row 0 to choose a header layout ("headtype", plus a
 * "head" field map for most layouts). It then builds hero skill titles and per-level skill items,
 * and one ArmDbModel per row holding an upper list of stat lines and a lower list of cost beans. A
 * label for every skill item and every level row is collected in typePlace and returned under
 * "typePlace". getChangeEmpty supplies the placeholder for most blank values, and the two base
 * flags live on the instance, so they carry over between calls.
 */
package com.zenlanor.cyframeandroid.parser;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.zenlanor.cyframeandroid.bean.ArmDbModel;
import com.zenlanor.cyframeandroid.bean.ArmSkillItem;
import com.zenlanor.cyframeandroid.bean.SwitchImageTextBean;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.cr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/** 解析兵种详情 */
public class ArmDetailsParser {

	/**
	 * Stays true until some row shows a non-blank, non-"0" sxsysdj. It is never reset inside
	 * parseData, so once it is false it stays false for later calls on the same instance.
	 */
	private boolean isspectBase = true;
	/**
	 * Chooses between the two layouts of the lower cost beans. It is cleared together with
	 * isspectBase, so it also keeps its value across calls.
	 */
	private boolean isShowBase = true;
	/**
	 * Rebuilt at the start of every parseData call, so each returned map gets its own list.
	 */
	private List<String> typePlace;
	/**
	 * Only used to resolve the colour resource for the level line.
	 */
	private Context mContext;

	/**
	 * Returns a map with the keys "headtype" (always), "head", "skilltitle", "skilldata", "item"
	 * and "typePlace". Row 0 decides every layout choice: the header, the skill format, the stat
	 * branch and the extra cost beans. Every branch reads row 0 before any size check, so the list
	 * needs at least one row with a non-null parentid.
	 */
	public Map<String, Object> parseData(List<DbModel> dbModel, Context context) {
		typePlace = new ArrayList<String>();
		mContext = context;
		Map<String, Object> data = new HashMap<String, Object>();
		List<ArmDbModel> itemData = new ArrayList<ArmDbModel>();
		Map<String, String> headData = new HashMap<String, String>();
		
		//封装头部数据
		if (dbModel.get(0).getString("parentid").equals("69")) {
			// No "head" entry is put for this parent; its rows also take their own stat branch
			// below.
			data.put("headtype", "-1"); 	//不显示头部
		} else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("shlx")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("fskj"))) {
			// The fields are tried in a fixed order and the first match wins. A row 0 with both
			// shlx/fskj and gjlx/gjjl therefore gets header type 8, not the attack header.
			headData.put("bj", getChangeEmpty(dbModel.get(0).getString("bj")));
			headData.put("yxgj", getChangeEmpty(dbModel.get(0).getString("yxgj")));
			headData.put("shlx", getChangeEmpty(dbModel.get(0).getString("shlx")));
			headData.put("sxzygcdj", getChangeEmpty(dbModel.get(0).getString("sxzygcdj")));
			headData.put("zzsj", getChangeEmpty(dbModel.get(0).getString("zzsj")));
			headData.put("fskj", getChangeEmpty(dbModel.get(0).getString("fskj")));
			
			data.put("head", headData);
			data.put("headtype", "8");
		} else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("gjlx")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("gjjl"))) {
			// This is the largest header (sixteen fields). Every value goes through
			// getChangeEmpty, so a blank field shows the placeholder instead of an empty cell.
			headData.put("zjrk", getChangeEmpty(dbModel.get(0).getString("zjrk")));
			headData.put("yxgj", getChangeEmpty(dbModel.get(0).getString("yxgj")));
			headData.put("xlsj", getChangeEmpty(dbModel.get(0).getString("xlsj")));
			headData.put("gjlx", getChangeEmpty(dbModel.get(0).getString("gjlx")));
			headData.put("ydsd", getChangeEmpty(dbModel.get(0).getString("ydsd")));
			headData.put("gjsd", getChangeEmpty(dbModel.get(0).getString("gjsd")));
			headData.put("sxbydj", getChangeEmpty(dbModel.get(0).getString("sxbydj")));
			headData.put("gjjl", getChangeEmpty(dbModel.get(0).getString("gjjl")));
			headData.put("jjbj", getChangeEmpty(dbModel.get(0).getString("jjbj")));
			headData.put("patrol_radius", getChangeEmpty(dbModel.get(0).getString("patrol_radius"))); //巡逻半径
			headData.put("mxgjsh", getChangeEmpty(dbModel.get(0).getString("mxgjsh")));
			headData.put("mmsh", getChangeEmpty(dbModel.get(0).getString("mmsh")));
			headData.put("sxhaxlydj", getChangeEmpty(dbModel.get(0).getString("sxhaxlydj")));
			headData.put("smz", getChangeEmpty(dbModel.get(0).getString("smz")));
			headData.put("swszcshbj", getChangeEmpty(dbModel.get(0).getString("swszcshbj")));
			headData.put("swzcsh", getChangeEmpty(dbModel.get(0).getString("swzcsh")));
			
			data.put("head", headData);
			// Within the attack header, parentid picks the sub-type. For example, "11", "12" or
			// "27" give "0", and "25" gives "6". Any parent not listed falls back to "1".
			if (dbModel.get(0).getString("parentid").equals("11") || dbModel.get(0).getString("parentid").equals("12") || dbModel.get(0).getString("parentid").equals("27")) {
				data.put("headtype", "0");
			} else if (dbModel.get(0).getString("parentid").equals("24")){
				data.put("headtype", "5");
			} else if (dbModel.get(0).getString("parentid").equals("26")){
				data.put("headtype", "7");
			} else if (dbModel.get(0).getString("parentid").equals("25")){
				data.put("headtype", "6");
			} else {
				data.put("headtype", "1");
				
			}
		} else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mdcs")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mdjg"))) {
			// Chosen only when neither the shlx/fskj pair nor the gjlx/gjjl pair is filled on row
			// 0.
			headData.put("bj", getChangeEmpty(dbModel.get(0).getString("bj")));
			headData.put("sjbj", getChangeEmpty(dbModel.get(0).getString("sjbj")));
			headData.put("zzsj", getChangeEmpty(dbModel.get(0).getString("zzsj")));
			headData.put("sxzygcdj", getChangeEmpty(dbModel.get(0).getString("sxzygcdj")));
			headData.put("mdcs", getChangeEmpty(dbModel.get(0).getString("mdcs")));
			headData.put("mdjg", getChangeEmpty(dbModel.get(0).getString("mdjg")));
			headData.put("zysj", getChangeEmpty(dbModel.get(0).getString("zysj")));
			
			data.put("head", headData);
			data.put("headtype", "2");
		} else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("gjcs")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("gjjg"))) {
			// Checked before the zlcs branch, so a row 0 with gjcs, zlcs and gjjg all filled gets
			// type "3".
			headData.put("bj", getChangeEmpty(dbModel.get(0).getString("bj")));
			headData.put("sjbj", getChangeEmpty(dbModel.get(0).getString("sjbj")));
			headData.put("zzsj", getChangeEmpty(dbModel.get(0).getString("zzsj")));
			headData.put("sxzygcdj", getChangeEmpty(dbModel.get(0).getString("sxzygcdj")));
			headData.put("gjcs", getChangeEmpty(dbModel.get(0).getString("gjcs")));
			headData.put("gjjg", getChangeEmpty(dbModel.get(0).getString("gjjg")));
		
			data.put("head", headData);
			data.put("headtype", "3");
		} else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("zlcs")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("gjjg"))) {
			// Shares gjjg with the previous branch and differs only by zlcs.
			headData.put("bj", getChangeEmpty(dbModel.get(0).getString("bj")));
			headData.put("sjbj", getChangeEmpty(dbModel.get(0).getString("sjbj")));
			headData.put("zzsj", getChangeEmpty(dbModel.get(0).getString("zzsj")));
			headData.put("sxzygcdj", getChangeEmpty(dbModel.get(0).getString("sxzygcdj")));
			headData.put("zlcs", getChangeEmpty(dbModel.get(0).getString("zlcs")));
			headData.put("gjjg", getChangeEmpty(dbModel.get(0).getString("gjjg")));
			
			data.put("head", headData);
			data.put("headtype", "4");
		} else {
			// In this fallback "headtype" is "1" but no "head" map is put, so readers of "head"
			// must allow it to be missing.
			data.put("headtype", "1");
		}
		
		// Both lists stay null, and neither key is put, when row 0 has no skill name.
		ArrayList<String> skillTitle = null;
		List<ArmSkillItem> skillData = null;
		//从第0 项取出 技能信息
		if (dbModel!=null && dbModel.size()>0) {
			DbModel skillModel = dbModel.get(0);
			// Both lists are created and put into the map for any parent once jnmc is set. For a
			// parent other than 11, 12 or 27 they stay empty.
			if (!TextUtils.isEmpty(skillModel.getString("jnmc"))) {
				skillTitle = new ArrayList<String>();
				skillData = new ArrayList<ArmSkillItem>();
				// The title keeps its order: name, effect time, radius, summon, hero level, skill
				// type. The placeholder fills the blank fields, though the name itself is used
				// raw.
				if (skillModel.getString("parentid").equals("11")) {
					skillTitle.add(skillModel.getString("jnmc"));				//技能名称	
					skillTitle.add(getChangeEmpty(skillModel.getString("yxsj")));	//有效时间
					skillTitle.add(getChangeEmpty(skillModel.getString("yxbj")));	//有效半径(作用半径)
					skillTitle.add(getChangeEmpty(skillModel.getString("zhbz")));	//召唤标志(召唤兵种)
					skillTitle.add(getChangeEmpty(skillModel.getString("yxdj")));	//英雄等级
					skillTitle.add(getChangeEmpty(skillModel.getString("jnlx")));	//技能类型(技能作用对象)
					// Scans every row, including row 0. Only rows with a non-empty skill level
					// (jndj) become skill items, and their raw values are used without the
					// placeholder.
					for (int j = 0; j < dbModel.size(); j++) {
						DbModel tmp = dbModel.get(j);
						if (!TextUtils.isEmpty(tmp.getString("jndj"))) {
							// Adds one label per skill item, built from row 0's name and skill
							// name. The same text therefore repeats once for each skill level.
							typePlace.add(skillModel.getString("name") + "新技能" + skillModel.getString("jnmc"));
							
							ArmSkillItem item = new ArmSkillItem();
							item.setText1("技能等级：" + tmp.getString("jndj"));
							item.setText2("要求英雄等级：" + tmp.getString("yxdj"));
							//增加伤害 值为 -1 时显示“无”
							float zjsh = CommonUtils.string2Float(tmp.getString("zjsh"));
							// For example, "35.0" gives "增加伤害：35" through the int cast, and "-1"
							// gives "无". The cast drops any fraction, so "12.7" shows 12.
							if (zjsh!=-1) {
								item.setText3("增加伤害：" + (int)zjsh);
							}else {
								item.setText3("增加伤害：无");
							}
							item.setText4("增加速度：" + tmp.getString("zjsd"));
							item.setText5("召唤数量：" + tmp.getString("zhsl"));
							item.setText6("所需大本营等级：" + tmp.getString("sxdbydj"));
							item.setText7("恢复体力：" + tmp.getString("strength_recover"));
							
							skillData.add(item);
						}
					}
				} else if (skillModel.getString("parentid").equals("12")) {
					// Same as parent 11 but without an effect-time title. Instead, each item shows
					// its own effect time and a damage_promote line.
					skillTitle.add(skillModel.getString("jnmc"));				//技能名称	
					skillTitle.add(getChangeEmpty(skillModel.getString("yxbj")));	//有效半径(生效范围)
					skillTitle.add(getChangeEmpty(skillModel.getString("zhbz")));	//召唤标志(召唤兵种)
					skillTitle.add(getChangeEmpty(skillModel.getString("yxdj")));	//英雄等级
					skillTitle.add(getChangeEmpty(skillModel.getString("jnlx")));	//技能类型(技能作用对象)
					for (int j = 0; j < dbModel.size(); j++) {
						DbModel tmp = dbModel.get(j);
						if (!TextUtils.isEmpty(tmp.getString("jndj"))) {
							typePlace.add(skillModel.getString("name") + "新技能" + skillModel.getString("jnmc"));
							
							ArmSkillItem item = new ArmSkillItem();
							item.setText1("技能等级：" + tmp.getString("jndj"));
							item.setText2("要求英雄等级：" + tmp.getString("yxdj"));
							item.setText3("有效时间：" + tmp.getString("yxsj"));
							item.setText4("召唤数量：" + tmp.getString("zhsl"));
							item.setText5("伤害提升：" + tmp.getString("damage_promote"));
							item.setText6("所需大本营等级：" + tmp.getString("sxdbydj"));
							item.setText7("恢复体力：" + tmp.getString("strength_recover"));
							
							skillData.add(item);
						}
					}
				} else if (skillModel.getString("parentid").equals("27")) {
					// Uses the same five title entries as parent 12, but its items carry only four
					// lines.
					skillTitle.add(skillModel.getString("jnmc"));				//技能名称	
					skillTitle.add(getChangeEmpty(skillModel.getString("yxbj")));	//有效半径(生效范围)
					skillTitle.add(getChangeEmpty(skillModel.getString("zhbz")));	//召唤标志(召唤兵种)
					skillTitle.add(getChangeEmpty(skillModel.getString("yxdj")));	//英雄等级
					skillTitle.add(getChangeEmpty(skillModel.getString("jnlx")));	//技能类型(技能作用对象)
					for (int j = 0; j < dbModel.size(); j++) {
						DbModel tmp = dbModel.get(j);
						if (!TextUtils.isEmpty(tmp.getString("jndj"))) {
							typePlace.add(skillModel.getString("name") + "新技能" + skillModel.getString("jnmc"));
							
							ArmSkillItem item = new ArmSkillItem();
							item.setText1("技能等级：" + tmp.getString("jndj"));
							item.setText2("要求英雄等级：" + tmp.getString("yxdj"));
							item.setText3("有效时间：" + tmp.getString("yxsj"));
							item.setText4("所需大本营等级：" + tmp.getString("sxdbydj"));
							
							skillData.add(item);
						}
					}
				}
				// Both keys are put even when no branch above matched, leaving both lists empty.
				data.put("skilltitle", skillTitle);
				data.put("skilldata", skillData);
			}
		}
		
		
		
		// Each row becomes one ArmDbModel in the same order. typePlace gets its row label after
		// all the skill labels.
		for (int i = 0; i < dbModel.size(); i++) {
			ArmDbModel model = new ArmDbModel();
			List<Object> upData = new ArrayList<Object>();
			List<SwitchImageTextBean> downData = new ArrayList<SwitchImageTextBean>();
			
			typePlace.add(dbModel.get(i).getString("name")+"详细数据");
			//设置等级和生命值
			upData.add("等级："+Html.fromHtml("<font color="+mContext.getResources().getColor(R.color.arm_list_item_color_zongse)+">"+dbModel.get(i).getString("levle")+"</font>"));
			// The level and health lines come first for every parent. The stat lines after them
			// depend on the branch.
			upData.add("生命值："+getChangeEmpty(dbModel.get(i).getString("smz")));
			// Every condition below tests row 0 only, while the values come from row i. This keeps
			// all rows in the same line layout even if a later row has a blank field.
			if (dbModel.get(0).getString("parentid").equals("67")) {
				upData.add("每秒伤害："+getChangeEmpty(dbModel.get(i).getString("mmsh")));
				upData.add("移动速度："+getChangeEmpty(dbModel.get(i).getString("ydsd")));
				upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				upData.add("攻击速度："+getChangeEmpty(dbModel.get(i).getString("gjsd")));
			}else if (dbModel.get(0).getString("parentid").equals("69")) {
				upData.add("增加速度："+getChangeEmpty(dbModel.get(i).getString("zjsd")));
				upData.add("持续时间："+getChangeEmpty(dbModel.get(i).getString("cxsj")));
				upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
			}else {
				// The first match wins, so order matters. For example, row 0 with mmsh "20",
				// swzcsh "5", mxgjsh "10" fails this branch because swzcsh is set. It also fails
				// the dzyljzmmsh and sh/dwqsh branches and lands on the four-line branch with the
				// death splash damage.
				if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mmsh")) 
						&&StringUtils.isBlankAndEmpty(dbModel.get(0).getString("swzcsh")) 
						&&StringUtils.isBlankAndEmpty(dbModel.get(0).getString("cssj"))
						&&StringUtils.isBlankAndEmpty(dbModel.get(0).getString("dzyljzmmsh"))
						&&StringUtils.isBlankAndEmpty(dbModel.get(0).getString("swjssh"))) {
					// These three lines are the plain damage case. It applies only when none of
					// the special fields excluded above is set on row 0.
					upData.add("每秒伤害："+getChangeEmpty(dbModel.get(i).getString("mmsh")));
					upData.add("每下攻击伤害："+getChangeEmpty(dbModel.get(i).getString("mxgjsh")));
					upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				}else if(!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mmsh")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("dzyljzmmsh"))) {
					//对资源类建筑秒伤 属性值不为空表示带有该属性
					upData.add("每秒伤害："+getChangeEmpty(dbModel.get(i).getString("mmsh")));
					// In this branch the resource-building damage line follows the upgrade time
					// rather than the damage line.
					upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
					upData.add("对资源类建筑秒伤："+getChangeEmpty(dbModel.get(i).getString("dzyljzmmsh")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("sh")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("dwqsh"))) {
					//单次伤害
					upData.add("伤害："+ getChangeEmpty(dbModel.get(i).getString("sh")));
					//对围墙伤害
					upData.add("对围墙伤害："+ getChangeEmpty(dbModel.get(i).getString("dwqsh")));
					//升级需时间
					upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mmsh")) 
						&& !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mxgjsh"))
						&& !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("swzcsh"))) {
					//每秒伤害
					upData.add("每秒伤害："+getChangeEmpty(dbModel.get(i).getString("mmsh")));
					//每下攻击伤害
					upData.add("每下攻击伤害："+getChangeEmpty(dbModel.get(i).getString("mxgjsh")));
					//升级需时间：
					upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
					//死亡溅射伤害
					upData.add("死亡溅射伤害："+getChangeEmpty(dbModel.get(i).getString("swzcsh")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mmzl")) 
						&& !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mxzlsh"))) {
					//每秒治疗量：
					upData.add("每秒治疗量：" + getChangeEmpty(dbModel.get(i).getString("mmzl")));
					//每下治疗量：
					upData.add("每下治疗量：" + getChangeEmpty(dbModel.get(i).getString("mxzlsh")));
					//升级需时间：
					upData.add("升级需时间：" + getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("tsyzzdsmz")) 
						&& !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("tsyzsmzsx"))) {
					//每秒伤害 mmsh
					upData.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
					//训练时间 xlsj
					upData.add("训练时间：" + getChangeEmpty(dbModel.get(i).getString("xlsj")));
					//重生时间 cssj
					upData.add("重生时间：" + getChangeEmpty(dbModel.get(i).getString("cssj")));
					//提升友军最大生命值  tsyzzdsmz
					upData.add("提升友军最大生命值：" + getChangeEmpty(dbModel.get(i).getString("tsyzzdsmz")));
					//提升友军生命上限	tsyzsmzsx
					upData.add("提升友军生命上限：" + getChangeEmpty(dbModel.get(i).getString("tsyzsmzsx")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("cssj")) 
						&& !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("xlsj"))) {
					//每秒伤害 mmsh
					upData.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
					//重生时间 cssj
					upData.add("重生时间：" + getChangeEmpty(dbModel.get(i).getString("cssj")));
					//训练时间 xlsj
					upData.add("训练时间：" + getChangeEmpty(dbModel.get(i).getString("xlsj")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("swzcsh"))){//有属性值 swzcsh 死亡溅射伤害  则表示带有该属性值
					//每秒伤害
					upData.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
					//死亡溅射伤害
					upData.add("死亡溅射伤害：" + getChangeEmpty(dbModel.get(i).getString("swzcsh")));
					//dog_num 有值时显示死亡生成小猎犬数量
					String dogNum = getChangeEmpty("");
					// dogNum holds whatever getChangeEmpty returns for an empty string. When row
					// i's dog_num maps to anything else, the hound count takes the place of the
					// upgrade time line for that row.
					if (!dogNum.equals(getChangeEmpty(dbModel.get(i).getString("dog_num")))) {
						upData.add("死亡生成小猎犬数量：" + getChangeEmpty(dbModel.get(i).getString("dog_num")));
					} else {
						//升级需时间：
						upData.add("升级需时间：" + getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
					}
                } else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("zsh")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mxgjsh"))) {
					//总伤害
					upData.add("总伤害：" + getChangeEmpty(dbModel.get(i).getString("zsh")));
					//每下攻击伤害
					upData.add("每下攻击伤害：" + getChangeEmpty(dbModel.get(i).getString("mxgjsh")));
					//升级需时间：
					upData.add("升级需时间：" + getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("zzl")) && !StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mxzlbxl"))) {
					//总治疗
					upData.add("总治疗：" + getChangeEmpty(dbModel.get(i).getString("zzl")));
					//每下治疗量
					upData.add("每下治疗量：" + getChangeEmpty(dbModel.get(i).getString("mxzlbxl")));
					//升级需时间：
					upData.add("升级需时间：" + getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("shzf")) &&!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("sdzf"))) {
					//伤害增幅
					upData.add("伤害增幅：" + getChangeEmpty(dbModel.get(i).getString("shzf")));
					//速度增幅：
					upData.add("速度增幅：" + getChangeEmpty(dbModel.get(i).getString("sdzf")));
					//升级需时间：
					upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("gjlx")) 
						&&!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("shlx")) 
						&&!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("fskj"))) {
					//每秒伤害
					upData.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
					//伤害
					upData.add("伤害：" + getChangeEmpty(dbModel.get(i).getString("sh")));
					//升级需时间
					upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
					//特效目标
					upData.add("特效目标：" + getChangeEmpty(dbModel.get(i).getString("yxgj")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("mmsh"))
						&&!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("cxsj"))) {
					//每秒伤害
					upData.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
					//持续时间
					upData.add("持续时间："+getChangeEmpty(dbModel.get(i).getString("cxsj")));
					//升级需时间
					upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("cxsj"))) {
					//每秒伤害
					upData.add("每秒伤害：" + getChangeEmpty(dbModel.get(i).getString("mmsh")));
					//持续时间
					upData.add("持续时间："+getChangeEmpty(dbModel.get(i).getString("cxsj")));
					//升级需时间
					upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				}else {
					//都不存在则填入通用数据
					upData.add("每秒伤害："+getChangeEmpty(dbModel.get(i).getString("mmsh")));
					// This generic fallback always gives three lines. A fourth, death splash line
					// is added only when row 0 has swjssh.
					upData.add("每下攻击伤害："+getChangeEmpty(dbModel.get(i).getString("mxgjsh")));
					upData.add("升级需时间："+getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
					if (!StringUtils.isBlankAndEmpty(dbModel.get(0).getString("swjssh"))){//有属性值swjssh 死亡溅射伤害  则表示带有该属性值
						//死亡溅射伤害：
						upData.add("死亡溅射伤害："+getChangeEmpty(dbModel.get(i).getString("swjssh")));
					}
				}
			}
	
			// The icon and caption come straight from row i with no placeholder.
			model.setIcon(dbModel.get(i).getString("ts"));
			model.setIconText(dbModel.get(i).getString("name"));
			
			// bean, bean1 and bean2 always go into the lower list. bean20 and bean30 are added
			// only for parent 25.
			SwitchImageTextBean bean = new SwitchImageTextBean();
			SwitchImageTextBean bean1 = new SwitchImageTextBean();
			SwitchImageTextBean bean2 = new SwitchImageTextBean();
			SwitchImageTextBean bean20 = new SwitchImageTextBean();
			SwitchImageTextBean bean30 = new SwitchImageTextBean();
			
			// Runs only while the flag is still true, and stops at the first row with a real
			// sxsysdj. For example, rows with sxsysdj "0", "" and "3" clear both flags during the
			// pass for i=0, so every row, including the first, uses the non-base layout.
			if (isspectBase) {
				for (int m = 0; m < dbModel.size(); m++) {
					if (isspectBase) {
						if (!dbModel.get(m).getString("sxsysdj").equals("0")&&!StringUtils.isBlankAndEmpty(dbModel.get(m).getString("sxsysdj"))) {
							isspectBase=false;
							isShowBase=false;
							break;
						}
					}
				}
			}
			// In the base layout the first bean shows sxdbydj and is marked as base.
			if (isShowBase) {
				bean.setContent(getChangeEmpty(dbModel.get(i).getString("sxdbydj"))+"");
				bean.setShowBase(true);
				// The first non-blank of xlsxzyhs, jzsxzyjb and jzsxzyhs sets bean1's icon and
				// value. If none is set, bean1 stays empty but is still added.
				if(!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("xlsxzyhs"))){
					bean1.setType(R.drawable.ic_hs);
					bean1.setContent(getChangeEmpty(dbModel.get(i).getString("xlsxzyhs")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyjb"))) {
					bean1.setType(R.drawable.ic_jb);
					bean1.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyjb")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyhs"))) {
					bean1.setType(R.drawable.ic_hs);
					bean1.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyhs")));
				}
				// Unlike the other branch, bean2 is always filled here, so a blank sjsxzyss shows
				// the placeholder.
				bean2.setType(R.drawable.ic_ss);
				bean2.setContent(getChangeEmpty(dbModel.get(i).getString("sjsxzyss")));
			}else {
				// The non-base layout shows sxsysdj in the first bean and uses a different order
				// for bean1: jzsxzyljy, then jzsxzyhs, then jzsxzyjb.
				bean.setContent(getChangeEmpty(dbModel.get(i).getString("sxsysdj"))+"");
				
				if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyljy"))) {
					bean1.setType(R.drawable.ic_ss);
					bean1.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyljy")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyhs"))) {
					bean1.setType(R.drawable.ic_hs);
					bean1.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyhs")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyjb"))) {
					bean1.setType(R.drawable.ic_jb);
					bean1.setContent(getChangeEmpty(dbModel.get(i).getString("jzsxzyjb")));
				}
				
				// bean2 prefers sjsxzyss and falls back to sjsxzyhs. It stays empty when both are
				// blank.
				if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("sjsxzyss"))) {
					bean2.setType(R.drawable.ic_ss);
					bean2.setContent(getChangeEmpty(dbModel.get(i).getString("sjsxzyss")));
				}else if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString("sjsxzyhs"))) {
					bean2.setType(R.drawable.ic_hs);
					bean2.setContent(getChangeEmpty(dbModel.get(i).getString("sjsxzyhs")));
				}
				// bean20 and bean30 are filled only in this branch. In the base branch they stay
				// as newly constructed beans, even for parent 25.
				bean20.setContent(getChangeEmpty(dbModel.get(i).getString("sjsxsj")));
				bean30.setContent(getChangeEmpty(dbModel.get(i).getString("sxdbydj")));
			}
			
			downData.add(bean);
			downData.add(bean1);
			downData.add(bean2);
			// Only parent 25 gets the fourth and fifth beans, holding the upgrade time and the
			// required base level.
			if (dbModel.get(0).getString("parentid").equals("25")) {
				downData.add(bean20);
				downData.add(bean30);
			}
			
			model.setDownData(downData);
			model.setUpData(upData);
			itemData.add(model);
		}
		
		// For parents 24 and 26 the built rows are thrown away and an empty list is put. typePlace
		// still keeps the row labels added for them.
		if (dbModel.get(0).getString("parentid").equals("24") || dbModel.get(0).getString("parentid").equals("26")) {
			data.put("item", new ArrayList<ArmDbModel>());
		}else {
			data.put("item", itemData);
		}
		
		// The list holds the skill labels first, then one "详细数据" label per row.
		data.put("typePlace", typePlace);
		return data;
	}
	/**
	 * Blank input gives " 无", with a leading space. Anything else comes back unchanged.
	 */
	public String getChangeEmpty(String str){
		if (StringUtils.isBlankAndEmpty(str)) {
			return " 无";
		}else {
			return str;
		}
	}
}
