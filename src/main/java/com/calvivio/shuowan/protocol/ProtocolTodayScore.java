package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's coin balance as text: the gold of "User/everyDaySign".
 */
public class ProtocolTodayScore extends ProtocolBase {
	private final String action = "User/everyDaySign";
	private String userId;

	public ProtocolTodayScore(Context context, String userId, IProtocolListener listener) {
		super(context, listener);
		this.userId = userId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray array = new JSONArray();
		JSONObject obj = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("uId", userId);
			obj.put("action", action);
			obj.put("params", params);
			array.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	@Override
	public Object parseResult(JSONArray result) {
		if (result == null || result.length() != 1) {
			return ERROR;
		}
		JSONObject entity = result.optJSONObject(0);
		JSONObject data = entity.optJSONObject("data");
		if (entity.optInt("state") != 200 || data == null) {
			return ERROR;
		}
		return new KeyValuePair<Integer, String>(200, String.valueOf(data.optInt("gold")));
	}
}
