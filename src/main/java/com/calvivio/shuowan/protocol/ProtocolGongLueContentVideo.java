/*
 * Requests entries for an id through the Article/gongLueContentVideo action and parses each
 * element of the data array into a GongLueContentVideo. The request always starts at 0 and asks
 * for SIZE entries with pic set to PIC, so only the id varies. parseResult returns the new list in
 * a KeyValuePair keyed 200 and keeps no copy in a field.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GongLueContentVideo;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏攻略内容_深度
 * 
 */
public class ProtocolGongLueContentVideo extends ProtocolBase {

	private String actionName = "Article/gongLueContentVideo";
	/**
	 * Sent as the string "1", not as a number.
	 */
	public static final String PIC = "1";

	public static final int SIZE = 2;

	private String articleId;

	public ProtocolGongLueContentVideo(Context context, String articleId, IProtocolListener callback) {
		super(context, callback);
		this.articleId = articleId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray array = new JSONArray();
		JSONObject action = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			param.put("start", 0);
			// The constructor's articleId is sent under the gId key.
			param.put("gId", articleId);
			param.put("pic", PIC);
			param.put("size", SIZE);
			action.put("action", actionName);
			action.put("params", param);
			array.put(action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	@Override
	public Object parseResult(JSONArray response) {
		if (response != null && response.length() == 1) {
			JSONObject json = response.optJSONObject(0);

			if (json.optInt("state") == 200) {
				JSONArray data = json.optJSONArray("data");
				List<GongLueContentVideo> newBeans = new ArrayList<GongLueContentVideo>();
				// A missing data array yields an empty list, still reported as success.
				for (int i = 0; data != null && i < data.length(); i++) {
					GongLueContentVideo bean = new GongLueContentVideo(data.optJSONObject(i));
					newBeans.add(bean);
				}
				return new KeyValuePair<Integer, Object>(200, newBeans);
			}
		}
		return ERROR;
	}
}
