/*
 * Replaces the bound phone by sending the old and new phone numbers, each with its own code, plus
 * the current user id to "User/changePhone". parseResult stores the reply's message in mMsg and
 * returns it with the raw state, leaving any success check to the caller. Unlike the bind request,
 * a successful change updates no UserManager state.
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
 * 修改绑定手机号
 *
 */
public class ProtocolPhoneChange extends ProtocolBase
{

	private final String actionName = "User/changePhone";
	private String oldPhone;
	private String newPhone;

	private String oldCode;
	private String newCode;

	public String mMsg;

	public ProtocolPhoneChange(Context context, String oldPhone, String oldCode, String newPhone, String newCode, IProtocolListener callback)
	{
		super(context, callback);
		this.oldPhone = oldPhone;
		this.oldCode = oldCode;
		this.newPhone = newPhone;
		this.newCode = newCode;
	}

	@Override
	public JSONArray generateParams()
	{
		JSONArray jsonPArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try
		{
			jsonParams.put("oldPhone", oldPhone);
			jsonParams.put("oldCode", oldCode);
			jsonParams.put("newPhone", newPhone);
			jsonParams.put("newCode", newCode);
			// The user id is read when the request is built, so it is whatever UserManager holds
			// at that moment, not at construction.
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
			// A missing "state" comes back as 0 and a missing "msg" as an empty string.
			return new KeyValuePair<Integer, Object>(state, mMsg);
		}
		return ERROR;
	}
}
