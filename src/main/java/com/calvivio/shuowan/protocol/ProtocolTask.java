/*
 * Reports a daily task through "User/everyTask", sending a task id and a user id. On state 200,
 * the "data" object becomes a CoinTaskBean that is kept in mCoinTaskBean and returned in a pair.
 * When the bean's taskState is 1, a coin toast shows its scroe value. Other states return ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.CoinTaskBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CoinRewordToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolTask extends ProtocolBase{
	/**
	 * A task id that callers can pass as tid; this class itself does not refer to it.
	 */
	public static final String TID_SPEED_UP = "9";
	private String tid;//任务id
	private String uid;//用户id
	private final String action = "User/everyTask";
	
	public CoinTaskBean mCoinTaskBean;
	
	public ProtocolTask(Context context,String tid, String uid ,IProtocolListener listener) {
		super(context, listener);
		this.tid = tid;
		this.uid = uid;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objParams = new JSONObject();
		JSONObject objAction = new JSONObject();
		try {
			objParams.put("tid", tid);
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
		
		JSONObject json = resultArray.optJSONObject(0);
		int state = json.optInt("state");
		
		if(state==200){
			// Passed straight to the CoinTaskBean constructor without a null check.
			JSONObject object = json.optJSONObject("data");
			mCoinTaskBean = new CoinTaskBean(object);
			// Only a taskState of exactly 1 shows the toast; any other value just returns the
			// bean.
			if (mCoinTaskBean.taskState == 1) {
				CoinRewordToastUtils.showCoinRewordToast(mCoinTaskBean.scroe);
			}
			
			return new KeyValuePair<Integer, CoinTaskBean>(200, mCoinTaskBean);
		}
		
		// Non-200 states leave mCoinTaskBean as it was and return ERROR.
		return ProtocolBase.ERROR;
	}

}
