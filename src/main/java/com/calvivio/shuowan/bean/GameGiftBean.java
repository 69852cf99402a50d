/*
 * One gift of a game (id, name, content, an int state and a code); a null json leaves the strings
 * null and state 0.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GameGiftBean {

	public GameGiftBean(JSONObject json) {
		if (json != null) {
			giftId = json.optString("giftId");
			giftName = json.optString("giftName");
			giftContent = json.optString("giftContent");
			state = json.optInt("state");
			giftCode = json.optString("giftCode");
		}
	}

	public String giftId;
	public String giftName;
	public String giftContent;
	public int state;
	public String giftCode;
}
