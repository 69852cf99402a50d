/*
 * Base game info plus a type string; TYPE_REC, TYPE_NEW and TYPE_HOT are string constants for that
 * type.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class FloatingGame extends BaseGameInfoBean {

	public FloatingGame(JSONObject json) {
		super(json);
		if (json != null) {
			type = json.optString("type");
		}
	}

	public String type;
	public static final String TYPE_REC = "rec";
	public static final String TYPE_NEW = "new";
	public static final String TYPE_HOT = "hot";

}
