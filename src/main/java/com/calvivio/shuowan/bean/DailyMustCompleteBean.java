/*
 * Holds one daily task entry as strings (id, picture, name, score, description, button text and
 * content); even taskScore is kept as text. A null json or the no-argument constructor leaves
 * every field null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class DailyMustCompleteBean {

	public DailyMustCompleteBean() {
		super();
	}

	public DailyMustCompleteBean(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			pic = json.optString("pic");
			name = json.optString("name");
			taskScore = json.optString("taskScore");
			des = json.optString("des");
			buttonDes = json.optString("buttonDes");
			content = json.optString("content");
		}
	}

	public String id;
	public String pic;
	public String name;
	public String taskScore;
	public String des;
	public String buttonDes;
	public String content;

}
