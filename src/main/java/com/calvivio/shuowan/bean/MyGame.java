/*
 * Extends FloatingGame with the fields of one game in the user's list. They are parsed from JSON
 * after the superclass constructor has run on the same object. Getters cover the text fields;
 * gameSize, gameScore, versionCode and mCanUpdate are used as public fields.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 * 我的游戏
 */
public class MyGame extends FloatingGame {

	public String gameId;
	public String gameName;
	public String gamePackageName;
	public String gameIconUrl;
	public long gameSize;
	public String gameScore;
	public String gameDownloadUrl;
	public String versionName;
	public int versionCode;
	public String gameDownloadNum;
	/**
	 * Not read from JSON, so it starts false until assigned.
	 */
	public boolean mCanUpdate;

	public MyGame(JSONObject jsonObject) {
		// super must run first, so it receives the object even when that is null. The null check
		// below only guards this class's own reads.
		super(jsonObject);
		if (jsonObject != null) {
			this.gameId = jsonObject.optString("gameId");
			this.gameName = jsonObject.optString("gameName");
			this.gamePackageName = jsonObject.optString("gamePackageName");
			this.gameIconUrl = jsonObject.optString("gameIconUrl");
			this.gameSize = jsonObject.optLong("gameSize");
			this.gameScore = jsonObject.optString("gameScore");
			this.gameDownloadUrl = jsonObject.optString("gameDownloadUrl");
			this.versionName = jsonObject.optString("versionName");
			this.versionCode = jsonObject.optInt("versionCode");
			this.gameDownloadNum = jsonObject.optString("gameDownloadNum");
		}
	}

	public String getGameDownloadNum() {
		return gameDownloadNum;
	}

	public String getGameDownloadUrl() {
		return gameDownloadUrl;
	}

	/**
	 * @return the gameIconUrl
	 */
	public String getGameIconUrl() {
		return gameIconUrl;
	}

	/**
	 * @return the gameId
	 */
	public String getGameId() {
		return gameId;
	}

	/**
	 * @return the gameName
	 */
	public String getGameName() {
		return gameName;
	}

	/**
	 * @return the gamePackageName
	 */
	public String getGamePackageName() {
		return gamePackageName;
	}

	/**
	 * @return the versionName
	 */
	public String getVersionName() {
		return versionName;
	}

}
