/*
 * Fetches a page of forum groups ("Forum/getGroup") for a start and size, and returns them as
 * JHChildren items. generateParams sends start and size. For a one-item reply with state 200,
 * parseResult builds the list, keeps it in mPlateList and returns it under key 200. A null or
 * wrong-length reply, a non-200 state, or a data value that is missing or not an array all end in
 * the inherited ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.JHChildren;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//江湖里 添加子的板块
public class ProtocolGetJiangHuPostPlate extends ProtocolBase
{
	private String mAction = "Forum/getGroup";
	
	private int mStart;
	private int mSize;
	
	public List<JHChildren> mPlateList;

	public ProtocolGetJiangHuPostPlate(Context c ,int start,int size, IProtocolListener callback) 
	{
		super(c, callback);
		this.mStart = start;
		this.mSize = size;
	}

	@Override
	public JSONArray generateParams() 
	{
		JSONArray jParamsArray = new JSONArray();
		JSONObject jItem1 = new JSONObject();
		JSONObject jParams1 = new JSONObject();
		try 
		{
			jParams1.put("start", mStart);
			jParams1.put("size", mSize);
			jItem1.put("action", mAction);
			jItem1.put("params", jParams1);
			jParamsArray.put(jItem1);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return jParamsArray;
	}

	@Override
	public Object parseResult(JSONArray jsonArray) 
	{
		KeyValuePair<Integer, Object> keyValuePair = null;;
		
		if (jsonArray != null && jsonArray.length() ==1) 
		{
			try 
			{
				// getJSONObject throws if the item is not an object, and the catch turns that into
				// ERROR.
				JSONObject jItem1 =jsonArray.getJSONObject(0);
				int errno =jItem1.optInt("state");
				if(errno == 200)
				{
					List<JHChildren> plateList = new ArrayList<JHChildren>();
					// getJSONArray throws when data is missing or not an array, so such a reply
					// becomes ERROR instead of an empty list.
					JSONArray jdata = jItem1.getJSONArray("data");
					JHChildren JHChildren;
					for (int i = 0; i < jdata.length(); i++) 
					{
						// optJSONObject gives null for a non-object element, and JHChildren
						// receives that null.
						JHChildren = new JHChildren(jdata.optJSONObject(i));
						plateList.add(JHChildren);
					}
					// Replaced only on success, so after an error mPlateList still holds the last
					// good page.
					mPlateList = plateList;
					
					keyValuePair = new KeyValuePair<Integer, Object>(200, plateList);
				}else
				{
					keyValuePair = ERROR;
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
				keyValuePair = ERROR;
			}
		} else 
		{
			keyValuePair = ERROR;
		}
		return keyValuePair;
	}
}
