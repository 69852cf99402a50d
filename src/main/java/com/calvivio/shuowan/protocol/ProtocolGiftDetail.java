/*
 * Fetches the detail of one gift for the current user, sending "uId" from UserManager and
 * "giftId". parseResult accepts a one-element reply with state 200, builds a GiftDetailBean from
 * its data object, stores it in the public field and returns it under the state. Other replies
 * give ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GiftDetailBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取礼包详情 */
public class ProtocolGiftDetail extends ProtocolBase {
	private String actionName = "Gift/GiftDetail";

	private String giftId;

	public GiftDetailBean mGiftDetailBean;

	public ProtocolGiftDetail(Context context, String giftId, IProtocolListener protocolListener) {
		super(context, protocolListener);
		this.giftId = giftId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("uId", UserManager.getInst().getUserId());
			paramsObject.put("giftId", giftId);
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
			// If data is missing, the field keeps its earlier value (null on a fresh instance),
			// and that value is still returned with key 200, so callers can receive a null bean.
			if (dataObject != null) {
				mGiftDetailBean = new GiftDetailBean(dataObject);
			}
			return new KeyValuePair<Integer, Object>(state, mGiftDetailBean);
		}
		return ProtocolBase.ERROR;
	}
}
