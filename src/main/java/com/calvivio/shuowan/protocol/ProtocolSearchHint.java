/*
 * Fetches search hint strings from "Search/getHint", sending an empty params object. parseResult
 * logs the raw reply, then collects each item's trimmed "searchHint" into mData and returns it in
 * a pair on state 200. Any other outcome returns ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;
import android.util.Log;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSearchHint extends ProtocolBase{
	public List<String> mData = new ArrayList<String>();
	
	private String action = "Search/getHint";
	
	public ProtocolSearchHint(Context context, IProtocolListener listener) {
		super(context, listener);
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objParams = new JSONObject();
		
		JSONObject objAction = new JSONObject();
		try {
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
		// Logs the whole reply at error level, even when it is null.
		Log.e("ccc", "resultArray:"+resultArray);
		if (resultArray ==  null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject object = resultArray.optJSONObject(0);
		int state = object.optInt("state");
		if (state == 200) {
			JSONArray array = object.optJSONArray("data");
				// The null check sits in the loop condition, so a missing "data" array runs zero
				// iterations and still returns a success pair with the current list.
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject jsonObject = array.optJSONObject(i);
					// optString gives "" for a missing key, so a hint without text is added as an
					// empty string.
					String strHot = jsonObject.optString("searchHint").trim();
					mData.add(strHot);
				}
			return new KeyValuePair<Integer,List<String>>(state, mData);
		}

		// Unlike the search protocols, non-200 states drop the server's message and return ERROR.
		return ProtocolBase.ERROR;
	}

}
