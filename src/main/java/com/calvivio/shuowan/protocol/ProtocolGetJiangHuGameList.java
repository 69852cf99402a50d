package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.JHChildren;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 江湖里游戏的板块：给出游戏ID列表（uids），返回这些游戏的板块（JHChildren）。
 */
public class ProtocolGetJiangHuGameList extends ProtocolBase {

	private String mAction = "Forum/getGameGroup";

	private JSONArray mUids;

	public List<JHChildren> mGameList;

	public ProtocolGetJiangHuGameList(Context context, JSONArray uids, IProtocolListener callback) {
		super(context, callback);
		this.mUids = uids;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jParamsArray = new JSONArray();
		JSONObject jItem = new JSONObject();
		JSONObject jParams = new JSONObject();
		try {
			jParams.put("uids", mUids);
			jItem.put("action", mAction);
			jItem.put("params", jParams);
			jParamsArray.put(jItem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jParamsArray;
	}

	@Override
	public Object parseResult(JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.length() != 1) {
			return ERROR;
		}
		JSONObject jItem = jsonArray.optJSONObject(0);
		if (jItem == null || jItem.optInt("state") != 200) {
			return ERROR;
		}
		List<JHChildren> gameList = new ArrayList<JHChildren>();
		JSONArray jData = jItem.optJSONArray("data");
		for (int i = 0; jData != null && i < jData.length(); i++) {
			gameList.add(new JHChildren(jData.optJSONObject(i)));
		}
		mGameList = gameList;
		return new KeyValuePair<Integer, Object>(200, gameList);
	}
}
