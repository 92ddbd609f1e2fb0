/*
 * Holds app-wide constants: integer type and push codes, string keys grouped into nested classes,
 * server base URLs, database file names and SQL for the local database. Many fields are public
 * static but not final, so any code can reassign them at runtime. Derived fields such as IMAGE,
 * the ICON_ URLs and MYFORM_LIST_SQL are computed once at class initialisation. Reassigning
 * SYATEM_POSITION or BASEURL later therefore does not change them.
 */
package com.zenlanor.cyframeandroid.util;

public class GlobalConstant {
	public static final int IMAGE_NEWS = 1;
	public static final int IMAGE_VIDEO = 2;
	public static final int IMAGE_ZHENXING = 3;
	public static final int IMAGE_URL = 4;
	public static String SYATEM_POSITION="cyou";
	public static final String DEFAULT_CHARSET = "UTF-8";
	public static final String CHANNEL_ID="cr";//渠道标识
	public static String LIBVERSION = "1.0.56";// 版本号
	/**
	 * 数据库版本默认值
	 */
	public static String DEFAULTVALUELIBVERSION = "0.0.0";// 版本号
	public static int APPIDVALUE = 48;// 应用ID
	public static int SIZEVALUE=15;//每页条数
	public static int FORMSIZEVALUE=10;//个人阵容设置每页条数
	public static int DEVICETYPEVALUE=2;//为手机
	public static int CAMP = 10;
	public static int WARSET = 5;
	public static int DEFENSESET = 1;
	public static int RESOURSESET = 3;
	public static int OTHERSET = 6;
	public static int DECORID = 4;
	public static String LAST_COUNT = "lastCount";
	public static String ADDCOUNT = "addCount";
	public static String TOTALCOUNT = "totalCount";
	public static String SIBEN = "225626";
	public static String WUBEN = "225627";
	public static String LIUBEN = "225628";
	public static String QIBEN = "225629";
	public static String BABEN = "225630";
	public static String JIUBEN = "225631";
	public static String SHIBEN = "225668";
	public static String ZHANSHU = "229470";
	public static String DANREN = "225633";
	public static String BULUODUIZHAN = "255948";
	public static String FORMSHARE="fromshare";
	public static String QIANGZIYUAN = "225632";
	public static String XINWEN = "225555";
	public static String DETAILID = "id";
	public static String DETAILNAME = "name";
	public static String DETAILIMAGE = "image";
	public static String DETAILTYPE = "type";
	public static String DETAILQUALITY = "quality";
	public static String DETAILINTRO = "intro";
	public static String DETAILMATCHCARDS = "matchcards";
	public static String DETAILCONTROLCARDS = "controlcards";
	public static String READED_NEWS="readednews";
	public static String READED_VIDEOS="readedvideos";
	public static class VIDEO{
		/**
		 * VIDEO holds the same title, date, top-flag and id strings as NEWS, but its CONTENT value
		 * is newsLead rather than content.
		 */
		public static final String TITLE = "newsTitle";
		public static final String PIC = "newsPic";
		public static final String CONTENT = "newsLead";
		public static final String DATE = "newsDate";
		public static final String IS_TOP = "isTop";
		public static final String ID = "newsId";
	}
	public static class AddTeam{
		public static final String NAME = "name";
		public static final String IMEI = "imei";
		public static final String REQUIRE_MEDAL = "requireMedal";
		public static final String PEOPLE_NUM = "peopleNum";
		public static final String REMARK = "remark";
		public static final String TAG = "tag";
	}
	public static class AddPlayer{
		public static final String NICK_NAME = "nickname";
		public static final String IMEI = "imei";
		public static final String QQ = "qq";
		public static final String MEDAL_NUM = "medalNum";
		public static final String REMARK = "remark";
		public static final String COMMAND = "command";
	}
	public static class FORMATION_UPDATE{
		public static final String CONTENT = "content";
		public static final String IMEI = "imei";
		public static final String NAME = "name";
		public static final String REMARK = "remark";
		public static final String LEVEL = "level";
		public static final String IMAGE = "image";
	}
	public static class NEWS{
		public static final String TITLE = "newsTitle";
		public static final String SOURCE = "newsSource";
		public static final String DATE = "newsDate";
		public static final String CONTENT = "content";
		public static final String TOTAL = "total";
		public static final String CHANGYANID = "changyanId";
		public static final String STARTTIME = "startTime";
		public static final String NEWSID = "newsId";
		public static final String IS_TOP = "isTop";
		public static final String NEWSKIND = "newsKind";
		
	}
	public static class FEEDBACK{
		public static final String CONTENT = "content";
		public static final String CONTACT = "contact";
	}
	public static class FORMATIONCOMMENT{
		public static final String CONTENT = "content";
		public static final String ID = "id";
	}
	public static class DECOR{
		public static final String NAME = "name";
		/**
		 * The DECOR values equal the result column names of GET_DECOR_LIST, with name being its
		 * alias, so a row from that query can be read with these keys.
		 */
		public static final String JB = "jzsxzyjb";
		public static final String HS = "jzsxzyljy";
		public static final String BS = "jzsxzybs";
		public static final String KJZS = "kjzs";
		public static final String PIC = "ts";
	}
	public static class CARD_VS{
		public static final String FROM_CARD_VS = "from_card_vs";
		public static final String ROLE_ID = "role_id";
		public static final String FROM = "from";
	}
	public static class ROLES_TYPE{
		public static final String NAME = "name";
		public static final String VALUE = "value";
	}
	public static class MY_TEAM{
		public static final String IMEI = "imei";
		public static final String PAGE = "page";
		public static final String SIZE = "size";
	}
	public static class APP_LIST{
		public static final String DIRECTION = "direction";
		public static final String IS_LOCAL = "isLocal";
	}
	public static class Main {
		public static final String PAGE = "page";
		public static final String APPID = "appId";
		public static final String SIZE = "size";
		public static final String DEVICETYPE = "deviceType";
		public static final String VERSION = "version";
		public static final String KEY_WORD = "keyword";
		public static final String DIRECTION = "direction";
		public static final String STARTTIME = "startTime";
		public static final String URL = "url";
		
	}
	/**
	 * Evaluated once from SYATEM_POSITION, which gives cyou/images/ with the value set above.
	 */
	public static String IMAGE = SYATEM_POSITION+"/images/";
	public static String PUSHTYPE="type";
	public static String PUSHISTYPE="ispush";
	/**
	 * PUSHUPDATEAPP and PUSHUPDATEDB are the string forms of PUSH_APP (3) and PUSH_DB (4).
	 */
	public static String PUSHUPDATEAPP="3";
	public static String PUSHUPDATEDB="4";
	public static String PREFSNAME="com.zenlanor.strategy.cr";
	/**
	 * The PUSH_ codes and the IMAGE_ codes both run from 1 to 4, so a bare int does not show which
	 * set it belongs to.
	 */
	public final static int PUSH_NEWS = 1;
	public final static int PUSH_CARD = 2;
	public final static int PUSH_APP = 3;
	public final static int PUSH_DB = 4;
	public static String URl_BASEURL="http://";
	public static String DB_NAME="db.db";
	public static String DB_NAME_TEMP="db.tmp";
	public static int MAIN_HEIGHT = 853;
	public static final String FORMATION=null;
	public static String BASEURL = "http://data.example/";
	/**
	 * Each ICON_ URL is BASEURL followed by a fixed images/ subpath, set when the class loads.
	 */
	public static String ICON_BASEURL = BASEURL + "images/face/";
	public static String ICON_BIG = BASEURL + "images/full/";
	public static String ICON_SMALL = BASEURL + "images/thumb/";
	/**
	 * MYFORM_SQL names formation_data literally, while MYFORM_LIST_SQL takes it from
	 * FORMATION_DATA. If the table is renamed, both must be changed.
	 */
	public static String MYFORM_SQL = "select count(id) as count from formation_data";
	public static final String FORMATION_DATA = "formation_data";
	public static String MYFORM_LIST_SQL = "select * from "
			+ GlobalConstant.FORMATION_DATA;
	public static final String NEWS_IDS_SEARCHTEAM = "90001";
	public static final String NEWS_IDS_SEARCHPLAYER = "90002";
	/**
	 * Takes three placeholders, bound in order to the fashu, jianzhu and kapai name filters. UNION
	 * needs the three select * results to have the same column count, and it removes duplicate
	 * rows. The newsTitle alias matches the NEWS.TITLE key.
	 */
	public static String SEARCH_SQL = "select * ,'fashu' as data_type,name as newsTitle from fashu where name like ? " + 
            " union " +
            "select * ,'jianzhu' as data_type,name as newsTitle from jianzhu where name like ? " +
            " union " +
            "select * ,'kapai' as data_type,name as newsTitle from kapai where name like ? ";
	
