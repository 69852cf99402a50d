/*
 * Fetches a page of games belonging to one topic. generateParams adds the app's version code from
 * CommonHelper to the subject id, start and size, under "Topic/getSubjectDetailGames". parseResult
 * requires a one-element reply with state 200. It then replaces the public list with a new one,
 * fills it with one BaseGameInfoBean per data entry and returns it under the state. Any other
 * reply returns ProtocolBase.ERROR and keeps the earlier list.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取专题详情游戏列表
 */
public class ProtocolGetSubjectGames extends ProtocolBase {
	private String actionName = "Topic/getSubjectDetailGames";
	private String subjectId;
	private int start;
	private int size;

	public ArrayList<BaseGameInfoBean> mSubjectGameInfoBeans;

	public ProtocolGetSubjectGames(Context context, String subjectId, int start, int size, IProtocolListener protocolListener) {
		super(context, protocolListener);
		this.subjectId = subjectId;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			// context is the field inherited from ProtocolBase and set by the super constructor
			// call.
			paramsObject.put("version", CommonHelper.getVersionCode(context));
			paramsObject.put("subId", subjectId);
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
		if (resultArray == null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int state = resultObject.optInt("state");
		if (state == 200) {
			// A new list on each successful parse, so a second page does not include the first
			// page's games; a 200 reply without data gives an empty list.
			mSubjectGameInfoBeans = new ArrayList<BaseGameInfoBean>();
			JSONArray jsonArray = resultObject.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					BaseGameInfoBean bean = new BaseGameInfoBean(jsonArray.optJSONObject(i));
					mSubjectGameInfoBeans.add(bean);
				}
			}
			return new KeyValuePair<Integer, Object>(state, mSubjectGameInfoBeans);
		} else {
			return ProtocolBase.ERROR;
		}
	}
}
