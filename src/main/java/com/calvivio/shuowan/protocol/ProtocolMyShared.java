/*
 * Loads a user's share list through User/getUserShare, sending userId and type. On a one-entry
 * state-200 reply, parseResult records the full number of shares in mSize but builds MyShared
 * beans for at most the first three, and returns that short list with 200. Callers that need the
 * total must read mSize after parsing, because the returned list is capped.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.MyShared;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户分享列表
 *
 */
public class ProtocolMyShared extends ProtocolBase {
	private final String action = "User/getUserShare";
	private String userId;
	private String type;
	/**
	 * Stays 0 until a successful parse and is not reset when a later parse fails.
	 */
	public int mSize = 0;

	public ProtocolMyShared(Context context,
			String userId, String type, IProtocolListener callback) {
		super(context, callback);
		this.userId = userId;
		this.type = type;
	}

	@Override
	public JSONArray generateParams() {

		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("userId", userId);
			params.put("type", type);

			paramsEntry.put("action", action);
			paramsEntry.put("params", params);

			ret.put(paramsEntry);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public Object parseResult(JSONArray data) {
		KeyValuePair<Integer, Object> ret = ERROR;

		if (null != data && data.length() == 1) {
			JSONObject entry0 = data.optJSONObject(0);
			if (entry0.optInt("state") == 200) {
				try {
					// data is read as text and parsed again, so a missing key throws here and the
					// method returns ERROR.
					JSONArray data1 = new JSONArray(
							entry0.optString("data"));
					List<MyShared> list = new ArrayList<MyShared>();
					// Set before the cap is applied: with five shares, mSize becomes 5 while the
					// loop below adds only indices 0 to 2.
					mSize = data1.length();
					int count=3;
					for (int i = 0; i < Math.min(count, data1.length()); i++) {
						list.add(new MyShared(
								data1.optJSONObject(i)));
					}
					ret = new KeyValuePair<Integer, Object>(
							200, list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

}
