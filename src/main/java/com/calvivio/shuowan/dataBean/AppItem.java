package com.calvivio.shuowan.dataBean;

import org.json.JSONObject;

/**
 * 游戏详情: one game as the game server's getGameById describes it. Icon paths are relative to the
 * server; the download link is the 9game one, else the 360 one.
 */
public class AppItem {
	public static final String SERVER = "http://api.gamehub.example";

	private int id;
	private String name;
	private String iconUrl;
	private int rating;
	private String description;
	private String version;
	private String category;
	private String downloadCount;
	private String downloadUrl;
	private String size;

	public AppItem(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
		iconUrl = SERVER + json.optString("logo");
		rating = json.optInt("score");
		description = json.optString("desc");
		version = json.optString("version");
		category = json.optString("cateName");
		downloadCount = json.optString("downNum");
		downloadUrl = json.optString("9gameUrl");
		if (downloadUrl.length() == 0 || downloadUrl.equals("null")) {
			downloadUrl = json.optString("360Url");
		}
		size = json.optString("size");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getRating() {
		return rating;
	}

	public String getDescription() {
		return description;
	}

	public String getVersion() {
		return version;
	}

	public String getCategory() {
		return category;
	}

	public String getDownloadCount() {
		return downloadCount;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getSize() {
		return size;
	}
}
