/*
 * One gift the user holds: id, icon, name, an end value and a code.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GiftMineBean {

	public GiftMineBean(JSONObject json) {
		if (json != null) {
			giftId = json.optString("giftId");
			giftIcon = json.optString("giftIcon");
			giftName = json.optString("giftName");
			// The key is "giftendDate", with a lower-case e, and its value is read as a long that
			// is 0 when absent.
			giftendDate = json.optLong("giftendDate");
			giftCode = json.optString("giftCode");
		}
	}

	public String giftId;
	public String giftIcon;
	public String giftName;
	public long giftendDate;
	public String giftCode;

}
