/*
 * Static helpers that read the app's SQLite database through the instance held by MainApplication,
 * hand the DbModel rows to the matching detail parser, and launch activities with Intent extras.
 * getHandleActivityByNameAndId turns a typeid looked up in type_content into the detail activity
 * class for that item. Every query except getOtherData builds its SQL by concatenating its
 * arguments. getSubTypeByName and getDaBenYing pass their string arguments through escapeSql
 * first. The class keeps no state beyond three int constants.
 */
package com.zenlanor.cyframeandroid.coc.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.cyframeandroid.ArmDetailsActivity;
import com.zenlanor.cyframeandroid.DecorationActivity;
import com.zenlanor.cyframeandroid.DefenseDetailsActivity;
import com.zenlanor.cyframeandroid.FormationSimulationActivity;
import com.zenlanor.cyframeandroid.OtherSetDetailsActivity;
import com.zenlanor.cyframeandroid.ResourceSetDetailsActivity;
import com.zenlanor.cyframeandroid.WarSetDetailsActivity;
import com.zenlanor.cyframeandroid.bean.CocDby;
import com.zenlanor.cyframeandroid.bean.FormationEntity;
import com.zenlanor.cyframeandroid.parser.ArmDetailsParser;
import com.zenlanor.cyframeandroid.parser.CocDbyDetailsParser;
import com.zenlanor.cyframeandroid.parser.DefenseDetailsParser;
import com.zenlanor.cyframeandroid.parser.OtherDetailsParser;
import com.zenlanor.cyframeandroid.parser.ResourceDetailsParser;
import com.zenlanor.cyframeandroid.parser.WarDetailsParser;
import com.zenlanor.cyframeandroid.util.Device;
import com.telnovel.game.CommentListActivity;
import com.telnovel.game.MainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

@SuppressLint("UseSparseArrays")
public class COCUtil {

    public static final int ISSHARE = 1;
    public static final int ISLOCAL = 2;
    public static final int COLLECTION = 3;

    // Escapes single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Doubling each quote keeps the literal closed at the intended place, so O'Neil becomes
        // O''Neil; a null value comes back as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads typeid from the type_content row that matches both the trimmed name and the subid.
     * name must be non-null, because trim is called on it before escaping.
     */
    private static int getSubTypeByName(String name, String subid) {

        DbModel model = MainApplication.getInstance().getDBInstance().findDbModelBySQL("select typeid from type_content where subname = '" + escapeSql(name.trim()) + "' and subid = '" + escapeSql(subid) + "'");

        return model.getInt("typeid");
    }

    /**
     * Maps the typeid to a class: 1 gives DefenseDetailsActivity, 2 ArmDetailsActivity, 3
     * ResourceSetDetailsActivity, 4 DecorationActivity, 5 WarSetDetailsActivity and 6
     * OtherSetDetailsActivity. Any other value returns null, so callers must check the result
     * before building an Intent from it.
     */
    public static Class<?> getHandleActivityByNameAndId(String name, String subid) {

        Class<?> activityClass = null;
        switch (getSubTypeByName(name, subid)) {
        case 1: {
            activityClass = DefenseDetailsActivity.class;
            break;
        }
        case 2: {
            activityClass = ArmDetailsActivity.class;
            break;
        }
        case 3: {
            activityClass = ResourceSetDetailsActivity.class;
            break;
        }
        case 4: {
            activityClass = DecorationActivity.class;
            break;
        }
        case 5: {
            activityClass = WarSetDetailsActivity.class;
            break;
        }
        case 6: {
            activityClass = OtherSetDetailsActivity.class;
            break;
        }
        default:
            break;
        }
        return activityClass;
    }

    /**
     * Passes changyanid under the extra key changyanId, so the receiving activity must read that
     * exact key spelling.
     */
    public static void startCommentActivity(Context context, int changyanid) {

        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("changyanId", changyanid);
        context.startActivity(intent);
    }

    /**
     * putExtra accepts the entity only because FormationEntity is Serializable or Parcelable, and
     * its fields must stay that way for the extra to be delivered.
     */
    public static void startFormationSimulationActivity(Context context, int type, FormationEntity entity) {

        Intent intent = new Intent(context, FormationSimulationActivity.class);
        intent.putExtra("formationType", type);
        intent.putExtra("formationDataSource", entity);
        context.startActivity(intent);
    }

