/*
 * Requests app update information through the parameterless "About/checkUpdate" action.
 * generateParams sends only the action name in a one-element array. On state 200, parseResult
 * wraps the reply's "data" object in a CheckUpdateBean, keeps it in mCheckUpdateBean and returns
 * it. Otherwise it returns the state together with the server's "msg".
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.CheckUpdateBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCheckUpdate extends ProtocolBase {
	private final String actionName = "About/checkUpdate";

	public CheckUpdateBean mCheckUpdateBean;

	public ProtocolCheckUpdate(Context context, IProtocolListener mProtocolListener) {
		super(context, mProtocolListener);
	}

	@Override
	public JSONArray generateParams() {
		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();

		try {
			actionObject.put("action", actionName);
			resultArray.put(actionObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultArray;
	}
	
	@Override
	public Object parseResult(JSONArray resultArray) {
		// ERROR is returned only for a null reply or one whose length is not exactly one.
		if (resultArray == null || resultArray.length() != 1) {
			return ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int responseCode = resultObject.optInt("state");

		if(responseCode == 200){
			JSONObject dataObj = resultObject.optJSONObject("data");
			// The bean is built even when "data" is missing; in that case it receives null.
			mCheckUpdateBean = new CheckUpdateBean(dataObj);
			return new KeyValuePair<Integer, CheckUpdateBean>(responseCode, mCheckUpdateBean);
		}else{
			return new KeyValuePair<Integer, String>(responseCode, resultObject.optString("msg"));
		}
	}
}
