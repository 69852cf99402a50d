/*
 * Asks the server to issue a gift code for the current user and reports the outcome through both
 * the return value and public fields. On state 200 with a data object it reads giftCode, giftState
 * and giftNotice. A non-empty notice sets mHasGet and is returned as the value; otherwise
 * GiftObserver is told the gift's new state and code, and the code is returned. Without data, or
 * with another state, the server's "msg" goes into mMsg and is returned. Only a null or
 * wrong-length reply gives ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.GiftObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 领取礼包 */
public class ProtocolGiftGet extends ProtocolBase {
	private String actionName = "Gift/getGiftCode";
	private String giftId;

	/**
	 * Set only when a state-200 reply carries a data object; otherwise it keeps its previous
	 * value.
	 */
	public String serials;
	public int giftState;
	public String mMsg;
	public boolean mHasGet;

	public ProtocolGiftGet(Context context, String giftId, IProtocolListener protocolListener) {
		super(context, protocolListener);
		this.giftId = giftId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("uid", UserManager.getInst().getUserId());
			paramsObject.put("gid", giftId);
			jsonObject.put("action", actionName);
			jsonObject.put("params", paramsObject);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		if (resultArray == null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int state = resultObject.optInt("state");
		if (state == 200) {
			JSONObject dataObject = resultObject.optJSONObject("data");
			if (dataObject != null) {
				serials = dataObject.optString("giftCode");
				giftState = dataObject.optInt("giftState");
				mMsg = dataObject.optString("giftNotice");
				// The notice text decides the branch: for example, an empty giftNotice with
				// giftCode "X" returns (200, "X") and notifies observers, while any non-empty
				// notice returns (200, notice) with no notification.
				if (!TextUtils.isEmpty(mMsg)) {
					mHasGet = true;
					return new KeyValuePair<Integer, Object>(state, mMsg);
				} else {
					GiftObserver.getInstance().notifyGiftStateChange(giftId, giftState, serials);// 更新礼包界面
					return new KeyValuePair<Integer, Object>(state, serials);
				}
			} else {
				mMsg = resultObject.optString("msg");
				return new KeyValuePair<Integer, Object>(state, mMsg);
			}
		} else {
			mMsg = resultObject.optString("msg");
			return new KeyValuePair<Integer, Object>(state, mMsg);
		}
	}
}
