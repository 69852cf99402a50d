/*
 * Extends the base game-info parse with update details: size from "gameSize", a description,
 * publish text and the mustUpdate flag.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class CheckUpdateBean extends BaseGameInfoBean {

	public CheckUpdateBean(JSONObject json) {
		super(json);
		if (json != null) {
			size = json.optString("gameSize");
			discribe = json.optString("discribe");
			publish = json.optString("publish");
			mustUpdate = json.optInt("mustUpdate");
		}
	}

	public String size;
	public String discribe;
	public String publish;
	public int mustUpdate; // 1为更新 0为不更新
	
	/**
	 * These are instance constants matching the mustUpdate values, and a missing key reads as 0.
	 */
	public final int TYPE_NO_UPDATE = 0;
	public final int TYPE_UPDATE = 1;

}
