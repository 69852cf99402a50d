/*
 * Gathers app-wide constants: preference key names (login, floating window, sign-in), share and
 * forum addresses, list sizes, speech app id and default styling for tag views. Several members
 * are static but not final (ICON_INIT_X/Y, FLAG_SHARED, SEARCH_FLAG, LAST_CLICK_TIME and some
 * strings), so they act as process-wide mutable values shared by any code that writes them. They
 * revert to their initial values when the process restarts.
 */
package com.calvivio.shuowan.constants;

import android.graphics.Color;

public class Constants {
	public static final String SHARED_ADDRESS = "http://app.gamehub.example";
	/** 分享 中显示的图标URL */
	public static final String SHARED_IMG = "http://img.gamehub.example//Public/app/syb.png";

	/** 点击通知栏的 消息----->转换到 首页，游戏社区，我页 */
	public static final String TO_NOTICE_SLIDE = "notice_slide";

	/**
	 * 用作记住用户登录状态
	 */
	public static final String USER_NAME = "user_name";
	public static final String USER_PWD = "user_pwd";
	public static final String USER_LOGIN_TYPE = "login_type";

	/** 江湖论坛跳转地址 */
	public static final String JIANG_HU_BBS_URL = "http://bbs.gamehub.example/forum.php";

	/** 开启/关闭 悬浮窗 */
	public static final String FLOATING_WINDOW_SWITCH = "floating_window_switch";

	/** 获取悬浮窗icon的start x坐标 */
	public static int ICON_INIT_X;
	/** 获取悬浮窗icon的start y坐标 */
	public static int ICON_INIT_Y;

	public static String MOB_SPEECH_CLICK = "SpeechRecognizer";

	/**
	 * Non-final, so any class may change it; it starts at 0 in each new process.
	 */
	public static int FLAG_SHARED = 0;

	/** 我的收藏的分类标号 */
	public static String MYCOLLECT_TYPE_GAME = "1";// 游戏
	public static String MYCOLLECT_TYPE_ARTICLE = "2";// 文章

	public static final String RECORD_TIME = "record";

	/** 列表初始化的条数 */
	public static final int SIZE = 10;
	/** 首页初始化搜索条数 */
	public static final int HOME_SEARCH_SIZE = 5;

	/** 列表为空时初始化的集合个数 */
	public static final int INIT_LIST_SIZE = 0;

	/** 标识我的搜索数据定向跳转到 游戏或圈子 */
	public static int SEARCH_FLAG = -1;

	/**
	 * The leading dot is part of the value, so base name + suffix gives "name.apk" with no extra
	 * separator.
	 */
	public static String APK_FILE_SUFFIXES = ".apk";

	// 讯飞
	public static String XUNFEI_APPID = "=YOUR_APPID";

	/**
	 * -1 marks that no click time has been recorded yet in this process.
	 */
	public static long LAST_CLICK_TIME = -1;

	public static final int LAYOUT_WIDTH_OFFSET = 2; // 设置默认边距偏移

	// /////////////////////////标签//////////////////////////////
	public static final int DEFAULT_LINE_MARGIN = 5;
	/**
	 * Defined from the line margin, so tag spacing and line spacing stay equal at 5; editing
	 * DEFAULT_LINE_MARGIN changes both.
	 */
	public static final int DEFAULT_TAG_MARGIN = DEFAULT_LINE_MARGIN;

	public static final int DEFAULT_TAG_TEXT_SIZE = 7;

	public static final String DEFAULT_TAG_DELETE_ICON = "×";

	public static final int DEFAULT_TAG_RADIUS = 7;

	public static final int DEFAULT_TAG_TEXT_PADDING_LEFT = 8;

	public static final int DEFAULT_TAG_TEXT_PADDING_TOP = 5;

	public static final int DEFAULT_TAG_TEXT_PADDING_RIGHT = 8;

	public static final int DEFAULT_TAG_TEXT_PADDING_BOTTOM = 5;

	/**
	 * Six hex digits are read as RRGGBB with full opacity; parseColor runs when Constants is first
	 * loaded, so a malformed color string would fail class initialization.
	 */
	public static final int DEFAULT_TAG_LAYOUT_COLOR = Color.parseColor("#00BFFF");
	/**
	 * Eight hex digits are read as AARRGGBB, so the leading 88 gives alpha 136 of 255, a partly
	 * transparent pressed shade.
	 */
	public static final int DEFAULT_TAG_LAYOUT_COLOR_PRESS = Color.parseColor("#88363636");
	public static final int DEFAULT_TAG_TEXT_COLOR = Color.parseColor("#ffffff");

	public static final int DEFAULT_TAG_DELETE_INDICATOR_SIZE = 7;
	public static final int DEFAULT_TAG_DELETE_INDICATOR_COLOR = Color.parseColor("#ffffff");

	/**
	 * Tags are created removable unless a caller turns this off.
	 */
	public static final boolean DEFAULT_TAG_IS_DELETABLE = true;

	// ////////////////////////////////////////////////////

	public static final int PAGER_EXPRESSION_COUNT = 17;

	/**
	 * Unlike SP_KEY_SIGN_REMIND, these two end in an underscore, so appending a suffix yields
	 * distinct keys such as sp_key_sign_year_ followed by that suffix.
	 */
	public static final String SP_KEY_SIGN_YEAR = "sp_key_sign_year_";
	public static final String SP_KEY_SIGN_DAY = "sp_key_sign_day_";
	public static final String SP_KEY_SIGN_REMIND = "sp_key_sign_remind";


}
