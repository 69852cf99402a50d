/*
 * Holds one collected article: id, title, icon, content, a time value, a number and a video URL,
 * parsed from JSON or left unset by the no-argument constructor.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class CollectArticleBean {

	public String articleId;
	public String articleTitle;
	public String contentIconUrl;
	public String articleContent;
	public long contentTime;
	public int contentNumber;
	public String videoUrl;

	public CollectArticleBean() {
		super();
	}

	/**
	 * A null json leaves null strings and 0 numbers, while a non-null object with missing keys
	 * gives "" and 0 instead.
	 */
	public CollectArticleBean(JSONObject json) {
		if (json != null) {
			articleId = json.optString("articleId");
			articleTitle = json.optString("articleTitle");
			contentIconUrl = json.optString("contentIconUrl");
			articleContent = json.optString("articleContent");
			contentTime = json.optLong("contentTime");
			contentNumber = json.optInt("contentNumber");
			videoUrl = json.optString("videoUrl");
		}
	}

}
