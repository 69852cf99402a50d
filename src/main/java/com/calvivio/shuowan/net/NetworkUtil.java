package com.calvivio.shuowan.net;

/**
 * 所有网络请求url
 */
public class NetworkUtil {
	/**
	 * 签到
	 */
	public static String SIGNIN = "http://api.gamehub.example/gift/signAction";
	/**
	 * 今日任务
	 */
	public static String TODAYTASK = "http://api.gamehub.example/user/getTask";
	/**
	 * 金币个数
	 */
	public static String GOLDSUM = "http://api.gamehub.example/user/getSurplusScore";
	/**
	 * 金币兑换
	 */
	public static String CONVERTIBILITY = "http://api.gamehub.example/gift/getScoreGoods";
	/**
	 * 获得下载任务已经关键字列表
	 */
	public static String GETSCOREDOWNLOADTASK = "http://api.gamehub.example/game/getTaskGameList";
	/**
	 * 根据包名关键字搜索
	 */
	public static String SUBMITBAG = "http://api.gamehub.example/search/searchByPackage/keywords/";
	/**
	 * 我的收藏地址
	 */
	public static String MYCOLLECT = "http://api.gamehub.example/user/getUserCollect";

}
