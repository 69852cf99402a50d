/*
 * Requests a page of the user's order records under the User/getOrder action and turns the reply
 * into MyGift beans. generateParams builds a one-entry array whose object holds the action and a
 * params object with userId, a fixed type of 1, start and pageSize. parseResult accepts only a
 * one-element reply whose state is 200. In that case it fills mData and returns it paired with
 * 200; any other reply returns the inherited ERROR pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.MyGift;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 *
 */
public class ProtocolIndent extends ProtocolBase {
	private final String action = "User/getOrder";
	private String userId;
	private int start;
	private int pageSize;
	/**
	 * Replaced by a new list on each successful parse, so a list obtained earlier keeps the
	 * previous page; a failed parse leaves the field as it was.
	 */
	public List<MyGift> mData;

	public ProtocolIndent(Context context, String userId, int start, int pageSize,IProtocolListener callback) {
		super(context, callback);
		this.userId = userId;
		this.start = start;
		this.pageSize = pageSize;
	}

	@Override
	public JSONArray generateParams() {

		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("userId", userId);
			params.put("type", 1);
			params.put("start", start);
			params.put("size", pageSize);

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
					// The data value is read as text and parsed again, so it works whether the
					// server sends an array or a string holding one. A missing key gives an empty
					// string, which throws here and leaves ret as ERROR.
					JSONArray data1 = new JSONArray(
							entry0.optString("data"));
					mData = new ArrayList<MyGift>();
					for (int i = 0; i < data1.length(); i++) {
						MyGift myGift = new MyGift(
								data1.optJSONObject(i));
						mData.add(myGift);
					}
					ret = new KeyValuePair<Integer, Object>(
							200, mData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;

	}
}
