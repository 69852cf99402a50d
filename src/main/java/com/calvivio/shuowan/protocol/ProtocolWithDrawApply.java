/*
 * Applies for a cash withdrawal. The constructor collects the payout type, amount, account, phone,
 * code and bank name. generateParams sends these with the current user id under "uId". parseResult
 * stores the reply's state and message in the public state and mMsg fields and also returns them
 * as a pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWithDrawApply extends ProtocolBase{
	private final String actionName = "WithDraw/apply";
	
	private int type;
	private String account, phone, code,bankName;
	
	/**
	 * state and mMsg hold the last parsed reply. They stay at 0 and null until parseResult has run
	 * on a well-formed response.
	 */
	public int state;
	public String mMsg;

	public ProtocolWithDrawApply(Context context, int type, int money, String account, String phone,
                                 String code, String bankName, IProtocolListener listener) {
		super(context, listener);
		this.type = type;
		this.money = money;
		this.account = account;
		this.phone = phone;
		this.code = code;
		this.bankName = bankName;
	}

	/**
	 * Although declared after the constructor, this is an ordinary instance field, so the
	 * constructor's assignment to it takes effect.
	 */
	private int money;
	
	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		JSONObject jsonObj = new JSONObject();
		JSONObject object = new JSONObject();
		try {
			// The user id key here is "uId", unlike the "userId" used by most other requests.
			object.put("uId", UserManager.getInst().getUserId());
			object.put("type", type);
			object.put("account", account);
			object.put("phone", phone);
			object.put("code", code);
			object.put("money", money);
			object.put("bankName", bankName);
			
			jsonObj.put("action", actionName);
			jsonObj.put("params", object);
			allParams.put(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allParams;
	}

	@Override
	public Object parseResult(JSONArray results) {
		// Any state is passed through. Only a null or wrongly sized reply gives ERROR, and in that
		// case state and mMsg are left untouched.
		if(results == null || results.length() != 1) return ERROR;
		JSONObject object = results.optJSONObject(0);
		state = object.optInt("state");
		mMsg = object.optString("msg");
		return new KeyValuePair<Integer, String>(state, mMsg);
	}
}
