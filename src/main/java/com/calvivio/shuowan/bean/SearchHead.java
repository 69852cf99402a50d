/*
 * Parses from JSON the lead game shown with search results, keeping what the card displays and
 * what a download needs.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class SearchHead {
	public String gameDownloadUrl;
	public String gameScore;
	public String gameCategoryName;
	public String gameId;
	public long gameSize;
	public int versionCode;
	public String packageName;
	public String gameIntroduce;
	public String gameDownloadNum;
	public String gameName;
	public String gameIconUrl;

	/**
	 * packageName is read from pkgName; the other fields come from keys with the same names.
	 * gameScore and gameDownloadNum stay strings. A null object leaves everything at its default.
	 */
	public SearchHead(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.gameDownloadUrl = jsonObject.optString("gameDownloadUrl");
			this.gameScore = jsonObject.optString("gameScore");
			this.gameCategoryName = jsonObject.optString("gameCategoryName");
			this.gameId = jsonObject.optString("gameId");
			this.gameSize = jsonObject.optLong("gameSize");
			this.versionCode = jsonObject.optInt("versionCode");
			this.packageName = jsonObject.optString("pkgName");
			this.gameIntroduce = jsonObject.optString("gameIntroduce");
			this.gameDownloadNum = jsonObject.optString("gameDownloadNum");
			this.gameName = jsonObject.optString("gameName");
			this.gameIconUrl = jsonObject.optString("gameIconUrl");
		}
	}

}
