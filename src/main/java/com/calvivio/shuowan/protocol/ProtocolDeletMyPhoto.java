/*
 * Asks the server to delete one photo ("Photo/delPhoto") for the current user, and hands back the
 * server's reply as a Response. The user id is read from UserManager when generateParams runs, not
 * when the request is built. parseResult does not look at state: any one-item reply becomes key
 * 200 with the Response, which is also kept in mResponse. Only a null or wrong-length reply gives
 * ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.Response;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolDeletMyPhoto extends ProtocolBase
{
	private final String mAction = "Photo/delPhoto";
	
	private String mPhotoId;
	
	public Response mResponse;

	public ProtocolDeletMyPhoto(Context context,String photoId, IProtocolListener callback) {
		super(context, callback);
		this.mPhotoId = photoId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jArray = new JSONArray();
		JSONObject jItem1 = new JSONObject();
		JSONObject jParams1 = new JSONObject();
		try {
			jParams1.put("photoId", mPhotoId);
			jParams1.put("userId", UserManager.getInst().getUserId());
			jItem1.put("action", mAction);
			jItem1.put("params", jParams1);
			jArray.put(jItem1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jArray;
	}

	@Override
	public Object parseResult(JSONArray jArray) {
		KeyValuePair<Integer, Object> keyValuePair = null;
		if (jArray != null && jArray.length() == 1) 
		{
			JSONObject jItem1 = jArray.optJSONObject(0);
			// Callers must decide success from this Response, because the key is 200 whatever
			// state the server sent.
			mResponse = new Response(jItem1);
			keyValuePair = new KeyValuePair<Integer, Object>(200, mResponse);
		} else 
		{
			keyValuePair = ERROR;
		}
		return keyValuePair;
	}

}
