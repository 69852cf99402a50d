/*
 * Builds a gift search request with the current user's id, the keywords and a paging window, then
 * turns the server's reply into gift result beans. generateParams puts the four values under
 * "params" next to the "Search/searchGift" action, inside a one-element array, and parseResult
 * expects the same one-element shape back. Parsed beans are appended to mGiftZoneBeans, and the
 * success pair returns that list, so a second parse adds to what earlier parses left there.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GiftSearchResultBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSearchGift extends ProtocolBase {
	private String action = "Search/searchGift";
	/**
	 * Filled only by parseResult and returned inside the success pair; nothing in this class
	 * clears it.
	 */
	public ArrayList<GiftSearchResultBean> mGiftZoneBeans = new ArrayList<GiftSearchResultBean>();
	private String keywords;// 搜索的关键词
	private int start;
	private int size;
	
	public ProtocolSearchGift(Context context, String k_words, int start,int size, IProtocolListener listener) {
		super(context, listener);
		this.keywords = k_words;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objParams = new JSONObject();
		JSONObject objAction = new JSONObject();
		try {
			// The user id is read from the UserManager singleton when the request is built, not
			// passed to the constructor.
			objParams.put("userId", UserManager.getInst().getUserId());
			objParams.put("keywords", keywords);
			objParams.put("start", start);
			objParams.put("size", size);
			
			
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
		// Any reply that is not exactly one element counts as failure, so a two-element array also
		// yields ERROR.
		if (resultArray ==  null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject object = resultArray.optJSONObject(0);
		int state = object.optInt("state");
		// optInt gives 0 when "state" is missing, so such a reply falls through to the message
		// pair.
		if (state == 200) {
			JSONArray dataArray = object.optJSONArray("data");
			if (dataArray !=  null) {
				for (int i = 0; i < dataArray.length(); i++) {
					mGiftZoneBeans.add(new GiftSearchResultBean(dataArray.optJSONObject(i)));
				}
				return new KeyValuePair<Integer, ArrayList<GiftSearchResultBean>>(200, mGiftZoneBeans);
			}
		}
		// Reached for any non-200 state, and also for state 200 without a "data" array. In that
		// case the pair holds 200 with the "msg" text instead of a list, so callers must check the
		// value's type, not just the key.
		return new KeyValuePair<Integer, String>(state, object.optString("msg"));
	}
}
