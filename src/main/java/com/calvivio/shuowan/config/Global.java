/*
 * Shared static state for the app: the local and server version data, the update and download
 * folder names, the current user, a list of game ids, and the gift-bag pager's last selected page.
 */
package com.calvivio.shuowan.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局变量
 *
 */
public class Global {
	
	public static String localVersionName = "V 1.0";
	public static int localVersionCode = 0;
	
	public static int serverVersionCode = 0;
	public static String serverContent = "";
	public static String updateDownloadUrl = "";
	public static String updateDir = "shuowan/update/";
	public static String downloadDir = "shuowan/download/";

	public static String userId = "";
	public static String userName;
	
	public static List<Integer> gameIdList = new ArrayList<Integer>();
	
	/**
	 * GiftBagFragment writes this in onPageSelected and reads it back in onStart, so the gift-bag
	 * tab survives the fragment being stopped and restarted.
	 */
	public static int viewPagerIndex = 0;
	
}
