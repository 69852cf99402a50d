/*
 * Loads the details of one gift pack ("Gift/getGiftById") by id into a GiftBean. generateParams
 * sends the gift id as gid, together with the app's version code, which it reads through the
 * context field inherited from ProtocolBase. parseResult takes a one-item reply. On state 200 it
 * builds the bean from data, keeps it in mGiftBean and returns it under key 200; otherwise it
 * returns the inherited ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GiftBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetGiftDetail extends ProtocolBase
{
private String mAction = "Gift/getGiftById";
	
	private String mGiftId;
	
	public GiftBean mGiftBean;
	
	public ProtocolGetGiftDetail(Context context, String giftId, IProtocolListener callback) 
	{
		super(context, callback);
		this.mGiftId = giftId;
	}

	@Override
	public JSONArray generateParams() 
	{
		JSONArray jParamsArray = new JSONArray();
		JSONObject jObjectItem1 = new JSONObject();
		JSONObject jObjectParams = new JSONObject();
		try 
		{
			// The version code is read each time the params are built.
			jObjectParams.put("version", CommonHelper.getVersionCode(context));
			jObjectParams.put("gid", mGiftId);
			
			jObjectItem1.put("action", mAction);
			jObjectItem1.put("params", jObjectParams);
			jParamsArray.put(jObjectItem1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jParamsArray;
	}

	@Override
	public Object parseResult(JSONArray jArray)
	{
		KeyValuePair<Integer, Object> keyValuePair = null;
		if (jArray != null && jArray.length() == 1) 
		{
			try 
			{
				// A non-object item throws here, and the catch returns ERROR.
				JSONObject jItem1 = jArray.getJSONObject(0);
				int errno = jItem1.optInt("state");
				if (errno == 200) 
				{
					// A missing or non-object data gives null, and GiftBean receives that null as
					// it is.
					JSONObject jdata = jItem1.optJSONObject("data");
					mGiftBean = new GiftBean(jdata);
					keyValuePair = new KeyValuePair<Integer, Object>(200, mGiftBean);
				
				} else 
				{
					keyValuePair = ERROR;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				keyValuePair = ERROR;
			}
		} else {
			keyValuePair = ERROR;
		}
		return keyValuePair;
	}

}
