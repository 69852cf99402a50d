/*
 * Holds a topic summary from JSON; intro is read from the key introduce, unlike the detail header
 * bean, which reads intro.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class SubjectBean {
	public String id;
	public String title;
	public String intro;
	public String pic;
	public String addTime;

	public SubjectBean(JSONObject json) {
		if(json != null) {
			this.id = json.optString("id");
			this.title = json.optString("title");
			this.intro = json.optString("introduce");
			this.pic = json.optString("pic");
			this.addTime = json.optString("addTime");
		}
	}
}
