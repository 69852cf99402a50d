/*
 * Sends a praise for comment cid by user uid through "Comment/doPraise"; both ids come from the
 * constructor rather than UserManager. parseResult reads the single reply entry and stores "data"
 * in mPraise on state 200. It returns the state with "data" whatever the state was.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCommentRraise extends ProtocolBase {
	private final String actionName = "Comment/doPraise";
	private String uid;
	private String cid;

	public String mPraise;

	public ProtocolCommentRraise(Context context, String uid, String cid, IProtocolListener mProtocolListener) {
		super(context, mProtocolListener);
		this.uid = uid;
		this.cid = cid;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();

		try {
			paramsObject.put("uid", uid);
			paramsObject.put("cid", cid);

			actionObject.put("action", actionName);
			actionObject.put("params", paramsObject);
			resultArray.put(actionObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		if (resultArray == null || resultArray.length() != 1) {
			return ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		// A null first entry, such as an element that is not an object, returns ERROR instead of a
		// pair.
		if(resultObject != null){
			if(resultObject.optInt("state") == 200){
				mPraise = resultObject.optString("data");
			}
			// The value is the reply's "data" string, not "msg", on both success and failure.
			return new KeyValuePair<Integer, String>(resultObject.optInt("state"), resultObject.optString("data"));
		}else{
			return ERROR;
		}
		
	}
}
