/*
 * Bundles facts about one app; getAppInfo packs only its game id, package name and title into a
 * JSON object, with game id "-1" unless a caller sets it.
 */
package com.calvivio.shuowan.utils.struct;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;

public class AppInfo {
	public String apkName;
	public String packageName;
	public Drawable appIcon;
	public ApplicationInfo applicationInfo;
	public int versionCode;
	public String versionName;
	public String gameId = "-1";
	public JSONObject getAppInfo(){
		JSONObject object = new JSONObject();
		try {
			object.put("game_id", gameId);
			object.put("pkg", packageName);
			object.put("game_title", apkName);
		} catch (Exception e) {
		}
		return object;
	}
}
