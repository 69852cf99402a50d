/*
 * Requests a code for one gift and user id through "Gift/getGiftCode", stores the reply message
 * and any "serials" value in public fields, and then returns the state and message as a pair.
 * Callers read serials after parseResult; it is left as it was when the reply has no "data"
 * object.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetGiftCode extends ProtocolBase{
	
	private String actionName = "Gift/getGiftCode";
	private String giftId;
	private String userId;
	
	public String resultMsg;
	public String serials;
	
	public ProtocolGetGiftCode(Context context, String giftId,String userId, IProtocolListener callback) 
	{
		super(context, callback);
		this.giftId = giftId;
		this.userId = userId;
	}

	@Override
	public JSONArray generateParams() 
	{
		JSONArray jsonPArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try 
		{
			jsonParams.put("gid", giftId);
			jsonParams.put("uid", userId);
			jsonObject.put("action", actionName);
			jsonObject.put("params", jsonParams);
			jsonPArray.put(jsonObject);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return jsonPArray;
	}

	@Override
	public Object parseResult(JSONArray result) 
	{
		if(result != null && result.length() == 1)
		{
			try 
			{
				// getJSONObject throws when element 0 is not an object; the catch below handles
				// that, and the method ends in ERROR.
				JSONObject object = result.getJSONObject(0);
				if(object != null)
				{
					resultMsg = object.optString("msg");
					JSONObject dataObject = object.optJSONObject("data");
					if(dataObject != null)
					{
						serials = dataObject.optString("serials");
					}
					// The state is passed on unchecked, so a failure state still returns a pair
					// rather than ERROR.
					return new KeyValuePair<Integer,Object>(object.optInt("state"),object.optString("msg"));
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return ProtocolBase.ERROR;
	}

}
