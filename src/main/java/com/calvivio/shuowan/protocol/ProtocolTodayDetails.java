/*
 * Loads the details of one task for a given user. Both ids come from the constructor, not from
 * UserManager, and are sent under the action name. The "data" object of a state-200 reply becomes
 * a DailyMustCompleteBean, which is returned in a pair with 200 and also kept in the public task
 * field.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.DailyMustCompleteBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolTodayDetails extends ProtocolBase{
	private final String actionName = "User/getTaskDetails";

	public DailyMustCompleteBean task;
	private String taskId;
	private String userId;
	
	
	public ProtocolTodayDetails(Context mContext, final String userId, final String taskId, IProtocolListener listener) {
		super(mContext, listener);
		this.userId = userId;
		this.taskId = taskId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject jb = new JSONObject();
		try {
			jb.put("userId", userId);
			jb.put("taskId", taskId);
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
		// Anything other than exactly one reply element counts as failure.
		if(results == null || results.length() != 1){
			return ERROR;
		}
		JSONObject jsonData = results.optJSONObject(0);
		int state = jsonData.optInt("state");
		// Any other state gives ERROR and leaves task unchanged, including the 0 that optInt
		// returns when "state" is missing.
		if(state == 200){
			task = new DailyMustCompleteBean(jsonData.optJSONObject("data"));
			return new KeyValuePair<Integer, DailyMustCompleteBean>(200, task);
		}
		return ERROR;
	}

}
