/*
 * Fetches a collection count for a user and type through User/getCollectCount. generateParams
 * sends userId and type as strings inside a single entry that pairs the action with its params. On
 * a one-entry reply with state 200, parseResult keeps the reply's data value in mNumber and
 * returns it with 200; otherwise it returns the inherited ERROR pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收藏个数
 *
 */
public class ProtocolMyCollectNumber extends ProtocolBase {
	private final String action = "User/getCollectCount";
	private String userId;
	private String type;
	public String mNumber;

	public ProtocolMyCollectNumber(Context context, String userId,String type,
			IProtocolListener callback) {
		super(context, callback);
		this.userId = userId;
		this.type= type;
	}

	@Override
	public JSONArray generateParams() {

		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("userId", userId);
			params.put("type", type);

			paramsEntry.put("action", action);
			paramsEntry.put("params", params);

			ret.put(paramsEntry);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public Object parseResult(JSONArray data) {
		KeyValuePair<Integer, Object> ret = ERROR;

		if (null != data && data.length() == 1) {
			JSONObject entry0 = data.optJSONObject(0);
			if (entry0.optInt("state") == 200) {
				// The count stays a string: a numeric 7 becomes "7", and a missing data key gives
				// an empty string that is still returned with 200.
				mNumber = entry0.optString("data");
				ret = new KeyValuePair<Integer, Object>(
						200, mNumber);
			}
		}

		return ret;
	}

}
