/*
 * Records that a game package is being played for the current user through
 * "Game/insertGameOnline". The request carries the package name and the user id. parseResult
 * returns state and msg for any single-entry reply.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolCountGamePlay extends ProtocolBase {

	private final String actionName = "Game/insertGameOnline";
	private String packageName ;
	
	public ProtocolCountGamePlay(Context context, String packageName, IProtocolListener protoclListener) {
		super(context, protoclListener);
		this.packageName = packageName;
	}
	
	@Override
	public JSONArray generateParams() {
		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();

		try {
			paramsObject.put("package", packageName);
			// Here the user id goes out under the key "uid", while the other current-user requests
			// use "userId".
			paramsObject.put("uid", UserManager.getInst().getUserId());

			actionObject.put("action", actionName);
			actionObject.put("params", paramsObject);
			resultArray.put(actionObject);
		} catch (Exception e) {
			// Any exception is only printed, and the returned array may then be empty or lack the
			// action.
			e.printStackTrace();
		}
		return resultArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		
		if (resultArray == null || resultArray.length() != 1) {
			return ERROR;
		}
		
		JSONObject resultObject = resultArray.optJSONObject(0);
		return new KeyValuePair<Integer, String>(resultObject.optInt("state"), resultObject.optString("msg"));
	}
}
