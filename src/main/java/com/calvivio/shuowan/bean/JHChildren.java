/*
 * Parses one forum-section entry from JSON. The threads and posts counts stay strings.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class JHChildren {

	public String fid;
	public String name;
	public String threads;
	public String posts;
	public String icon;
	public boolean isFavorite;
	
	public JHChildren(JSONObject jsonObject) {
		if(jsonObject != null){
			this.fid = jsonObject.optString("fid");
			this.name = jsonObject.optString("name");
			this.threads = jsonObject.optString("threads");
			this.posts = jsonObject.optString("posts");
			this.icon = jsonObject.optString("icon");
			// isFavorite is true only when the key equals 1. Any other value, a missing key or a
			// null object gives false.
			this.isFavorite = jsonObject.optInt("isFavorite") == 1;
		}
	}

}
