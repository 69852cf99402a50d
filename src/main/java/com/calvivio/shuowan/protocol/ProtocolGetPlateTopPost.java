/*
 * Fetches the pinned posts of one forum section. generateParams sends the "Forum/getTopPost"
 * action with only the section id as "fid". parseResult requires a one-element reply with state
 * 200 and builds a JiangHuStickHot for each data entry. Unlike the plain post list, the beans go
 * into a new local list on each call, so each parse returns only that reply's items, and any other
 * reply gives ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.JiangHuStickHot;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取置顶 热帖 */
public class ProtocolGetPlateTopPost extends ProtocolBase {
	private String forumId;
	private final String actionName = "Forum/getTopPost";

	public ProtocolGetPlateTopPost(Context context, String forumId, IProtocolListener protocolListener) {
		super(context, protocolListener);
		this.forumId = forumId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("fid", forumId);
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
		if (resultArray == null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int state = resultObject.optInt("state");
		if (state == 200) {
			JSONArray dataJsonArray = resultObject.optJSONArray("data");
			List<JiangHuStickHot> mHuStickHots = new ArrayList<JiangHuStickHot>();
			// A missing data array ends the loop after zero rounds, so a state-200 reply without
			// data still returns an empty list keyed 200.
			for (int i = 0; dataJsonArray != null && i < dataJsonArray.length(); i++) {
				mHuStickHots.add(new JiangHuStickHot(dataJsonArray.optJSONObject(i)));
			}
			return new KeyValuePair<Integer, Object>(200, mHuStickHots);
		}

		return ProtocolBase.ERROR;
	}
}
