/*
 * One guide comment parsed from JSON, with the comment* keys mapped onto shorter fields: user
 * name, content, time, praise count, applyNum, praise flag, id and avatar URL. Only praise and
 * isPraise have getters and setters.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 * 攻略评论列表item
 */
public class GongLueContentComments {

	public GongLueContentComments(JSONObject json) {
		if (json != null) {
			userName = json.optString("commentUserName");
			content = json.optString("commentContent");
			addTime = json.optString("commentTime");
			// praise is read as an int, so a missing or non-numeric value gives 0.
			praise = json.optInt("commentPraise");
			applyNum = json.optString("applyNum");
			// isPraise keeps the raw string, unlike CommentBean.Comments which turns it into a
			// Boolean, so callers must compare it as text.
			isPraise = json.optString("isPraise");
			pId = json.optString("commentId");
			imgUrl = json.optString("commentUserPicUrl");
		}
	}

	public String isPraise;

	public String applyNum;
	public String addTime;
	public String content;
	/** 喜欢数目 */
	public int praise;
	public String pId;
	public String imgUrl;

	/** 用户名 */
	public String userName;

	public String getIsPraise() {
		return isPraise;
	}

	public int getPraise() {
		return praise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

}
