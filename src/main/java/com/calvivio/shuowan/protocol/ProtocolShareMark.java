/*
 * Records a share with the server through "User/saveShare", sending the share type codes, the user
 * id and the share id. On state 200 it reads the coin reward, shows a coin toast when the reward
 * is positive and returns the state with the "msg" text. Other states return ERROR, though mMsg is
 * already set by then.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CoinRewordToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolShareMark extends ProtocolBase{
	/**
	 * This and shareType are both ints sent unchanged under separate keys.
	 */
	private int type;// 分享的类型
	private int shareType;
	private String userId;
	private String shareId;
	private final String action = "User/saveShare";
	
	public String mMsg;
	public int mRewordCoin;
	
	public ProtocolShareMark(Context context, int type,
			int shareType, String userId,String shareId, IProtocolListener listener) {
		super(context, listener);
		this.type = type;
		this.shareType = shareType;
		this.userId = userId;
		this.shareId = shareId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objParams = new JSONObject();
		JSONObject objAction = new JSONObject();
		try {
			objParams.put("type", type);
			objParams.put("shareType", shareType);
			objParams.put("userId", userId);
			objParams.put("shareId", shareId);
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
		
		// Stored before the state check, so the server's text is readable even when ERROR is
		// returned.
		mMsg = objData.optString("msg");
		
		if(state==200){
			JSONObject data = objData.optJSONObject("data");
			mRewordCoin = data.optInt("rewordCoin");
			
			// A reward of 0 shows nothing, and so does a missing key, since optInt returns 0. Only
			// positive values show the toast, as a side effect of parsing.
			if (mRewordCoin > 0) {
				CoinRewordToastUtils.showCoinRewordToast(mRewordCoin);
			}
			return new KeyValuePair<Integer, String>(state, objData.optString("msg"));
		}
		// Non-200 states give ERROR rather than a pair, unlike the profile protocols.
		return ProtocolBase.ERROR;
	}

}
