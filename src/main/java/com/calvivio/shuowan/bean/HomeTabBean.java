/*
 * Reads one home tab's numeric type and name from JSON; a null object leaves them unset.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class HomeTabBean {
	public int tabType;
	public String tabName;

	public HomeTabBean(JSONObject json) {
		if(json != null){
			tabType = json.optInt("tabType");
			tabName = json.optString("tabName");

		}
	}

}
