/*
 * Fetches shortcut-creation info from the parameterless "Unlocked/getShortCut" action. It wraps
 * the reply's "data" object in a CreateShortCutInfo, keeps it in mCrackInfo and returns it with
 * key 200. A reply that is null, not exactly one entry, or not state 200 gives ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.CreateShortCutInfo;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取创建快捷方式的信息
 */
public class ProtocolCreateShortCut extends ProtocolBase{

	private String actionName = "Unlocked/getShortCut";
	/**
	 * Stays null until a state-200 reply is parsed.
	 */
	public CreateShortCutInfo mCrackInfo ;
	
	public ProtocolCreateShortCut(Context context, IProtocolListener listener){
		super(context, listener);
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
		if (resultArray != null && resultArray.length() == 1) {
			JSONObject resultObject = resultArray.optJSONObject(0);
			int state = resultObject.optInt("state");
			if( 200 == state){
				// If "data" is missing, null is passed on unchanged.
				mCrackInfo = new CreateShortCutInfo(resultObject.optJSONObject("data"));
				return new KeyValuePair<Integer, CreateShortCutInfo>(200, mCrackInfo);
			}
		}
		return ERROR;
	}
}
