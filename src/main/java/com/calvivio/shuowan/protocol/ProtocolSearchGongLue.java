/*
 * Searches under the Search/searchNews action, sending keywords with start and size for paging. A
 * state-200 reply's data array is turned into GongLueList beans, stored in mGonglueListBeans and
 * returned with 200. parseResult uses the throwing getters. So a reply whose first element is not
 * an object, or whose data is missing or not an array, ends in the catch and returns the inherited
 * ERROR pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略搜索
 *
 */
public class ProtocolSearchGongLue extends ProtocolBase {
	private String action = "Search/searchNews";
	private String keywords;
	private int start;
	private int size;
	public List<GongLueList> mGonglueListBeans;
	public ProtocolSearchGongLue(Context context,
			String keywords, int start, int size,
			IProtocolListener callback) {
		super(context, callback);
		this.keywords = keywords;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("keywords", keywords);
			params.put("start", start);
			params.put("size", size);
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
			try {
				JSONObject entry0 = data.getJSONObject(0);
				int state=entry0.optInt("state");
				if (state==200) {
					List<GongLueList> list=new ArrayList<GongLueList>();
					JSONArray array = entry0.getJSONArray("data");
					for(int i=0;i<array.length();i++){
						// optJSONObject returns null for any element that is not an object, and
						// that null is handed to GongLueList unchanged.
						list.add(new GongLueList(array.optJSONObject(i)));
					}
					mGonglueListBeans =list;
					// The same list instance is kept in the field and returned, so a change made
					// through one is visible through the other.
					ret = new KeyValuePair<Integer, Object>(200, list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return ret;
	}

}
