/*
 * Posts a new forum thread. The constructor stores the poster id, forum id, title, body and an
 * array of resource ids. generateParams maps these onto the server's short keys. parseResult
 * returns the reply's state and message.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUploadJiangHuPost extends ProtocolBase {
	private final String actionName = "Forum/sendPost";
	
	private String uid, forumId, title, message;
	private JSONArray resourceIds;

	public ProtocolUploadJiangHuPost(Context context, String uid, String fid, String title, 
				String message, JSONArray resourceIds, IProtocolListener listener) {
		super(context, listener);
		this.uid = uid;
		// The constructor's fid argument is stored as forumId and sent out again under "fid".
		this.forumId = fid;
		this.title = title;
		this.message = message;
		this.resourceIds = resourceIds;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject jb = new JSONObject();
		try {
			jb.put("uid", uid);
			jb.put("fid", forumId);
			jb.put("title", title);
			jb.put("msg", message);
			// resourceIds is embedded as a nested JSON array. If the array is null, put removes
			// the key rather than failing, so the request goes out without "resIds".
			jb.put("resIds", resourceIds);
			json.put("action", actionName);
			json.put("params", jb);
			allParams.put(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allParams;
	}

	@Override
	public Object parseResult(JSONArray results) {
		if(results == null || results.length() != 1){
			return ERROR;
		}
		JSONObject jsonData = results.optJSONObject(0);
		int state = jsonData.optInt("state");
		String msg = jsonData.optString("msg");
		return new KeyValuePair<Integer, String>(state, msg);
	}

}
