/*
 * Sends the "User/doCollect" action with a user id, a reference id and a numeric type, and turns
 * the reply into a KeyValuePair. generateParams builds a one-item JSON array of {action, params}.
 * parseResult accepts only a one-item reply: it returns 200 with the data string when state is
 * 200, and the inherited ERROR otherwise. Unlike the cancel request, this request does not keep
 * the reply's msg.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCollect extends ProtocolBase
{
	private final String mAction = "User/doCollect";
	
	private String mUserId;
	private int mType;
	private String mRefId;
	
	/**
	 * Values for the type argument. The constructor puts whatever int it receives straight into
	 * the params, without checking it against these.
	 */
	public static final int TYPE_GAME = 1;
	public static final int TYPE_WEN_ZHANG = 2;
	public static final int TYPE_ACTIVITY = 3;
	
	public ProtocolCollect(Context context, String userId, String refId, int type, IProtocolListener callback) {
		super(context, callback);
		this.mUserId = userId;
		this.mType = type;
		this.mRefId = refId;
	}


	@Override
	public JSONArray generateParams() {
		JSONArray jArray = new JSONArray();
		JSONObject jItem1 = new JSONObject();
		JSONObject jParams1 = new JSONObject();
		try {
			jParams1.put("userId", mUserId);
			jParams1.put("type", mType);
			jParams1.put("refId", mRefId);
			System.out.println("params=="+jParams1);
			jItem1.put("action", mAction);
			jItem1.put("params", jParams1);
			jArray.put(jItem1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jArray;
	}


	@Override
	public Object parseResult(JSONArray jArray) {
		KeyValuePair<Integer, Object> keyValuePair = null;
		if (jArray != null && jArray.length() == 1) {
			JSONObject jItem1 = jArray.optJSONObject(0);
			// optInt gives 0 for a missing or non-numeric state, and that case falls to ERROR.
			int errno = jItem1.optInt("state");
			if (errno == 200) {
				keyValuePair = new KeyValuePair<Integer, Object>(200, jItem1.optString("data"));
			} else {
				keyValuePair = ERROR;
			}
		} else {
			keyValuePair = ERROR;
		}
		return keyValuePair;
		
	}

}
