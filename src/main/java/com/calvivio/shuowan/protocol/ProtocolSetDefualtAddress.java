/*
 * Marks one of the user's addresses as the default through "User/configDefaultAddress". When the
 * server succeeds and returns a "data" object, that object becomes a DefaultAddress and is pushed
 * into UserManager, so local user state follows the server. Every well-formed reply returns the
 * state paired with the server's "msg".
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.DefaultAddress;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSetDefualtAddress extends ProtocolBase {
	private String addressId;
	private final String action = "User/configDefaultAddress";
	/**
	 * Unlike the gift search, the user id here comes from the caller, not from UserManager.
	 */
	private String userId;
	
	public ProtocolSetDefualtAddress(Context context,String userId, String addressId , IProtocolListener listener) {
		super(context, listener);
		this.addressId = addressId;
		this.userId = userId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objParams = new JSONObject();
		JSONObject objAction = new JSONObject();
		try {
			objParams.put("userId", userId);
			objParams.put("addressId", addressId);
			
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
		if(resultArray == null|| resultArray.length()!=1){
			return ProtocolBase.ERROR;
		}
		
		JSONObject json = resultArray.optJSONObject(0);
		int state = json.optInt("state");
		
		// The local update needs both state 200 and a "data" object; a success without data leaves
		// UserManager untouched.
		if(state==200){
			JSONObject object = json.optJSONObject("data");
			if(object!=null){
				DefaultAddress address = new DefaultAddress(object);
				UserManager.getInst().updateAddress(address);
			}
		}
		// The same pair shape is used for every state, so callers must read the key to know
		// whether it worked.
		return new KeyValuePair<Integer, String>(state, json.optString("msg"));
	}

}
