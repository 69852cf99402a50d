/*
 * Asks the server, through "User/sendEmailCode", to send a verification code to the given email
 * address. parseResult logs the reply, stores the server's "msg" in mMsg and returns it with the
 * state for every well-formed reply, so success and failure are told apart only by the state key.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;
import android.util.Log;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送邮箱验证码
 *
 */

public class ProtocolSendEmailCode extends ProtocolBase {

	private String email;
	private final String action = "User/sendEmailCode";

	public String mMsg;

	public ProtocolSendEmailCode(Context context, String email,
			IProtocolListener listener) {
		super(context, listener);
		this.email = email;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objParams = new JSONObject();
		JSONObject objAction = new JSONObject();
		try {
			objParams.put("email", email);
			objAction.put("action", action);
			objAction.put("params", objParams);
			jsonArray.put(objAction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {

		if (resultArray == null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}

		// Logs the full reply at error level before parsing it.
		Log.e("TAG","验证码 : "+resultArray.toString());
		JSONObject jsonObject = resultArray.optJSONObject(0);
		int nstate = jsonObject.optInt("state");

		// Stored in the public field before returning, so callers can read it after parsing
		// whatever the state was.
		mMsg = jsonObject.optString("msg");
		return new KeyValuePair<Integer, String>(nstate, mMsg);
	}
}
