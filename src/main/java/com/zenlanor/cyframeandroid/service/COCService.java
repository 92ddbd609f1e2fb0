/*
 * Gathers the app's list data behind one facade. Menu lists come from string-array resources
 * paired by index with fixed icon and activity-class arrays. Database lists are forwarded to a
 * COCFunction, and JSON strings are handed to new parser objects. Which methods work depends on
 * the constructor: the Context constructor serves the two resource menus, the FinalDb constructor
 * creates the COCFunction behind the database methods, and the JSON methods need neither.
 */
package com.zenlanor.cyframeandroid.service;

import android.content.Context;

import com.zenlanor.cyframeandroid.DefenseSetActivity;
import com.zenlanor.cyframeandroid.OtherSetActivity;
import com.zenlanor.cyframeandroid.PlayerManagerActivity;
import com.zenlanor.cyframeandroid.ResourceSetActivity;
import com.zenlanor.cyframeandroid.SearchTeamActivity;
import com.zenlanor.cyframeandroid.WarSetActivity;
import com.zenlanor.cyframeandroid.parser.COCFunction;
import com.zenlanor.cyframeandroid.parser.HomeImagesParser;
import com.zenlanor.cyframeandroid.parser.MainCountParser;
import com.zenlanor.strategy.cr.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class COCService {
    Context mContext;
    /**
     * Overwritten by each menu call, so it holds only the most recently loaded resource array.
     */
    private String[] str_arr;
    /**
     * Indexed in step with clazz_arr and with R.array.channel_item_buildquery, so entry i of each
     * describes one menu item.
     */
    private int[] image_ids = { R.drawable.chaxun_icon1, R.drawable.chaxun_icon2, R.drawable.chaxun_icon3, R.drawable.chaxun_icon4 };
    private Class[] clazz_arr = { WarSetActivity.class, DefenseSetActivity.class, ResourceSetActivity.class, OtherSetActivity.class };

    private COCFunction function;
    private FinalDb myDb = null;
    private int[] image_player_team_ids = { R.drawable.icon_search_team, R.drawable.icon_player_manager };
    private Class[] clazz_player_team_arr = { SearchTeamActivity.class, PlayerManagerActivity.class };

    public COCService() {

    }

    public COCService(Context context) {
        this.mContext = context;

    }

    /**
     * Only this constructor creates function, so every forwarding method needs an instance built
     * here. mContext stays null on this path.
     */
    public COCService(FinalDb myDb) {
        this.myDb = myDb;
        function = new COCFunction(myDb);
    }

    /**
     * 获取兵种列表
     */
    public List<Map<String, Object>> getArmList() {
        return function.getArmList();
    }

    /**
     * 获取建筑查询列表
     */
    public List<Map<String, Object>> getBulidQueryList() {
        // The resource array sets the item count and must not be longer than image_ids or
        // clazz_arr, or indexing them throws ArrayIndexOutOfBoundsException. Extra icons or
        // classes are left unused.
        str_arr = mContext.getResources().getStringArray(R.array.channel_item_buildquery);// 从xml中的array文件中获取列表字符串
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < str_arr.length; i++) {
            // LinkedHashMap keeps the keys in insertion order: image_id, image_text, class, then
            // type_id. type_id equals the item's position, for example 2 for the third entry.
            Map<String, Object> data1 = new LinkedHashMap<String, Object>();
            data1.put("image_id", image_ids[i]);
            data1.put("image_text", str_arr[i]);
            data1.put("class", clazz_arr[i]);
            data1.put("type_id", i);
            data.add(data1);
        }
        return data;
    }

    /**
     * 获取兵营列表
     */
    public List<Map<String, Object>> getCampList() {
        return function.getCampList();
    }

    /**
     * 攻防设施列表
     */
    public List<Map<String, Object>> getWarSetList() {
        return function.getWarSetList();
    }

    /**
     * 获取防御设部列表
     */
    public List<Map<String, Object>> getDefenseSetList() {
        return function.getDefenseSetList();
    }

    /**
     * 获取资源设部列表
     */
    public List<Map<String, Object>> getResourceSetList() {
        return function.getResourceSetList();
    }

    /**
     * 获取其他部列表
     */
    public List<Map<String, Object>> getOtherSetList() {
        return function.getOtherSetList();
    }

    /**
     * 首页的统计信息
     * 
     * @param jsonStr
     */
    public Map<String, Object> getMainCount(String jsonStr) {
        // A new parser is made per call, and this path uses neither mContext nor function.
        MainCountParser parser = new MainCountParser();
        return parser.parseJSON(jsonStr);
    }

    /**
     * 首页的广告列表
     * 
     * @param jsonStr
     */
    public Map<String, Object> getMainAdvList(String jsonStr) {
        HomeImagesParser parser = new HomeImagesParser();
        return parser.parseJSON(jsonStr);
    }

    /**
     * 获取皮肤装饰版列表
     */
    public List<Map<String, Object>> getDecorationList() {
        return function.getDecorationList();
    }

    /**
     * 玩家和战队的item
     */
    public List<Map<String, Object>> getPlayerTeamItem() {
        // Uses the same index pairing as the build-query menu, here against the two-entry
        // image_player_team_ids and clazz_player_team_arr, so the resource array may hold at most
        // two items.
        str_arr = mContext.getResources().getStringArray(R.array.channel_item_playerteam);// 从xml中的array文件中获取列表字符串
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < str_arr.length; i++) {
            Map<String, Object> data1 = new LinkedHashMap<String, Object>();
            data1.put("image_id", image_player_team_ids[i]);
            data1.put("image_text", str_arr[i]);
            data1.put("class", clazz_player_team_arr[i]);
            data1.put("type_id", i);
            data.add(data1);
        }
        return data;
    }

    /**
     * 获取卡牌指南列表
     */
    public List<Map<String, Object>> getCardGuideList() {
        return function.getCardGuideList();
    }

    /**
     * 获取卡牌指南刷选列表
     */
    public List<Map<String, Object>> getCardGuideFilterList(String sql) {
        // The sql string reaches COCFunction exactly as given.
        return function.getCardGuideFilterList(sql);
    }

    /**
     * 获取卡牌属性列表
     */
    public List<Map<String, Object>> getCardAttributeList(String type) {
        return function.getCardAttributeList(type);
    }

    /**
     * 获取卡牌详情列表
     */
    public List<Map<String, Object>> getCardDetailsList(String type, int id) {
        return function.getCardDetailsList(type, id);
    }

    /**
     * 获取卡牌搭配信息
     */
    public List<Map<String, Object>> getCardMatchControlList(String type, int key) {
        return function.getCardMatchControlList(type, key);
    }
}
