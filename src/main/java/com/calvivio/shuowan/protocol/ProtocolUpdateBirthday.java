/*
 * Changes a user's birthday through the shared user-info update action, sending the given user id
 * and birthday string. The reply's state and message come back as a pair whatever the state is, so
 * callers must check for 200 themselves.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUpdateBirthday extends ProtocolBase{
	private final String actionName = "User/updateUserInfo";
	
	private String userId, birthday;

	public ProtocolUpdateBirthday(Context mContext, String userId, 
            String birthday, IProtocolListener listener) {
		super(mContext, listener);
		this.userId = userId;
		this.birthday = birthday;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		JSONObject jb = new JSONObject();
		
		JSONObject json = new JSONObject();
		try {
			jb.put("userId", userId);
			// The birthday string is forwarded as given, with no format check here.
			jb.put("birthday", birthday);
			json.put("action", actionName);
            json.put("params", jb);
            allParams.put(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allParams;
	}

	@Override
	public Object parseResult(JSONArray results) {
		// Only a malformed reply maps to ERROR: one that is null or not exactly one element long.
		if(results == null || results.length() != 1){
			return ERROR;
		}
		JSONObject jsonData = results.optJSONObject(0);
		int state = jsonData.optInt("state");
		String msg = jsonData.optString("msg");
		return new KeyValuePair<Integer, String>(state, msg);
	}
}
