/*
 * Submits a goods exchange order through "Earn/goodsSubmit". It sends the goods id, the current
 * userId, and the recipient's name, phone, address and quantity. The reply's state and msg are
 * returned in a KeyValuePair whatever the state; only a null or wrongly sized reply gives ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolConvertibilityGoodsSubmit extends ProtocolBase {
	private final String actionName = "Earn/goodsSubmit";
	/**
	 * Every value, num included, is a string and is sent unchanged as given to the constructor; no
	 * validation happens here.
	 */
	private String goodsId, name, phone, address, num;

	public ProtocolConvertibilityGoodsSubmit(Context context, String id, String name, String phone, String address, String num,
			IProtocolListener mProtocolListener) {
		super(context, mProtocolListener);
		this.goodsId = id;
		this.name = name;
		this.phone = phone;
		this.address = address;
		this.num =num;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();

		try {
			paramsObject.put("id", goodsId);
			// userId is read from UserManager when the request is built, not when this object is
			// constructed.
			paramsObject.put("userId", UserManager.getInst().getUserId());
			paramsObject.put("name", name);
			paramsObject.put("phone", phone);
			paramsObject.put("address", address);
			paramsObject.put("num", num);
			
			actionObject.put("action", actionName);
			actionObject.put("params", paramsObject);
			resultArray.put(actionObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		if(resultArray == null || resultArray.length() != 1){
			return ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int responseCode = resultObject.optInt("state");
	
		return new KeyValuePair<Integer, String>(responseCode, resultObject.optString("msg"));
	}
}
