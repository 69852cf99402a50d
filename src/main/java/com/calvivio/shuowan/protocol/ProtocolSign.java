/*
 * Sends a score action for a user id to "User/scoreAction", and on success reads the awarded score
 * as a string. A score that converts to a positive number triggers the coin toast. Every
 * well-formed reply returns the state paired with the server's "msg", which is also kept in mMsg.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CoinRewordToastUtils;
import com.calvivio.shuowan.utils.CommonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSign extends ProtocolBase {
	
	private String uid;
	private final String action = "User/scoreAction";

	public String mScore;
	private String mMsg;
	
	public ProtocolSign(Context context,String Id, IProtocolListener listener) {
		super(context, listener);
		this.uid = Id;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objParams = new JSONObject();
		JSONObject objAction = new JSONObject();
		try {
			objParams.put("uid", uid);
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
		if(resultArray == null || resultArray.length() != 1){
			return ProtocolBase.ERROR;
		}
		JSONObject objData = resultArray.optJSONObject(0);
		int state = objData.optInt("state");
		// Captured for every state before branching.
		mMsg = objData.optString("msg");

		if(state==200){
			JSONObject dates = objData.optJSONObject("data");
			// Kept as a string in the public field; it is converted with CommonHelper.string2Int
			// once for the positive check and again for the toast amount.
			mScore = dates.optString("score");
			if (CommonHelper.string2Int(mScore) > 0) {
				CoinRewordToastUtils.showCoinRewordToast(CommonHelper.string2Int(mScore));
			}
		}
		// Non-200 states also return a pair, and mScore keeps its earlier value in that case.
		return new KeyValuePair<Integer, String>(state, mMsg);
	}
}
