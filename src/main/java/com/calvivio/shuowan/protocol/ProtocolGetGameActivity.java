/*
 * Fetches a page of activities for one game (Game/getGameActivity) using gameId, start and size,
 * and turns each data element into an ActivityBean. generateParams builds the params object inside
 * the try block and wraps it, together with the action, in a one-element array. parseResult needs
 * one reply object with state 200 and then returns 200 with mActivityBeanList; other reply shapes
 * give ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ProtocolGetGameActivity 获取游戏活动
 */
public class ProtocolGetGameActivity extends ProtocolBase {

	private int start;
	private int size;
	private String gameId;
	private final String action = "Game/getGameActivity";
	/**
	 * Appended to on each successful parse, not replaced, and returned in the result pair.
	 */
	public ArrayList<ActivityBean> mActivityBeanList = new ArrayList<ActivityBean>();

	/**
	 * 
	 * @param context
	 * @param gameId
	 * @param start
	 * @param size
	 * @param listener
	 */
	public ProtocolGetGameActivity(Context context, String gameId, int start,int size, IProtocolListener listener) {
		super(context, listener);
		this.start = start;
		this.size = size;
		this.gameId = gameId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject obj = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			params.put("gameId", gameId);
			params.put("start", start);
			params.put("size", size);

			obj.put("action", action);
			obj.put("params", params);
			jsonArray.put(obj);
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
				int state = object.optInt("state");
				if (state == 200) {
					JSONArray data = object.optJSONArray("data");
					// A missing data array is tolerated: the reply still counts as 200, with
					// whatever the list already holds.
					if (data != null) {
						for (int i = 0; i < data.length(); i++) {
							this.mActivityBeanList.add(new ActivityBean(data.optJSONObject(i)));
						}
					}
					return new KeyValuePair<Integer, Object>(200, mActivityBeanList);
				} else {
					return ProtocolBase.ERROR;
				}
			} else {
				return ProtocolBase.ERROR;
			}
		} else {
			return ProtocolBase.ERROR;
		}
	}
}
