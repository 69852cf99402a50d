package com.calvivio.shuowan.activities.search.speech;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of one JSON result of the speech recogniser: "ws" is the list of words, each
 * with its candidates in "cw"; the first candidate's "w" is taken.
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuffer text = new StringBuffer();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
