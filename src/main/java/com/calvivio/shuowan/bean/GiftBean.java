/*
 * Holds one gift-pack record parsed from JSON, together with the game it belongs to, so one item
 * can show the gift and also offer the game's download. Counts are mixed: receiveNum is an int,
 * while totalNum and remainingNum are kept as strings exactly as sent.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GiftBean {

	public String id;
	public String giftIconUrl;
	public String giftName;
	public String totalNum;
	public int receiveNum;
	public String remainingNum;
	public String startDate;
	public String endDate;
	public String giftContent;
	public String giftMethod;
	public String cateGory;//游戏标签
	public int isGet;
	public int versionCode;
	public String pkgName;
	public long gameSize;
	public String gameDownloadUrl;
	public String gameId;
	public String gameName;
	/**
	 * A null object leaves all fields at their defaults. Numeric keys that are absent or not
	 * numeric read as 0. cateGory is filled from gameCategoryName.
	 */
	public GiftBean(JSONObject object) {
		if(object != null){
			this.id = object.optString("id");
			this.giftIconUrl = object.optString("giftIconUrl");
			this.giftName = object.optString("giftName");
			this.totalNum = object.optString("totalNum");
			this.receiveNum = object.optInt("receiveNum");
			this.remainingNum = object.optString("remainingNum");
			this.startDate = object.optString("startDate");
			this.endDate = object.optString("endDate");
			this.giftContent = object.optString("giftContent");
			this.giftMethod = object.optString("giftMethod");
			this.gameSize = object.optLong("gameSize");
			this.gameDownloadUrl = object.optString("gameDownloadUrl");
			this.gameId = object.optString("gameId");
			this.gameName = object.optString("gameName");
			this.isGet = object.optInt("isGet");
			this.versionCode = object.optInt("versionCode");
			this.pkgName = object.optString("pkgName");
			this.cateGory = object.optString("gameCategoryName");
		}
	}

}
