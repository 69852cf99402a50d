/*
 * Fixes the allowed range of simultaneous download tasks (MIN_NUMBER 1 to MAX_NUMBER 3) and names
 * the keys for download options such as target folder and install prompts.
 */
package com.calvivio.shuowan.constants;

public class DownloadConstants {
	/** 最多下载任务数 */
	public static final int MAX_NUMBER = 3;

	/** 最少下载任务数 */
	public static final int MIN_NUMBER = 1;

	public static final String ALLOW_DOWNLOAD_NUM = "allowDownloadNum";
	public static final String IS_ALERT_INSTALL = "is_alert_install";// 后台下载提示安装询问
	public static final String IS_INSTALLED_DELETE = "is_installed_delete";// 后台下载是否在安装完毕后删除安装包
	public static final String DOWNLOAD_DIR = "download_dir";// 下载到的目录
	public static final String DOWNLOAD_METHOD = "download_method";
	public static final String DOWNLOAD_METHOD_ASK = "download_method_ask";// 每次询问下载方式
}
