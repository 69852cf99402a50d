/*
 * Sends a resource id, together with the current user id from UserManager, to System/getCaiDan,
 * and returns the reply's state and msg as a pair. parseResult needs exactly one reply object but
 * does not check the state. A non-200 reply therefore still comes back as a pair, and only a null
 * or wrongly sized reply gives ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ProtocolGetCaiDan 按资源id请求 System/getCaiDan
 */
public class ProtocolGetCaiDan extends ProtocolBase {

	private String id; // 资源id
	public String mMsg; //返回的结果msg
	private final String action = "System/getCaiDan";

	public ProtocolGetCaiDan(Context context, String id, IProtocolListener listener) {
		super(context, listener);
		this.id = id;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramJSO = new JSONObject();
		try {
			jsonObject.put("action", action);
			paramJSO.put("id", id);
			// The user id is read when the request is built, not when the object is constructed.
			paramJSO.put("userId", UserManager.getInst().getUserId());
			jsonObject.put("params", paramJSO);
			jsonArray.put(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultJSONArray) {
		if (resultJSONArray != null) {
			if (resultJSONArray.length() == 1) {
				JSONObject object = resultJSONArray.optJSONObject(0);
				// The msg is also kept in mMsg, so it can be read from the protocol object after
				// parsing.
				this.mMsg = object.optString("msg");
				return new KeyValuePair<Integer, String>(object.optInt("state"), mMsg);
			} else {
				return ProtocolBase.ERROR;
			}
		} else {
			return ProtocolBase.ERROR;
		}
	}

}
