/*
 * Fetches one page of gift packs ("Gift/getGiftList") for a given start and size, and turns the
 * reply into a list of GiftListBean. generateParams sends start and size exactly as passed.
 * parseResult checks for a single reply item with state 200, builds the list, keeps it in
 * mAllGiftBeans and also returns it under key 200. Every other outcome returns the inherited
 * ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GiftListBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有礼包列表
 *
 */
public class ProtocolGetAllGift extends ProtocolBase
{
	private String mAction = "Gift/getGiftList";
	
	private int mStart;
	private int mSize;
	
	public List<GiftListBean> mAllGiftBeans;
	
	public ProtocolGetAllGift(Context c ,int start,int size, IProtocolListener callback) 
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
					List<GiftListBean> giftList = new ArrayList<GiftListBean>();
					GiftListBean itemGiftListBean;
					
					JSONArray jItem1ChildMsg = jItem1.optJSONArray("data"); 
					String msg = jItem1.optString("msg");
					// When the server's msg is exactly "暂无数据", the loop is skipped and an empty
					// list is returned with 200. Any other msg requires data to be an array.
					if (!msg.equals("暂无数据")) 
					{
						for (int i = 0; i < jItem1ChildMsg.length(); i++) 
						{
							// One non-object element makes getJSONObject throw, so the whole page
							// becomes ERROR rather than a partial list.
							itemGiftListBean =new GiftListBean(jItem1ChildMsg.getJSONObject(i));
							giftList.add(itemGiftListBean);
						}
					}
					// mAllGiftBeans is set only on success, so after an error it still holds the
					// previous page.
					mAllGiftBeans = giftList;
					keyValuePair = new KeyValuePair<Integer, Object>(200, giftList);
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
