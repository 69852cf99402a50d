/*
 * Holds a shortcut's id, app name, icon and jump URL read from JSON; a null object leaves id at 0
 * and the strings null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class CreateShortCutInfo {

	public int id;
	public String appName;
	public String appIcon;
	public String jumpUrl;

	public CreateShortCutInfo(JSONObject json) {
		if (json != null) {
			id = json.optInt("id");
			appName = json.optString("appName");
			appIcon = json.optString("appIcon");
			jumpUrl = json.optString("jumpUrl");
		}
	}
}
