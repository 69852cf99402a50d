/*
 * Sends a request to unbind a phone number through User/unBindPhone, carrying userId, phone, zone
 * and code. The reply's state does not decide the returned code. Any one-entry reply is wrapped
 * whole in a Response, stored in mResponse and returned with 200, so callers read the outcome from
 * that Response. Only a null reply, or one without exactly one entry, yields the inherited ERROR
 * pair.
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
 * 解除绑定手机的P
 *
 */
public class ProtocolRelieve extends ProtocolBase {
	private final String action = "User/unBindPhone";
	private String userId;
	private String phone;
	private String zone = "86";
	private String code;
	public Response mResponse;

	public ProtocolRelieve(Context context, String userId,
			String phone, String zone, String code, IProtocolListener callback) {
		super(context, callback);
		this.userId = userId;
		this.phone = phone;
		this.zone = zone;
		this.code = code;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("userId", userId);
			params.put("phone", phone);
			params.put("zone", zone);
			params.put("code", code);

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
			entry0.optInt("state");
			// The whole entry, not just its data field, goes to Response, so whatever state and
			// message the entry carries are handed over with it.
			mResponse = new Response(entry0);
			ret = new KeyValuePair<Integer, Object>(
					200, mResponse);
		}
		return ret;
	}

}
