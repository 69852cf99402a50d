/*
 * Adds a developer background string, read from "developerBg", to the base game-info parse.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class DeveloperGameBean extends BaseGameInfoBean {
	
	public DeveloperGameBean(JSONObject json) {
		super(json);
		if (json != null) {
			developerBg = json.optString("developerBg");
		}
	}

	public String developerBg;

}
