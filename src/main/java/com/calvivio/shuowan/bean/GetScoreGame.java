/*
 * Maps one entry of a list of games that give points from JSON into public fields. The image,
 * score and download URL come from the keys logo, integral and 9gameUrl, not from keys matching
 * the field names, and score stays a string. Accessors cover only six text fields; gameSize,
 * pkgName and versionCode are reached as public fields.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 * 
 * @ClassName: GetScoreGame
 * @Description: 可获取积分的游戏
 * 
 */
public class GetScoreGame {

	public String id;
	public String img;
	public String name;
	public String score;
	public String info;
	public String downloadUrl;
	public long gameSize;
	public String pkgName;
	public int versionCode;

	/**
	 * A null object leaves every field at its default: strings null, gameSize and versionCode 0.
	 */
	public GetScoreGame(JSONObject object) {
		if (object != null) {
			this.id = object.optString("id");
			this.img = object.optString("logo");
			this.name = object.optString("name");
			this.score = object.optString("integral");
			this.info = object.optString("info");
			this.downloadUrl = object.optString("9gameUrl");
			this.pkgName = object.optString("pkgName");
			this.versionCode = object.optInt("versionCode");
			this.gameSize = object.optLong("gameSize");
		}
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
