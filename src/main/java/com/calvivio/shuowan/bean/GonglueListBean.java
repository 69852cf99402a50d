/*
 * Maps one guide list item, with its video, game and collection data, from a JSON object into
 * string fields.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GonglueListBean {
	
	public String id;
	public String videoImage;
	public String gameDownloadUrl;
	public String title;
	public String totalComments;
	public String updateTime;
	public String videoUrl;
	public String gameId;
	public String iconUrl;
	public String isCollect;
	public String collectId;
	public String gameName;
	public String titlePic;
	/**
	 * Every value, including the comment count and isCollect, is kept as the raw string; missing
	 * keys become empty strings, and a null object leaves all fields null.
	 */
	public GonglueListBean(JSONObject obj) {
		if (obj != null) {
			videoImage = obj.optString("videoImage");
			gameDownloadUrl = obj.optString("gameDownloadUrl");
			title = obj.optString("title");
			totalComments = obj.optString("totalComments");
			updateTime = obj.optString("updateTime");
			videoUrl = obj.optString("videoUrl");
			gameId = obj.optString("gameId");
			isCollect = obj.optString("isCollect");
			collectId = obj.optString("collectId");
			gameName = obj.optString("gameName");
			titlePic = obj.optString("titlePic");
			id = obj.optString("id");
		}
	}

	
	
}
