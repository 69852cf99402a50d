/*
 * Represents one collected game. It is filled either from a JSON list entry or from a Parcel, so
 * it can pass between Android components. writeToParcel and the Parcel constructor must use the
 * same field order, and the platform rebuilds instances through CREATOR. The no-argument
 * constructor leaves everything null or zero for callers to fill in through the setters.
 */
package com.calvivio.shuowan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MyCollect implements Parcelable {

	public String collectId;
	public String gameId;
	public String gameName;
	public long size;
	public String downNum;
	public String logo;
	public String downUrl;
	public String score;
	public int versionCode;
	public String gamePackageName;

	public MyCollect() {

	}

	/**
	 * Reads in the exact order writeToParcel writes: collectId, gameId, gameName, size as a long,
	 * then downNum, logo, downUrl and score. Reordering either side shifts every later value.
	 */
	public MyCollect(Parcel in) {
		collectId = in.readString();
		gameId = in.readString();
		gameName = in.readString();
		size = in.readLong();
		downNum = in.readString();
		logo = in.readString();
		downUrl = in.readString();
		score = in.readString();
	}

	/**
	 * JSON keys differ from the field names: size from gameSize, downNum from gameDownloadNum,
	 * logo from gameIconUrl, downUrl from gameDownloadUrl, score from gameScore and
	 * gamePackageName from pkgName.
	 */
	public MyCollect(JSONObject jsonObject) {
		if (jsonObject != null) {
			collectId = jsonObject.optString("collectId");
			gameId = jsonObject.optString("gameId");
			gameName = jsonObject.optString("gameName");
			size = jsonObject.optLong("gameSize");
			downNum = jsonObject.optString("gameDownloadNum");
			logo = jsonObject.optString("gameIconUrl");
			downUrl = jsonObject.optString("gameDownloadUrl");
			score = jsonObject.optString("gameScore");
			versionCode = jsonObject.optInt("versionCode");
			gamePackageName = jsonObject.optString("pkgName");
		}
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getCollectId() {
		return collectId;
	}

	public String getDownNum() {
		return downNum;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getLogo() {
		return logo;
	}

	public String getScore() {
		return score;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Any field added here must be read at the same position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(collectId);
		dest.writeString(gameId);
		dest.writeString(gameName);
		dest.writeLong(size);
		dest.writeString(downNum);
		dest.writeString(logo);
		dest.writeString(downUrl);
		dest.writeString(score);
	}

	/**
	 * Required by the Parcelable contract; newArray only allocates an array of nulls of the
	 * requested length.
	 */
	public static final Parcelable.Creator<MyCollect> CREATOR = new Parcelable.Creator<MyCollect>() {
		@Override
		public MyCollect createFromParcel(Parcel source) {
			return new MyCollect(source);
		}

		@Override
		public MyCollect[] newArray(int size) {
			return new MyCollect[size];
		}
	};
}