	public final static String QUERY1 = "query1";
	public final static String QUERY2 = "query2";
	public final static String QUERY3 = "query3";
	public static final String IMEI = "imei";
	public static final String TITLENAME = "titleName";
	/**
	 * GET_ARM_LIST, GET_CAMP_LIST and GET_SET_LIST all return id, image_text and image_url, so
	 * their results share one column shape.
	 */
	public static String GET_ARM_LIST = "select id,name as image_text,image as image_url from bingzhong";
	/**
	 * Takes one placeholder, for parentid. The CASE maps levle 1 to 11 to a label, and any other
	 * value, null included, falls to the ELSE text. Rows come highest level first.
	 */
	public static String GET_CAMP_LIST = "select id,levle,"
			+ "(case "
			+ "when (levle==1) then '一级大本营' "
			+ "when (levle==2) then '二级大本营' "
			+ "when (levle==3) then '三级大本营' "
			+ "when (levle==4) then '四级大本营' "
			+ "when (levle==5) then '五级大本营' "
			+ "when (levle==6) then '六级大本营' "
			+ "when (levle==7) then '七级大本营' "
			+ "when (levle==8) then '八级大本营' "
			+ "when (levle==9) then '九级大本营' "
			+ "when (levle==10) then '十级大本营' "
			+ "when (levle==11) then '十一级大本营'"
			+ "else '无数据' end) as image_text,"
			+ "ts as image_url from jianzhu_level where parentid =? order by levle desc";
	/**
	 * Takes one placeholder, for typeid, and orders rows by subid.
	 */
	public static String GET_SET_LIST = "select id,subid,subname as image_text,image as image_url from type_content where typeid = ? order by subid";
	/**
	 * Takes one placeholder, for type_content.typeid. Rows join where jianzhu_level.parentid
	 * equals type_content.subid.
	 */
	public static String GET_DECOR_LIST = "select type_content.subname as name,jzsxzyljy,jzsxzyjb,jzsxzybs,kjzs,ts from jianzhu_level,type_content where jianzhu_level.parentid =type_content.subid and  type_content.typeid = ?";
	/**
	 * Takes no parameters. The ORDER BY applies to the whole three-table union and sorts by
	 * unlockarena, then quality, then type.
	 */
	public static String GET_CARDGUIDE_LIST = "select *,name as image_text,image as image_url from kapai union "
			+ "select *,name as image_text,image as image_url from jianzhu union "
			+ "select *,name as image_text,image as image_url from fashu "
			+ "order by unlockarena,quality,type";
	public final static String[] PEOPLECOUNT_STRARRAY = { "50" };
	/**
	 * Values rise from 0 to 3000 in uneven steps.
	 */
	public final static String[] MEDALSCOUNT_STRARRAY = { "0", "400", "800",
		"1000", "1200", "1400", "1800", "2200", "2600", "3000" };
	/**
	 * Ranges of 100 that cover 0 to 1200 without gaps; after 0-100, each range starts one past the
	 * previous end.
	 */
	public final static String[] MEDALSCOUNT_STRARRAY_PLAYER = { "0-100", "101-200", "201-300",
		"301-400", "401-500", "501-600", "601-700", "701-800",
		"801-900", "901-1000","1001-1100","1101-1200" };
}
