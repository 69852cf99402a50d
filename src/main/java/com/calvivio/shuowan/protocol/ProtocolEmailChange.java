/*
 * Sends the old and new email with the current user's id to "User/changeEmail", then returns the
 * server's state and message without judging success itself. generateParams reads the user id from
 * UserManager when it is called, not at construction.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改绑定邮箱
 *
 *  * User类
 */
public class ProtocolEmailChange extends ProtocolBase
{

	private final String actionName = "User/changeEmail";
	private String oldEmail;
	private String newEmail;

	/**
	 * Filled from the reply's "msg" by parseResult; stays null until a single-element reply is
	 * parsed.
	 */
	public String mMsg;


	public ProtocolEmailChange(Context context, String oldEmail, String newEmail, IProtocolListener callback)
	{
		super(context, callback);
		this.oldEmail = oldEmail;
		this.newEmail = newEmail;
	}

	@Override
	public JSONArray generateParams()
	{
		JSONArray jsonPArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try
		{
			jsonParams.put("oldEmail", oldEmail);
			jsonParams.put("newEmail", newEmail);
			jsonParams.put("uid",UserManager.getInst().getUserId());
			jsonObject.put("action", actionName);
			jsonObject.put("params", jsonParams);
			jsonPArray.put(jsonObject);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonPArray;
	}


	@Override
	public Object parseResult(JSONArray result)
	{
		if (result != null && result.length() == 1)
		{
			JSONObject obj = result.optJSONObject(0);
			int state = obj.optInt("state");

			mMsg = obj.optString("msg");
			// Any state is returned as the key, so callers must compare it with 200 themselves; a
			// missing "state" gives 0 and a missing "msg" gives an empty string.
			return new KeyValuePair<Integer, Object>(state,mMsg);

		}
		return ERROR;
	}
}
