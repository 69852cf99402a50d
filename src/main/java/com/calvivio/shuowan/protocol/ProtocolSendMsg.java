/*
 * Requests an SMS for a phone number through "User/sendMsg". The page value tells the server which
 * screen asked, using one of the PAGE_ constants from 1 to 7. parseResult returns the state paired
 * with the "result" field of "data" and keeps that text in mMsg. It does not read the top-level
 * "msg".
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信
 *
 */
public class ProtocolSendMsg extends ProtocolBase{
	private String phone;
	/**
	 * Sent unchanged; the constructor does not check it against the PAGE_ constants, so any int
	 * reaches the server.
	 */
	private int page;
	private final String action = "User/sendMsg";
	
	/**
	 * 1 : 忘记密码页面
	 * 2 : 手机登陆页面
	 * 3 : 注册页面
	 * 4 : 申请兑换页面
	 * 5：绑定手机
	 * 6：换绑手机
	 * 7：解绑手机
	 */
	public static final int PAGE_FORGET_PSW_ACTIVITY = 1;
	public static final int PAGE_LOGIN_PHONE_ACTIVITY = 2;
	public static final int PAGE_REGISTER_ACTIVITY = 3;
	public static final int PAGE_APPLY_MONEY_ACTIVITY = 4;
	public static final int PAGE_BIND = 5;
	public static final int PAGE_CHANGE = 6;
	public static final int PAGE_UNBIND = 7;
	
	
	public String mMsg;
	
	public ProtocolSendMsg(Context context, String phone ,int page , IProtocolListener listener) {
		super(context, listener);
		this.phone = phone;
		this.page = page;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objParams = new JSONObject();
		JSONObject objAction = new JSONObject();
		try {
			objParams.put("phone", phone);
			objParams.put("page", page);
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
		int nState = objData.optInt("state");
		// If "data" is absent, mMsg keeps its earlier value, which is null on a first parse, so
		// the returned pair's value can be null.
		JSONObject jsonObject1 = objData.optJSONObject("data");
		if (jsonObject1 != null) {
			mMsg = jsonObject1.optString("result");
		}
		// Returned for every state, including non-200 ones.
		return new KeyValuePair<Integer, String>(nState, mMsg);
	}
}
