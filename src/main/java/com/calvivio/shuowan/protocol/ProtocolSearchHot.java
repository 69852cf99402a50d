/*
 * Requests the hot-game list from "Search/ajaxHotGame" for a start offset and page size, and wraps
 * each returned item in a HotSearchBean. Items go into mList, which is returned in a pair whatever
 * the state, so callers can always treat the value as the list. Repeated parses append to the same
 * list.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.HotSearchBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSearchHot extends ProtocolBase {
	private String action = "Search/ajaxHotGame";
	public ArrayList<HotSearchBean> mList = new ArrayList<HotSearchBean>();
	
	/**
	 * Sent as given, with no range check; the inline example shows start 0 and size 3.
	 */
	private int start;
	private int size;
	
	public ProtocolSearchHot(Context context,int start,int size, IProtocolListener listener) {
		super(context, listener);
		this.start = start;
		this.size = size;
	}
	
	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		//{"action":"Search/ajaxHotGame","params":{"start":0,"size":3}}
		JSONObject objParams = new JSONObject();
		JSONObject objAction = new JSONObject();
		try {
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
		// Only a malformed reply (null or not exactly one element) yields ERROR here.
		if (resultArray ==  null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject object = resultArray.optJSONObject(0);
		int state = object.optInt("state");
		if (state == 200) {
			JSONArray dataArray = object.optJSONArray("data");
			if(dataArray!=null){
				for (int i = 0; i < dataArray.length(); i++) {
					HotSearchBean itemInfo = new HotSearchBean(dataArray.optJSONObject(i));
					mList.add(itemInfo);
				}
				// The key is fixed at 200 and the value is the accumulated list.
				return new KeyValuePair<Integer, ArrayList<HotSearchBean>>(200, mList);
			}
		}
		// Reached on a non-200 state or a missing "data" array. The pair still carries mList,
		// unchanged by this parse and empty on a first call, with the server's state as the key.
		return new KeyValuePair<Integer, ArrayList<HotSearchBean>>(state, mList);
	}

}
