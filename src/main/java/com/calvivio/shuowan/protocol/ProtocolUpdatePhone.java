/*
 * Binds a phone number to a user through User/bindPhone, sending userId, phone, code and zone
 * exactly as they were given to the constructor. parseResult wraps the entire one-entry reply in a
 * Response, keeps it in mResponse and returns it with 200 whatever the reply's state. Callers read
 * the outcome from that Response. A null reply, or one without exactly one entry, gives the
 * inherited ERROR pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.Response;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 *
 */
public class ProtocolUpdatePhone extends ProtocolBase {
	private final String action = "User/bindPhone";
	private String userId;
	private String phone;
	private String code;
	private String zone;
	public Response mResponse;

	public ProtocolUpdatePhone(Context context, String userId,
			String phone, String code, String zone,
			IProtocolListener callback) {
		super(context, callback);
		this.userId = userId;
		this.phone = phone;
		this.code = code;
		this.zone = zone;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("userId", userId);
			params.put("phone", phone);
			params.put("code", code);
			params.put("zone", zone);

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
			// entry0 comes from optJSONObject, so it is null when the only element is not an
			// object, and that null is passed to Response unchanged.
			mResponse = new Response(
					entry0);
			ret = new KeyValuePair<Integer, Object>(
					200, mResponse);
		}
		return ret;
	}

}
