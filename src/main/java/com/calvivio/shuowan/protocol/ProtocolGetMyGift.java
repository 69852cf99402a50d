/*
 * Fetches one page of the given user's MyGiftBean entries from the User/myGift action.
 * generateParams sends uid, start and size wrapped in a single action object inside a JSON array.
 * parseResult accepts only a one-element reply with state 200, builds a new list from the data
 * array, stores it in mMyGiftBeans and returns it in a KeyValuePair keyed 200. Every other case
 * returns the base class's ERROR value.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.MyGiftBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetMyGift extends ProtocolBase {

	/**
	 * Holds the list from the latest successful parse; null before one.
	 */
	public List<MyGiftBean> mMyGiftBeans;
	private String userId;
	private int start;
	private int size;

	private String actionName = "User/myGift";

	/**
	 * 获取礼包列表
	 * 
	 * @param context
	 * @param userId
	 * @param start
	 * @param size
	 * @param callback
	 */
	public ProtocolGetMyGift(Context context, String userId, int start, int size, IProtocolListener callback) {
		super(context, callback);
		this.userId = userId;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray array = new JSONArray();
		JSONObject action = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			// Only the user id, under the key uid, and the paging values are sent; no version code
			// goes with this request.
			param.put("uid", userId);
			param.put("start", start);
			param.put("size", size);

			action.put("action", actionName);
			action.put("params", param);

			array.put(action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	@Override
	public Object parseResult(JSONArray response) {
		if (response != null && response.length() == 1) {
			try {
				JSONObject json = response.getJSONObject(0);
				int code = json.optInt("state");
				if (code == 200) {
					JSONArray array = json.optJSONArray("data");
					List<MyGiftBean> newBeans = new ArrayList<MyGiftBean>();
					// A null data array ends the loop at once, giving an empty list that is still
					// reported as success.
					for (int i = 0; array != null && i < array.length(); i++) {
						MyGiftBean bean = new MyGiftBean(array.optJSONObject(i));
						newBeans.add(bean);
					}

					mMyGiftBeans = newBeans;

					return new KeyValuePair<Integer, Object>(200, newBeans);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return ERROR;
	}
}
