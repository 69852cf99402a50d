/*
 * Fetches the withdrawal base info for the current user. The "data" object of a state-200 reply
 * becomes a WithDrawCashBean, which is stored in mBean and returned in a pair with 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.WithDrawCashBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWithDrawBaseInfo extends ProtocolBase{
	private final String actionName = "WithDraw/baseInfo";
	
	public ProtocolWithDrawBaseInfo(Context context, IProtocolListener listener) {
		super(context, listener);
	}

	@Override
	public JSONArray generateParams() {
		JSONArray json = new JSONArray();
		JSONObject jsonObj = new JSONObject();
		JSONObject object = new JSONObject();
		try {
			object.put("uId", UserManager.getInst().getUserId());
			jsonObj.put("action", actionName);
			jsonObj.put("params", object);
			json.put(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Holds the last parsed bean and stays null until a successful reply carries a "data" object.
	 */
	public WithDrawCashBean mBean;
	
	@Override
	public Object parseResult(JSONArray results) {
		if(results == null || results.length() != 1) return ERROR;
		JSONObject jsonObj = results.optJSONObject(0);
		if(jsonObj.optInt("state") == 200){
			JSONObject resultObj = jsonObj.optJSONObject("data");
			// Without "data" the call still succeeds, but the pair carries whatever mBean already
			// held, which is null on a fresh instance.
			if(resultObj != null){
				mBean = new WithDrawCashBean(resultObj);
			}
			return new KeyValuePair<Integer, WithDrawCashBean>(200, mBean);
		}
		return ERROR;
	}
}
