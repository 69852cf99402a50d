/*
 * Changes the current user's qq value through the user-info update action. The user id is taken
 * from UserManager when the request is built. The reply's state and message are returned without
 * being checked.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUpdateQQ extends ProtocolBase{
	private final String actionName = "User/updateUserInfo";
	
	private String qq;

	public ProtocolUpdateQQ(Context context, String qq, IProtocolListener listener) {
		super(context, listener);
		this.qq = qq;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject jb = new JSONObject();
		
		try {
			jb.put("userId", UserManager.getInst().getUserId());
			// The qq value is sent as the string the caller supplied.
			jb.put("qq", qq);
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
		if(results == null || results.length() != 1){
			return ERROR;
		}
		// Every well-formed reply, success or not, becomes a (state, msg) pair.
		JSONObject jsonData = results.optJSONObject(0);
		int state = jsonData.optInt("state");
		String msg = jsonData.optString("msg");
		return new KeyValuePair<Integer, String>(state, msg);
	}
	
	

}
