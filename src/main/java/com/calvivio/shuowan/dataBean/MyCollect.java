/*
 * Holds one collected game's fields as public strings and carries them between Android components
 * as a Parcelable. writeToParcel writes seven strings, and CREATOR rebuilds the object through the
 * Parcel constructor, which reads them back in the same order.
 */
package com.calvivio.shuowan.dataBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏游戏  需要封装数据的类
 *
 */
public class MyCollect implements Parcelable{
	
	public String gameId;
	public String gameName;//游戏名称
	public String downUrl;//下载url
	public String logo;//游戏图标
	public String score;//游戏评分
	public String size;//文件大小
	public String downNum;//下载数量
	
	public MyCollect(){
		
	}
	
	/**
	 * Reads in the order gameId, gameName, size, downNum, logo, downUrl, score. This differs from
	 * the field order but matches writeToParcel, and changing one side alone shifts every later
	 * value into the wrong field.
	 */
	public MyCollect(Parcel in) {
		gameId = in.readString();
		gameName = in.readString();
		size = in.readString();
		downNum = in.readString();
		logo = in.readString();		
		downUrl = in.readString();		
		score = in.readString();	
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gameId);
		dest.writeString(gameName);
		dest.writeString(size);
		dest.writeString(downNum);
		dest.writeString(logo);
		dest.writeString(downUrl);
		dest.writeString(score);		
	}
	

	/**
	 * Android finds this static field by name when unparcelling. createFromParcel delegates to the
	 * Parcel constructor, and newArray gives a typed array of the requested length.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {
		public MyCollect createFromParcel(Parcel source) {
			return new MyCollect(source);
		}

		public MyCollect[] newArray(int size) {
			return new MyCollect[size];
		}
	};

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getLogo() {
		return logo;
	}

	public String getScore() {
		return score;
	}

	public String getSize() {
		return size;
	}

	public String getDownNum() {
		return downNum;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setScore(String score) {
		this.score = score;
	}
	
	

}
