/*
 * One gift search result: id, icon, name, total, received and remaining counts, start and end
 * dates, content and state.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GiftSearchResultBean {

	public GiftSearchResultBean(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			giftIconUrl = json.optString("giftIconUrl");
			giftName = json.optString("giftName");
			totalNum = json.optInt("totalNum");
			receiveNum = json.optInt("receiveNum");
			remainingNum = json.optInt("remainingNum");
			// Here start and end dates are kept in string form, unlike GiftDetailBean's longs, and
			// they become "" when missing.
			startDate = json.optString("startDate");
			endDate = json.optString("endDate");
			giftContent = json.optString("giftContent");
			giftState = json.optInt("giftState");
		}
	}

	public String id;
	public String giftIconUrl;
	public String giftName;
	public int totalNum;
	public int receiveNum;
	public int remainingNum;
	public String startDate;
	public String endDate;
	public String giftContent;
	public int giftState;

}
