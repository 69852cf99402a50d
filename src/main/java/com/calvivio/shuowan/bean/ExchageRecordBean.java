/*
 * One exchange record: icon, title, time, failure reason, status and the gold used.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class ExchageRecordBean {

	public ExchageRecordBean(JSONObject json) {
		if (json != null) {
			icon = json.optString("icon");
			title = json.optString("title");
			time = json.optLong("time");
			failReason = json.optString("failReason");
			// The JSON key is "status" while the field is state, and useGold is kept as a string.
			state = json.optInt("status");
			useGold = json.optString("useGold");
		}
	}

	public String icon;
	public String title;
	public long time;
	public String failReason;
	public int state;
	public String useGold;

}
