/*
 * Holds an id and a content string; json must be non-null, because it is read without a check.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class EarnCursory {

	public EarnCursory(JSONObject json) {
		id = json.optString("id");
		content = json.optString("content");
	}

	public String id;
	public String content;

}
