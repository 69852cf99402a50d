/*
 * Loads the header detail of one thread by its id. generateParams wraps "tid" in the usual
 * one-element action/params array. parseResult takes a one-element reply and, on state 200, wraps
 * the "data" object in a PostDetailBeanHeader returned under key 200, while other replies give
 * ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.PostDetailBeanHeader;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取帖子详情 */
public class ProtocolGetPostDetail extends ProtocolBase {
	private String actionName = "Forum/getPostByTid";
	private String threadId;

	public ProtocolGetPostDetail(Context context, String threadId, IProtocolListener protocolListener) {
		super(context, protocolListener);
		this.threadId = threadId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("tid", threadId);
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
			// optJSONObject yields null when "data" is absent or not an object, and that null goes
			// straight into the bean constructor with no check here.
			JSONObject dataJsonObject = resultObject.optJSONObject("data");
			PostDetailBeanHeader postBean = new PostDetailBeanHeader(dataJsonObject);
			return new KeyValuePair<Integer, Object>(200, postBean);
		}
		return ProtocolBase.ERROR;
	}

}
