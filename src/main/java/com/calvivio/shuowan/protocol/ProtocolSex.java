/*
 * Changes the user's sex through the general "User/updateUserInfo" action, sending only the user
 * id and the sex value. parseResult returns the state paired with the server's "msg" for any
 * well-formed reply, whatever the state.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSex extends ProtocolBase{
	private String userId;
	/**
	 * Sent as a plain int; this class gives no mapping for its values.
	 */
	private int sex;
	private final String action = "User/updateUserInfo";
	
	public String mMessage;
	
	public ProtocolSex(Context context,String userId, int sex ,IProtocolListener listener) {
		super(context, listener);
		this.userId = userId;
		this.sex = sex;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objParams = new JSONObject();
		JSONObject objAction = new JSONObject();
		try {
			objParams.put("userId", userId);
			objParams.put("sex", sex);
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
		
		// Only a null, empty or multi-element reply turns into ERROR.
		if(resultArray == null || resultArray.length() != 1){
			return ProtocolBase.ERROR;
		}
		
		JSONObject objData = resultArray.optJSONObject(0);
		int nState = objData.optInt("state");
		
		// Success and failure share this pair, so callers check the state key.
		return new KeyValuePair<Integer, String>(nState, objData.optString("msg"));
	}
}
