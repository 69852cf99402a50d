/*
 * Requests a page of a game ranking and parses it into SoaringRankBean objects. generateParams
 * sends rankType, start and size under the "Game/getRank" action. parseResult first logs the raw
 * reply, then accepts only a one-element array whose state is 200 and appends one bean per data
 * entry. The result comes back as a KeyValuePair of the state and the shared list, and anything
 * else returns ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;
import android.util.Log;

import com.calvivio.shuowan.bean.SoaringRankBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取排行榜列表 */
public class ProtocolGetRankingList extends ProtocolBase {
	private String actionName = "Game/getRank";

	private int rankType;

	private int start;

	private int size;

	/**
	 * Each successful parse appends to this list and nothing clears it, so reusing one instance
	 * for two pages returns both pages' entries together.
	 */
	public ArrayList<SoaringRankBean> mDataList = new ArrayList<SoaringRankBean>();

	public ProtocolGetRankingList(Context context, int rankType, int start, int size, IProtocolListener protocolListener) {
		super(context, protocolListener);
		this.rankType = rankType;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("rankType", rankType);
			paramsObject.put("start", start);
			paramsObject.put("size", size);

			jsonObject.put("action", actionName);
			jsonObject.put("params", paramsObject);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		// Runs before the null check, so a null reply is logged as "resultArray:null" as well.
		Log.e("TAG", "resultArray:" + resultArray);
		if (resultArray == null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int state = resultObject.optInt("state");
		if (state == 200) {
			JSONArray dataJsonArray = resultObject.optJSONArray("data");
			for (int i = 0; dataJsonArray != null && i < dataJsonArray.length(); i++) {
				mDataList.add(new SoaringRankBean(dataJsonArray.optJSONObject(i)));
			}
			return new KeyValuePair<Integer, Object>(state, mDataList);
		}
		return ProtocolBase.ERROR;
	}
}
