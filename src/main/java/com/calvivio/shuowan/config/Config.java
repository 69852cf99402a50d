/*
 * Collects app-wide settings as static fields that other code reads directly: the server base URL
 * (the system property shuowan.base_url can override it), image hosts, an upload limit of nine
 * images, storage folders and lookup keys. IMAGE_SERVER is built from BASE_URL once, when the
 * class loads, so assigning BASE_URL afterwards leaves IMAGE_SERVER unchanged.
 */
package com.calvivio.shuowan.config;

public class Config {
	/** 网络请求地址 */
	public static String BASE_URL = System.getProperty("shuowan.base_url", "http://client.gamebox.example");

	public static int state = 1;

	/** 备用请求地址 */
	public static final String BASE_URL_STANDBY = System.getProperty("shuowan.base_url", "http://client.gamebox-standby.example");// 备用地址

	/** 上传图片最大数量 */
	public static final int UPLOAD_IMAGE_MAX_NUM = 9;

	/** 外网图片地址 */
	public static final String IMAGE_URL = "http://img.gamebox.example";

	/***图片地址（文章）*/
	public static final String IMAGE_URL_ARTICLE = "http://img1.gamebox.example";

	/** 图片server地址 */
	public static final String IMAGE_SERVER = BASE_URL + "/index.php?c=upload&a=";

	/** 下载目录 */
	public static String DOWNLOAD_DIR = "gamebox/download/";
	/** 广告显示图片 -- 保存地址 */
	public static final String AD_IMAGE_PATH = "gamebox/ad/images/";
	/** 游戏icon图片 --- 保存地址 */
	public static final String ICON_DIR = "/gamebox/icon/";

	/** 允许下载次数 */
	public static final String ALLOW_DOWNLOAD_NUM = "allowDownloadNum";

	/** 搜索提示 */
	public static final String SEARCH_HINT = "search_hint";

}
