/*
 * Builds a request for the server action "User/doCollect" from a user id, a collect type and a
 * reference id, and reads back the server's verdict. generateParams wraps the three values as one
 * {action, params} item in a JSON array. parseResult expects a reply array with exactly one item.
 * It maps state 200 to a pair of 200 and the data string, and anything else to the inherited
 * ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCancelCollect extends ProtocolBase
{
	private final String mAction = "User/doCollect";
	
	private String mUserId;
	private int mType;
	private String mRefId;
	
	public String mMsg;
	
	public ProtocolCancelCollect(Context context, String userId, String refId, int type, IProtocolListener callback) 
	{
		super(context, callback);
		this.mUserId = userId;
		this.mType = type;
		this.mRefId = refId;
	}


	@Override
	public JSONArray generateParams() 
	{
		JSONArray jArray = new JSONArray();
		JSONObject jItem1 = new JSONObject();
		JSONObject jParams1 = new JSONObject();
		try 
		{
			jParams1.put("userId", mUserId);
			jParams1.put("type", mType);
			jParams1.put("refId", mRefId);
			System.out.println("params=="+jParams1);
			jItem1.put("action", mAction);
			jItem1.put("params", jParams1);
			jArray.put(jItem1);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return jArray;
	}


	@Override
	public Object parseResult(JSONArray jArray) 
	{
		KeyValuePair<Integer, Object> keyValuePair = null;
		// A null reply, or any length other than one, gives ERROR.
		if (jArray != null && jArray.length() == 1) 
		{
			JSONObject jItem1 = jArray.optJSONObject(0);
			int errno = jItem1.optInt("state");
			// msg is saved before the state test, so callers can show it on failure as well as on
			// success.
			mMsg = jItem1.optString("msg");
			if (errno == 200) 
			{
				// data comes back in string form even when the server sends an object or an array.
				keyValuePair = new KeyValuePair<Integer, Object>(200, jItem1.optString("data"));
			} 
			else 
			{
				keyValuePair = ERROR;
			}
		} 
		else 
		{
			keyValuePair = ERROR;
		}
		return keyValuePair;
		
	}

}
