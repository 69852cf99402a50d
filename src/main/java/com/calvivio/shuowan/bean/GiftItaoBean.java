/*
 * Holds a gift's id, icon, name, class and content strings. They are filled from JSON, or left
 * null by the no-argument constructor or a null object.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GiftItaoBean {

	public GiftItaoBean() {
		super();
	}

	public GiftItaoBean(JSONObject json) {
		if (json != null) {
			giftId = json.optString("giftId");
			giftIcon = json.optString("giftIcon");
			giftName = json.optString("giftName");
			giftClass = json.optString("giftClass");
			giftContent = json.optString("giftContent");
		}
	}

	public String giftId;
	public String giftIcon;
	public String giftName;
	public String giftClass;
	public String giftContent;

}
