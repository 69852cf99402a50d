/*
 * Loads the header information of one topic. generateParams sends only the subject id as "subId"
 * under "Topic/getSubjectDetailHeader", with no version code, unlike the game-list request for the
 * same topic. parseResult builds a SubjectDetailHeaderBean from the data object of a one-element,
 * state-200 reply and returns it under key 200. Anything else gives ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.SubjectDetailHeaderBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取专题详情
 */
public class ProtocolGetSubjectHeader extends ProtocolBase {
	private String actionName = "Topic/getSubjectDetailHeader";
	private String subjectId;

	public ProtocolGetSubjectHeader(Context context, String subjectId, IProtocolListener protocolListener) {
		super(context, protocolListener);
		this.subjectId = subjectId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("subId", subjectId);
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
			// No null check here: a reply without a "data" object passes null into the bean
			// constructor.
			JSONObject dataJsonObject = resultObject.optJSONObject("data");
			SubjectDetailHeaderBean bean = new SubjectDetailHeaderBean(dataJsonObject);
			return new KeyValuePair<Integer, Object>(200, bean);
		}
		return ProtocolBase.ERROR;
	}

}
