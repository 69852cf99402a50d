/*
 * Loads the list from "Game/getFoundList" and turns the reply into FindFragmentBean items. The
 * request's params object is empty. parseResult keeps the list in mFindFragmentBeans and returns
 * it under key 200. A null or wrong-length reply, a non-200 state or a non-object element gives
 * the inherited ERROR instead.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.FindFragmentBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//发现接口
public class ProtocolGetFind extends ProtocolBase 
{
	private final String mAction = "Game/getFoundList";
	
	public List<FindFragmentBean> mFindFragmentBeans;
	
	public ProtocolGetFind(Context context, IProtocolListener callback) 
	{
		super(context, callback);
	}

	@Override
	public JSONArray generateParams() 
	{
		JSONArray jArray = new JSONArray();
		JSONObject jItem1 = new JSONObject();
		// params is still sent, as an empty object, so the item keeps the same {action, params}
		// shape as the other requests.
		JSONObject jParams1 = new JSONObject();
		try 
		{
			jItem1.put("action", mAction);
			jItem1.put("params", jParams1);
			jArray.put(jItem1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jArray;
	}

	@Override
	public Object parseResult(JSONArray jArray) 
	{
		KeyValuePair<Integer, Object> keyValuePair = null;
		if (jArray != null && jArray.length() == 1) 
		{
			try 
			{
				// getJSONObject throws when the item is not an object, and the catch maps that to
				// ERROR.
				JSONObject jItem1 = jArray.getJSONObject(0);
				int errno = jItem1.optInt("state");
				if (errno == 200) 
				{
					// On state 200, data is an array; a missing one gives an empty list.
					JSONArray jdata = jItem1.optJSONArray("data");
					
					List<FindFragmentBean> findFragmentBeans = new ArrayList<FindFragmentBean>();
					FindFragmentBean findFragmentBean;
					for (int j = 0; jdata != null && j < jdata.length(); j++) 
					{
						// One element that is not an object ends the loop with ERROR, and no
						// partial list is returned.
						findFragmentBean = new FindFragmentBean(jdata.getJSONObject(j));
						findFragmentBeans.add(findFragmentBean);
					}
					
					// Set only on success, so a failed reply leaves the previous list in place.
					mFindFragmentBeans = findFragmentBeans;
					keyValuePair = new KeyValuePair<Integer, Object>(200, findFragmentBeans);
				}else 
				{
					keyValuePair = ERROR;
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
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
