/*
 * Holds a topic detail header from JSON with the same five fields as SubjectBean, but intro comes
 * from the key intro rather than introduce.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class SubjectDetailHeaderBean {
	public String id;
	public String title;
	public String intro;
	public String pic;
	public String addTime;

	public SubjectDetailHeaderBean(JSONObject json) {
		if(json != null) {
			this.id = json.optString("id");
			this.title = json.optString("title");
			this.intro = json.optString("intro");
			this.pic = json.optString("pic");
			this.addTime = json.optString("addTime");
		}
	}
}
