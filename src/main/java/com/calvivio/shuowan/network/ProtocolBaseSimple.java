/*
 * Builds a single-action request: a one-element JSON array holding {"params": {...}, "action":
 * name}, filled from getParams and getAction. The reply must hold exactly one element. Its state,
 * msg and data are read and passed to validateResult, which can reject the reply. Otherwise the
 * state is wrapped with getData() when it is 200, or with the msg string when it is not.
 * validateResult runs before getData, so getData can return whatever validateResult stored.
 */
package com.calvivio.shuowan.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolBaseSimple extends ProtocolBase {

	public ProtocolBaseSimple(Context context, IProtocolListener listener) {
		super(context, listener);
	}

	protected abstract String getAction();

	protected abstract HashMap<String, String> getParams();

	protected abstract boolean validateResult(int state, String msg, String data);

	protected abstract Object getData();

	@Override
	public JSONArray generateParams() {

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;

		jsonObject = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			HashMap<String, String> params = getParams();
			// With null params an empty "params" object is still sent.
			if (params != null) {
				Set<Entry<String, String>> set = params.entrySet();
				for (Entry<String, String> entry : set) {
					jsonParams.put(entry.getKey(), entry.getValue());
				}
			}

			jsonObject.put(NAME_PARAMS, jsonParams);
			// A null action is sent as an empty string. getAction is called twice here.
			jsonObject.put(NAME_ACTION, getAction() == null ? "" : getAction());

			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray results) {
		// Zero or several elements yield ERROR, which ProtocolBase reports as onFailure(-1,
		// "Error").
		if (results == null || results.length() != 1) {
			return ERROR;
		}
		KeyValuePair<Integer, Object> value = null;
		try {
			// A non-object element leaves singleResult null. The NPE that follows is caught below,
			// giving ERROR. Missing fields default to state 0 and an empty msg and data.
			JSONObject singleResult = results.optJSONObject(0);
			int state = singleResult.optInt(NAME_STATE);
			String message = singleResult.optString(NAME_MSG);
			String data = singleResult.optString(NAME_DATA);

			// 校验返回结果
			if (!validateResult(state, message, data)) {
				return ERROR;
			}
			// For example, {"state":200} gives (200, getData()), and {"state":500,"msg":"x"} gives
			// (500, "x").
			value = new KeyValuePair<Integer, Object>(state, 200 == state ? getData() : singleResult.optString(NAME_MSG));
		} catch (Exception e) {
			e.printStackTrace();
			value = ERROR;
		}
		return value;
	}
}
