/*
 * Fetches the games related to one game ("Game/getRelateGame") by its id, and returns them as a
 * list of GameListBean. generateParams sends the id as gameId. On a one-item reply with state 200,
 * parseResult builds a fresh list in mGameListBeanList and returns that same list under key 200. A
 * null, wrong-length or non-200 reply gives the inherited ERROR and leaves mGameListBeanList as it
 * was.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetGameFind extends ProtocolBase 
{
	private String mAction = "Game/getRelateGame";
	
	private String mGameId;
	
	public List<GameListBean> mGameListBeanList;
	
	public ProtocolGetGameFind(Context context, String gameId, IProtocolListener callback) {
		super(context, callback);
		this.mGameId = gameId;
	}
	
	@Override
	public JSONArray generateParams() {
		JSONArray jParamsArray = new JSONArray();
		JSONObject jContent = new JSONObject();
		JSONObject jParams = new JSONObject();
		try {
			jContent.put("action", mAction);
			jParams.put("gameId", mGameId);
			jContent.put("params", jParams);
			jParamsArray.put(jContent);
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
			JSONObject jsonObject = jArray.optJSONObject(0);
			// optInt gives 0 when state is missing, and that case is treated as failure.
			int state = jsonObject.optInt("state");
			if (state == 200) 
			{
					
				// On state 200, data is an array; a missing one gives an empty list.
				JSONArray jData = jsonObject.optJSONArray("data");
				GameListBean rankingBean;
				// A new list is made on each parse, so a list already handed to a caller is not
				// changed by a later reply.
				mGameListBeanList= new ArrayList<GameListBean>();
				for (int j = 0; jData != null && j < jData.length(); j++) 
				{
					// optJSONObject gives null for a non-object element, and that null is passed
					// to GameListBean instead of stopping the loop.
					rankingBean = new GameListBean(jData.optJSONObject(j));
					mGameListBeanList.add(rankingBean);
				}
					
				keyValuePair = new KeyValuePair<Integer, Object>(200, mGameListBeanList);
				
			}else 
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
