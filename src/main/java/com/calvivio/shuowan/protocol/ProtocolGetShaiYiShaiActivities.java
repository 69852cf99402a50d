/*
 * Builds a Photo/getActivityList request with start and size, and parses a one-element reply into
 * ShaiYiShaiActivitiesBean objects. On state 200 parseResult replaces mData with a newly built
 * list and returns it in a KeyValuePair keyed 200. Any other reply gives the base class's ERROR
 * value.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ShaiYiShaiActivitiesBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒一晒活动标题
 * 
 */
public class ProtocolGetShaiYiShaiActivities extends ProtocolBase {

	/**
	 * Null until a successful parse, then the latest list.
	 */
	public List<ShaiYiShaiActivitiesBean> mData;

	private final String actionName = "Photo/getActivityList";
	private int start;
	private int size;

	public ProtocolGetShaiYiShaiActivities(Context context, int start, int size,
			IProtocolListener callback) {
		super(context, callback);
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray array = new JSONArray();
		JSONObject action = new JSONObject();
		JSONObject param = new JSONObject();
		try {

			action.put("action", actionName);

			param.put("action", actionName);
			param.put("start", start);
			param.put("size", size);

			action.put("params", param);
			array.put(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	@Override
	public Object parseResult(JSONArray response) {
		if (response != null && response.length() == 1) {
			JSONObject json = response.optJSONObject(0);
			if (json.optInt("state") == 200) {
				List<ShaiYiShaiActivitiesBean> newLis = new ArrayList<ShaiYiShaiActivitiesBean>();
				JSONArray data = json.optJSONArray("data");
				// A missing data array yields an empty list, still reported as success.
				for (int i = 0; data != null && i < data.length(); i++) {
					newLis.add(new ShaiYiShaiActivitiesBean(data.optJSONObject(i)));
				}
				mData = newLis;
				return new KeyValuePair<Integer, Object>(200, mData);
			}
			// A state other than 200 returns ERROR here; the outer return covers null or wrongly
			// sized replies.
			return ERROR;
		}

		return ERROR;
	}
}
