/*
 * Changes a user's nickname through the same user-info update action, sending it under the key
 * "alias". On success it also updates the nickname cached in UserManager, then hands back the
 * reply's state and message.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUpdateNickname extends ProtocolBase{
	private final String actionName = "User/updateUserInfo";
	
	private String userId, nickname;

	public ProtocolUpdateNickname(Context mContext, String userId, 
			String nickname, IProtocolListener listener) {
		super(mContext, listener);
		this.userId = userId;
		this.nickname = nickname;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		
		JSONObject jb = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			jb.put("userId", userId);
			// The server-side key for the nickname is "alias", not "nickname".
			jb.put("alias", nickname);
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
		JSONObject jsonData = results.optJSONObject(0);
		int state = jsonData.optInt("state");
		// The cached nickname changes only on state 200. On any other state the local copy keeps
		// its old value, while the state and message still reach the caller.
		if(state == 200){
			UserManager.getInst().updateNickName(nickname);
		}
		String msg = jsonData.optString("msg");
		return new KeyValuePair<Integer, String>(state, msg);
	}

}
