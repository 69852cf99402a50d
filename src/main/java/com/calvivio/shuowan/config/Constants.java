/*
 * Gathers shared constants: bounds of one to three for float-window requests, string keys under
 * which settings and login data are stored and looked up, the .apk suffix, 23 expressions per page
 * and the category codes for favourites. Most fields are final. ICON_INIT_X, ICON_INIT_Y and
 * SEARCH_FLAG are plain static ints that any code may change, so they act as shared global state.
 * SEARCH_FLAG starts at -1 and the icon coordinates start at 0.
 */
package com.calvivio.shuowan.config;

public class Constants {

	/***设置申请浮窗最大次数 */
	public static final int MAX_NUMBER = 3;
	/***设置申请浮窗最小次数 */
	public static final int MIN_NUMBER = 1;

	public final static int SIZE = 10;
	/** 悬浮窗头像 */
	public static int ICON_INIT_X, ICON_INIT_Y;
	/** 查询悬浮窗权限关键词 */
	public static final String IS_ALERT_INSTALL = "is_alert_install";
	/** 查询是否删除关键词 */
	public static final String IS_INSTALLED_DELETE = "is_installed_delete";
	/** IMEI */
	public static final String KEY_IMEI = "key_imei";
	/** 数据库中用户名 */
	public static final String USER_NAME = "user_name";

	/** 数据库中用户密码 */
	public static final String USER_PWD = "user_pwd";
	/** 数据库中用户来源 */
	public static final String USER_LOGIN_TYPE = "login_type";
	/** 数据库中用户登录id 或token */
	public static final String USER_ID = "user_id";
	/** 手机内存存储路径 */
	public static final String DOWNLOAD_DIR = "download_dir";
	/** 是否需要预先下载游戏 */
	public static final String DOWNLOAD_PRE_DOWNLOAD_GAME = "need_to_pre_download_game";
	/** 是否提醒用户删除安装文件 */
	public static final String NOTICE_DELETE_DOWNLOAD = "delete_download_notice";
	/** 是否开启无Wi-fi提示 */
	public static final String NO_WIFI_ALERT = "download_method";
	/** 记录修改时间 */
	public static final String RECORD_TIME = "record";
	/** 是否开启弹幕功能 */
	public final static String DAN_MU_SWITCH = "dan_mu_switch";
	/** 最早签到时间 */
	public static final String PRIOR_SIGN_TIME = "prior_sign_time";
	/** 搜索标记 */
	public static int SEARCH_FLAG = -1;
	/** 每页表情个数 */
	public static final int PAGER_EXPRESSION_COUNT = 23;
	/** 安卓包结尾文件 */
	public static final String APK_FILE_SUFFIXES = ".apk";
	/** 讯飞的AppId */
	public static final String XUNFEI_APPID = "=YOUR_XUNFEI_APP_ID";
	/** 友盟点击语音听译 */
	public static final String MOB_SPEECH_CLICK = "SpeechRecognizer";
	/** 我的收藏的分类标号：游戏 "1"，文章 "2" */
	public static final String MYCOLLECT_TYPE_GAME = "1";
	/**
	 * The two favourite codes are distinct strings, so a match must use equals rather than == to
	 * be reliable.
	 */
	public static final String MYCOLLECT_TYPE_ARTICLE = "2";
	/** 是否开启签到提醒 */
	public static final String SIGN_NOTICE = "sign_notice";
	/** 绑定+检测游戏发送到签到页面 广告key */
	public static final String SIGN_DIALOG_AD = "sign_dialog_ad";
	/** 绑定+检测游戏发送到签到页面 开屏广告key */
	public static final String WELCOME_AD = "welcome_ad";
}
