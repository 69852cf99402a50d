/*
 * Loads a user's profile by id through the User/getUserById action. generateParams sends just the
 * userId inside one action object. parseResult reads a one-element reply with state 200, builds a
 * User from its data field, stores it in mResult and returns it in a KeyValuePair keyed 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.User;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolHomePage extends ProtocolBase {

	private String actionName = "User/getUserById";
	private String userId;
	/**
	 * Set only when a parse succeeds; otherwise it keeps its previous value.
	 */
	public User mResult;

	public ProtocolHomePage(Context context, String userId, IProtocolListener callback) {
		super(context, callback);
		this.userId = userId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("userId", userId);

			json.put("action", actionName);
			json.put("params", params);

			jsonArray.put(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray response) {
		// {"state":200,"data":"{参数}"}
		if (response != null && response.length() == 1) {
			JSONObject json = response.optJSONObject(0);
			if (json.optInt("state") == 200) {
				try {
					// data is read as a string and parsed again, matching the sample reply where
					// data is a JSON string. optString also returns an object's text, so an inline
					// object parses too. A missing data field makes the JSONObject constructor
					// throw, and the catch falls through to ERROR.
					JSONObject jData = new JSONObject(json.optString("data"));
					mResult = new User(jData);
					return new KeyValuePair<Integer, Object>(200, mResult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return ERROR;
	}
}
