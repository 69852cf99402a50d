/*
 * Requests one page of recommended updated games (Game/updateRecommend) by start offset and page
 * size, and turns the reply into AppLatestInfo items. generateParams puts start and size under
 * params beside the action, in a one-element array. parseResult needs exactly one reply object
 * with state 200; every other case returns ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGameUpdateHotRecommend extends ProtocolBase {

	private String action = "Game/updateRecommend";
	/**
	 * parseResult fills this list and returns it inside the result pair. Items are appended, so
	 * parsing a second reply on the same instance adds to the earlier ones.
	 */
	public ArrayList<AppLatestInfo> mDatas = new ArrayList<>();
	private int start;
	private int size;

	public ProtocolGameUpdateHotRecommend(Context context, int start, int size, IProtocolListener listener) {
		super(context, listener);
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsJsonObject = new JSONObject();
		try {
			paramsJsonObject.put("start", start);
			paramsJsonObject.put("size", size);

			jsonObject.put("action", action);
			jsonObject.put("params", paramsJsonObject);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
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
					// A missing data array ends the loop at once, which gives state 200 with an
					// empty list rather than ERROR.
					for (int i = 0; data != null && i < data.length(); i++) {
						AppLatestInfo mAppLatestInfo = new AppLatestInfo(data.optJSONObject(i));
						mDatas.add(mAppLatestInfo);
					}

					return new KeyValuePair<Integer, Object>(state, mDatas);
				}
				return ProtocolBase.ERROR;
			}
			return ProtocolBase.ERROR;
		} else {
			return ProtocolBase.ERROR;
		}
	}
}
