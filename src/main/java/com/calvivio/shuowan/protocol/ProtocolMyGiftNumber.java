/*
 * Fetches the user's gift count through User/getGiftCount, sending only userId in the params
 * object. A one-entry reply with state 200 has its data value stored as text in mNumber and
 * returned with 200. Anything else returns the inherited ERROR pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的礼包个数
 *
 */
public class ProtocolMyGiftNumber extends ProtocolBase {
	private final String action = "User/getGiftCount";
	private String userId;
	public String mNumber;

	public ProtocolMyGiftNumber(Context context, String userId,
			IProtocolListener callback) {
		super(context, callback);
		this.userId = userId;
	}

	@Override
	public JSONArray generateParams() {

		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("userId", userId);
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
			// optInt yields 0 when state is missing or not numeric, so such replies fall through
			// to ERROR. A state sent as the string "200" is converted to a number and accepted.
			if (entry0.optInt("state") == 200) {
				mNumber = entry0.optString("data");
				ret = new KeyValuePair<Integer, Object>(
						200, mNumber);
			}
		}

		return ret;
	}

}
