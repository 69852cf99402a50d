/*
 * Holds a game id, a game name, a user name and two icon URLs from JSON. They stay null for a null
 * object and become "" for a missing key.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class DownloadInfo {

	public DownloadInfo(JSONObject objs) {
		if (objs != null) {
			gameId = objs.optString("gameId");
			userName = objs.optString("userName");
			gameName = objs.optString("gameName");
			userIcon = objs.optString("userIcon");
			gameIcon = objs.optString("gameIcon");
		}
	}

	public String gameId;
	public String userName;
	public String gameName;
	public String userIcon;
	public String gameIcon;

}
