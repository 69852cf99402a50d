/*
 * Holds one lottery prize parsed from JSON together with the draw cost and the user's score, plus
 * message and image fields that only the setters fill.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class LuckyLotteryBean {

	public int id;
	public String prize;
	public int drawScore;
	public int userScore;
	public String msg;
	public String img;

	/**
	 * Only id, prize, drawScore and userScore come from JSON, and missing int keys give 0; msg and
	 * img stay null until setMsg or setImg is called.
	 */
	public LuckyLotteryBean(JSONObject obj) {
		if (obj != null) {
			id = obj.optInt("id");
			prize = obj.optString("prize");
			drawScore = obj.optInt("drawScore");
			userScore = obj.optInt("userScore");
		}
	}

	public int getDrawScore() {
		return drawScore;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getMsg() {
		return msg;
	}

	public String getPrize() {
		return prize;
	}

	public int getUserScore() {
		return userScore;
	}

	public void setDrawScore(int drawScore) {
		this.drawScore = drawScore;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}

}
