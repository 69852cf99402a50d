/*
 * Fetches a page of games from the Game/getTodayGames action and parses them into GameListBean
 * objects. generateParams sends the app version code with start and size inside one action object.
 * parseResult requires a one-element reply with state 200, fills mGameInfoBeans and returns it
 * inside a KeyValuePair keyed 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetTodayGameList extends ProtocolBase {

	/**
	 * Null until a reply with state 200 carries a data array; each such reply replaces it.
	 */
	public List<GameListBean> mGameInfoBeans;
	private int start;
	private int size;

	private String actionName = "Game/getTodayGames";

	public ProtocolGetTodayGameList(Context context, int start, int size, IProtocolListener callback) {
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
			param.put("version", CommonHelper.getVersionCode(context));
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
					// getJSONArray throws JSONException when data is missing or not an array, and
					// the catch turns that into ERROR rather than an empty list.
					JSONArray data = json.getJSONArray("data");
					// The new list is assigned before the loop, so the field changes as soon as
					// state is 200 and a data array is present.
					mGameInfoBeans = new ArrayList<GameListBean>();
					for (int i = 0; i < data.length(); i++) {
						mGameInfoBeans.add(new GameListBean(data.optJSONObject(i)));
					}
					return new KeyValuePair<Integer, Object>(200, mGameInfoBeans);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ERROR;
	}
}
