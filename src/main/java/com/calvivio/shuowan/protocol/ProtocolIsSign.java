/*
 * Asks the server whether the user has signed in, using the User/checkSign action with no params
 * object. The data object of a state-200 reply is wrapped in an IsSignInfo, kept in mSignInfo and
 * returned with 200. Any other state, or a reply that does not hold exactly one entry, returns the
 * inherited ERROR pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.IsSignInfo;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否签到的Protocol
 *
 */
public class ProtocolIsSign extends ProtocolBase {
	private String action = "User/checkSign";
	public IsSignInfo mSignInfo;

	public ProtocolIsSign(Context context,
			IProtocolListener callback) {
		super(context, callback);
	}

	@Override
	public JSONArray generateParams() {

		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();

		try {
			paramsEntry.put("action", action);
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
			JSONObject entry0 = data.optJSONObject(0);
			int state=entry0.optInt("state");
			if (state==200) {				
				// optJSONObject returns null when data is absent or is not an object, and that
				// null is passed to IsSignInfo unchanged.
				mSignInfo = new IsSignInfo(
						entry0.optJSONObject("data"));
				ret = new KeyValuePair<Integer, Object>(200,
						mSignInfo);
			}
		}
		return ret;
	}

}
