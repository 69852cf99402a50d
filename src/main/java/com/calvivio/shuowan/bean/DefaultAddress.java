/*
 * Holds a default address, mapping "realName" and "realPhone" to name and phone; a null json
 * leaves all three null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class DefaultAddress {

	public String name;
	public String phone;
	public String address;

	public DefaultAddress(JSONObject json) {
		if (json != null) {
			name = json.optString("realName");
			phone = json.optString("realPhone");
			address = json.optString("address");
		}
	}
}
