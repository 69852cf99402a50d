/*
 * Floating game item that also carries tags, each parsed from the "tags" array into an inner
 * GameTag with a logo and a text.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatingHasGameRecoment extends FloatingGame {

	public FloatingHasGameRecoment(JSONObject json) {
		super(json);
		// super has already handled a null json, and returning here keeps gameTags empty instead
		// of reading from null.
		if (json == null) {
			return;
		}
		JSONArray jarr = json.optJSONArray("tags");
		if (jarr != null) {
			for (int i = 0; i < jarr.length(); i++) {
				gameTags.add(new GameTag(jarr.optJSONObject(i)));
			}
		}
	}

	public List<GameTag> gameTags = new ArrayList<GameTag>();

	/**
	 * Non-static inner class, so each GameTag needs an enclosing instance; a non-object array
	 * element gives a tag with null fields.
	 */
	public class GameTag {
		public GameTag(JSONObject json) {
			if (json != null) {
				logo = json.optString("logo");
				tag = json.optString("tag");
			}
		}

		public String logo;
		public String tag;

	}
}
