/*
 * Sends a keyword news search to "Search/searchNews" with a start offset and a page size, and
 * turns each returned item into a GongLueList. The request and parse shape match the gift search,
 * except that no user id is sent. Parsed items are appended to mGonglueListBeans, which the
 * success pair hands back.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSearchGongLve extends ProtocolBase {
	private String action = "Search/searchNews";
	/**
	 * Only parseResult adds to this list, and it is never cleared, so parsing twice doubles up
	 * entries.
	 */
	public ArrayList<GongLueList> mGonglueListBeans = new ArrayList<GongLueList>();
	private String keywords;// 搜索的关键词
	private int start;
	private int size;
	
	public ProtocolSearchGongLve(Context context, String k_words, int start,int size, IProtocolListener listener) {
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
			//{"action":"Search/searchNews","params":{"keywords":"","start":0,"size":10}}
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
		// A reply that is null, empty or longer than one element returns ERROR before any field is
		// read.
		if (resultArray ==  null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject object = resultArray.optJSONObject(0);
		int state = object.optInt("state");
		// A missing "state" reads as 0 and skips straight to the message pair.
		if (state == 200) {
			JSONArray dataArray = object.optJSONArray("data");
			if (dataArray !=  null) {
				for (int i = 0; i < dataArray.length(); i++) {
					mGonglueListBeans.add(new GongLueList(dataArray.optJSONObject(i)));
				}
				return new KeyValuePair<Integer, ArrayList<GongLueList>>(200, mGonglueListBeans);
			}
		}
		// Covers non-200 states and state 200 with no "data" array. The value is then the server's
		// "msg" string, not a list.
		return new KeyValuePair<Integer, String>(state, object.optString("msg"));
	}
}
