/*
 * Checks that the server is reachable by calling "Index/checkConnect" with empty params. A state
 * of 200 yields the server's message paired with the state and keeps it in msg. Everything else
 * yields ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器连接状态
 */
public class ProtocolServerConnState extends ProtocolBase{
	private String action = "Index/checkConnect";
	
	public String msg;
	
	public ProtocolServerConnState(Context context, IProtocolListener listener) {
		super(context, listener);
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objAction = new JSONObject();
		// An empty params object is still sent so the request keeps the same action/params shape
		// as the other protocols.
		JSONObject objParams = new JSONObject();
		try {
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
		if (resultArray ==  null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject object = resultArray.optJSONObject(0);
		int state = object.optInt("state");
		// Only state 200 counts as connected; a missing state reads as 0 and fails.
		if (state == 200) {
			msg = object.optString("msg");
			return new KeyValuePair<Integer, String>(state, msg);
		}
		
		// Non-200 replies leave msg as it was and drop the server's text.
		return ProtocolBase.ERROR;
	}
}
