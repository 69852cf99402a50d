/*
 * One entry with a kid string, an icon, a long date value and type and state codes; missing
 * numbers become 0.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GameKaiFuKaiCeBean {

	public GameKaiFuKaiCeBean(JSONObject json) {
		if (json != null) {
			kid = json.optString("kid");
			icon = json.optString("icon");
			date = json.optLong("date");
			type = json.optInt("type");
			state = json.optInt("state");
		}
	}

	public String kid;
	public String icon;
	public long date;
	public int type;
	public int state;

}