    /**
     * Scans up to 100 running tasks and reports true as soon as one has this app's package as its
     * top or base activity. It reports false when no task matches or the list is empty.
     * getRunningTasks is deprecated, and the annotation silences that warning.
     */
    @SuppressWarnings("deprecation")
    public static boolean currentProcessIsRun(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        boolean isAppRunning = false;
        String MY_PKG_NAME = Device.getPkgName(context);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    /**
     * Delegates unchanged to getBingZhong, so both names run the same query and parser.
     */
    public static Map<String, Object> getYeManRen(String id, Context context) {
    	
    	return getBingZhong(id,context);
    }

    /**
     * Loads every bingzhong_level row whose parentid equals id, joined with its parent's name, and
     * parses the rows with ArmDetailsParser. id goes into the SQL unquoted, so it must be numeric
     * text.
     */
    public static Map<String, Object> getBingZhong(String id, Context context) {

        ArmDetailsParser parser = new ArmDetailsParser();
        return parser.parseData(MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select bingzhong.name,bingzhong_level.* from bingzhong_level join bingzhong on bingzhong_level.parentid=bingzhong.id  where bingzhong_level.parentid = " + id),
                context);
    }

    /**
     * Uses the same jianzhu join as getWarJianZhu and getResourceJianZhu, but sorts the rows by id
     * and parses them with DefenseDetailsParser. The three methods differ only in parser and
     * ordering.
     */
    public static Map<String, Object> getJianZhu(String id, Context context) {

        DefenseDetailsParser parser = new DefenseDetailsParser();
        return parser.parseData(MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select jianzhu.name,jianzhu_level.* from jianzhu_level join jianzhu on jianzhu_level.parentid=jianzhu.id  where jianzhu_level.parentid = " + id + " order by id"), context);
    }

    /**
     * Returns the raw jianzhu_number rows for one jianzhuid, sorted by ascending szt_level, with
     * no parser applied.
     */
    public static List<DbModel> getJianZhuHeadCount(String id) {

        List<DbModel> dbModel = MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select * from jianzhu_number  where jianzhuid=" + id + " order by szt_level");
        return dbModel;
    }

    public static Map<String, Object> getWarJianZhu(String id, Context context) {

        WarDetailsParser parser = new WarDetailsParser();
        return parser.parseData(MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select jianzhu.name,jianzhu_level.* from jianzhu_level join jianzhu on jianzhu_level.parentid=jianzhu.id  where jianzhu_level.parentid = " + id), context);
    }

    public static Map<String, Object> getResourceJianZhu(String id, Context context) {

        ResourceDetailsParser parser = new ResourceDetailsParser();
        return parser.parseData(MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select jianzhu.name,jianzhu_level.* from jianzhu_level join jianzhu on jianzhu_level.parentid=jianzhu.id  where jianzhu_level.parentid = " + id), context);
    }

    /**
     * This is the only lookup that binds id as a ? parameter. The join also keeps only
     * jianzhu_number rows with szt_level 10.
     */
    public static Map<String, Object> getOtherData(String id, Context context) {
        OtherDetailsParser parser = new OtherDetailsParser();
        return parser.parseData(MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select jianzhu_number.name, jianzhu_number.number, jianzhu_level.* from jianzhu_number join jianzhu_level on jianzhu_level.parentid= jianzhu_number.jianzhuid and jianzhu_level.parentid = ? and jianzhu_number.szt_level = 10", new String[] { id }), context);
    }

    /**
     * Runs three queries for one level. The first joins jianzhu_level rows whose sxdbydj equals
     * level with jianzhu_number rows whose szt_level equals level. The second reads jzsjsj,
     * jzsxzyjb and ts for parentid 10 at level + 1, and the third reads ts at level itself. level
     * must parse as an int. For level "5", the second query asks for levle = 6 and the third for
     * levle = 5.
     */
    public static Map<String, Object> getDaBenYing(final String level, Context context) {

        final CocDby cocDby = new CocDby();
        final CocDbyDetailsParser parser = new CocDbyDetailsParser();
        List<DbModel> jianzhu = MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select jianzhu_number.name, jianzhu_number.number, jianzhu_level.* from jianzhu_number   join jianzhu_level on jianzhu_level.parentid= jianzhu_number.jianzhuid and jianzhu_level.sxdbydj = '" + escapeSql(level) + "' and jianzhu_number. szt_level = '" + escapeSql(level)+"'");
        List<DbModel> jianzhu_head = MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select jianzhu_level.jzsjsj,jianzhu_level.jzsxzyjb ,jianzhu_level.ts from jianzhu_level where parentid=10 and levle= " + (Integer.parseInt(level) + 1));

        return parser.parseData(jianzhu, jianzhu_head, MainApplication.getInstance().getDBInstance().findDbModelBySQL("select jianzhu_level.ts from jianzhu_level where parentid=10 and levle= "+Integer.parseInt(level)).getString("ts"), Integer.parseInt(level), context);
    }

    public static List<DbModel> getBoxList(int type) {

        return MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select * from baoxiang where type = " + type);
    }

    /**
     * Joins the baoxiang row with the given id to its baoxiang_level row at the given level.
     * Returns the first match, or null when the list is null or empty.
     */
    public static DbModel getBoxDetail(int id, int level) {

        List<DbModel> list = MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select * from baoxiang_level join baoxiang on baoxiang.id = baoxiang_level.parentid and baoxiang.id = " + id + " and baoxiang_level.level = " + level);

        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Concatenates matching cards from fashu, jianzhu and kapai, in that order. Each row needs an
     * unlockarena at or below the argument and exactly the given quality. With unlockarena 3, rows
     * with unlockarena 1, 2 or 3 qualify, but a quality 2 row is left out when quality is 1. The
     * result is a new list and not the query result itself.
     */
    public static List<DbModel> getBoxCards(int unlockarena, int quality) {

        List<DbModel> list = new ArrayList<DbModel>();
        list.addAll(MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select name,image,quality from fashu where unlockarena <= " + unlockarena + " and quality = " + quality));
        list.addAll(MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select name,image,quality from jianzhu where unlockarena <= " + unlockarena + " and quality = " + quality));
        list.addAll(MainApplication.getInstance().getDBInstance().findDbModelListBySQL("select name,image,quality from kapai where unlockarena <= " + unlockarena + " and quality = " + quality));
        return list;
    }
}
