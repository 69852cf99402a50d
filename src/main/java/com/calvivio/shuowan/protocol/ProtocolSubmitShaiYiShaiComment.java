/*
 * Submits a comment through Comment/submitComment, sending refId, uid, content and a fixed type of
 * 4. Success is not filtered here; callers decide from the returned code. A missing state becomes
 * 0 and a missing msg becomes an empty string. A first element that is not an object makes
 * getJSONObject throw and yields the inherited ERROR pair, as does a reply without exactly one
 * entry.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSubmitShaiYiShaiComment extends ProtocolBase {
	private String action = "Comment/submitComment";
	private String refId;
	private String uid;
	private String content;
	public String mMsg;

	public ProtocolSubmitShaiYiShaiComment(Context context,
			String refId, String uid, String content,
                                           IProtocolListener callback) {
		super(context, callback);
		this.refId = refId;
		this.uid = uid;
		this.content = content;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			// Each value comes straight from the constructor. A null value is dropped from params
			// by JSONObject.put rather than sent as null.
			params.put("refId", refId);
			params.put("uid", uid);
			params.put("type", 4);
			params.put("content", content);

			paramsEntry.put("action", action);
			paramsEntry.put("params", params);

			ret.put(paramsEntry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public Object parseResult(JSONArray data) {
		KeyValuePair<Integer, Object> ret = ERROR;
		if (null != data && data.length() == 1) {
			try {
				JSONObject entry0 = data.getJSONObject(0);
				int state=entry0.optInt("state");
				String msg = entry0.optString("msg");
				// the server state is passed through together with its message
				ret = new KeyValuePair<Integer, Object>(state,msg);
			} catch (JSONException e) {
				e.printStackTrace();
				ret = ERROR;
			}
		}
		return ret;
	}

}
