/*
 * Builds a one-element request array for the "User/installLog" action, carrying an event type, a
 * channel and the device IMEI, and turns the reply into a success pair or the base class ERROR.
 * The IMEI is read from MachineInfoUtil when the object is created, so later changes to that value
 * do not reach this request.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.MachineInfoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCount extends ProtocolBase
{
	/**
	 * Event codes sent as "type"; the constructor does not check that the value is one of them.
	 */
	public static final int TYPE_INSTALL = 1;
	public static final int TYPE_NEW_VERSION = 2;
	public static final int TYPE_OPEN = 3;

	private String actionName = "User/installLog";
	private int type;
	private String channel;
	private String imei = MachineInfoUtil.getInstance().IMEI;


	public ProtocolCount(Context context, int type, String channel, IProtocolListener callback)
	{
		super(context, callback);
		this.channel = channel;
		this.type = type;
	}

	@Override
	public JSONArray generateParams()
	{
		JSONArray jsonPArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try
		{
			jsonObject.put("action", actionName);
			jsonParams.put("type", type);
			jsonParams.put("channel", channel);
			jsonParams.put("imei", imei);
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
			JSONObject jsonObj1 = result.optJSONObject(0);
			int state = jsonObj1.optInt("state");
			if (state == 200)
			{
				// Key and value are both 200 here, since state equals 200 on this branch.
				return new KeyValuePair<Integer, Object>(200, state);
			}
		}
		return ERROR;
	}
}
