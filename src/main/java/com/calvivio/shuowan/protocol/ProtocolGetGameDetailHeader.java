/*
 * Requests base information for one game ("Game/getGameBaseInfo") by id, and wraps the reply's
 * data object in a GameDetailHeaderBean. generateParams sends only gameId. parseResult needs a
 * one-item reply with state 200; it then stores the bean in mDetailHeaderBean and returns it under
 * key 200. In every other case it returns the inherited ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GameDetailHeaderBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetGameDetailHeader extends ProtocolBase
{
	private String mAction = "Game/getGameBaseInfo";
	
	private String mGameId;
	
	public GameDetailHeaderBean mDetailHeaderBean;
	
	public ProtocolGetGameDetailHeader(Context context, String gameId,IProtocolListener callback) 
	{
		super(context, callback);
		this.mGameId = gameId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jParamsArray = new JSONArray();
		JSONObject jObjectItem1 = new JSONObject();
		JSONObject jObjectParams = new JSONObject();
		try {
			jObjectItem1.put("action", mAction);
			jObjectParams.put("gameId", mGameId);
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
		if (jArray != null && jArray.length() == 1) {
			JSONObject jItem1 = jArray.optJSONObject(0);
			// optInt gives 0 when state is missing, and that case is treated as failure.
			int errno = jItem1.optInt("state");
			if (errno == 200) {
				// optJSONObject gives null when data is missing or not an object, and that null is
				// passed on to GameDetailHeaderBean.
				JSONObject jdata = jItem1.optJSONObject("data");
				// mDetailHeaderBean changes only on state 200.
				mDetailHeaderBean = new GameDetailHeaderBean(jdata);
				keyValuePair = new KeyValuePair<Integer, Object>(200, mDetailHeaderBean);
			} else {
				keyValuePair = ERROR;
			}
		} else {
			keyValuePair = ERROR;
		}
		return keyValuePair;
	}


}
