/*
 * Holds a hot search entry's game id and name, both read as strings from JSON.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class HotSearchBean {
	public String gameId;
	public String gameName;

	public HotSearchBean(JSONObject json) {
		if(json != null){
			gameId = json.optString("gameId");
			gameName = json.optString("gameName");
		}
	}

}
