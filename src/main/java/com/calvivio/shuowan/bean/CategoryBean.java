/*
 * Holds one game category read from a JSON object: an id, a name, an icon URL, the "newAddNum"
 * count and a list of tag strings, with getters and setters for each. Missing keys become 0 or ""
 * through the opt readers.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏分类bean
 */
public class CategoryBean {

	public int categoryId;
	public String categoryName;
	public String categoryIconUrl;
	public int newAddNum;
	public List<String> tagList;

	/**
	 * json must be non-null, because this constructor reads it without a null check.
	 */
	public CategoryBean(JSONObject json) {
		categoryId = json.optInt("categoryId");
		categoryName = json.optString("categoryName");
		categoryIconUrl = json.optString("categoryIconUrl");
		newAddNum = json.optInt("newAddNum");

		// When "tagIds" is absent, tagList stays null. When the key is present but its value is
		// not an array, the length is 0 and tagList is an empty list. Each element is read as a
		// string, so a numeric id 7 becomes "7".
		if (json.has("tagIds")) {
			JSONArray tagArray = json.optJSONArray("tagIds");
			int tagIdsLength = tagArray == null ? 0 : tagArray.length();
			tagList = new ArrayList<String>();
			for (int j = 0; j < tagIdsLength; j++) {
				String tagname = tagArray.optString(j);
				tagList.add(tagname);
			}
		}
	}

	public String getCategoryIconUrl() {
		return categoryIconUrl;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getNewAddNum() {
		return newAddNum;
	}

	public List<String> getTagList() {
		return tagList;
	}

	public void setCategoryIconUrl(String categoryIconUrl) {
		this.categoryIconUrl = categoryIconUrl;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setNewAddNum(int newAddNum) {
		this.newAddNum = newAddNum;
	}

	public void setTagList(List<String> tagList) {
		this.tagList = tagList;
	}

}
