/*
 * Posts a comment on a forum thread through "Forum/commentPost", sending the user id, the thread
 * id, the comment text, a form value and an array of resource ids. The built request is logged
 * before it is returned. parseResult returns the state paired with the server's "msg" for any
 * well-formed reply.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;
import android.util.Log;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSubmitJiangHuComment extends ProtocolBase{
	private String form;
	private String tid;
	private String uid;
	/**
	 * The comment text that is sent. The local msg in parseResult is a separate variable holding
	 * the server's reply text.
	 */
	private String msg; 
	private JSONArray resIds;
	private String action = "Forum/commentPost";
	public ProtocolSubmitJiangHuComment(Context context, String uid,String tid, String msg,String form, JSONArray resIds, IProtocolListener listener) {
		super(context, listener);
		this.form = form;
		this.uid = uid;
		this.tid = tid;
		this.msg = msg;
		this.resIds = resIds;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject objAction = new JSONObject();
		JSONObject objParams = new JSONObject();
		try {
			objAction.put("action", action);
			objParams.put("uid", uid);
			objParams.put("form", form);
			objParams.put("tid", tid);
			objParams.put("msg", msg);
			// Nested as a JSON array value. With org.json, putting null removes the key, so a null
			// resIds leaves it out of the request.
			objParams.put("resIds", resIds);
			objAction.put("params", objParams);
			jsonArray.put(objAction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Logs the whole request each time generateParams runs.
		Log.e("TAG", "活动 : "+jsonArray.toString());
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		if(resultArray == null || resultArray.length() != 1){
			return ProtocolBase.ERROR;
		}
		
		JSONObject objData = resultArray.optJSONObject(0);
		int state = objData.optInt("state");
		String msg = objData.optString("msg");
		return new KeyValuePair<Integer,String>(state,msg);
	}
}
