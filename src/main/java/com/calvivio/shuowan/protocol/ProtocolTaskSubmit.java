/*
 * Submits a finished task. The constructor stores the task id, account name, role name, level and
 * image list. generateParams puts these with the current user id under "params", beside the action
 * name. parseResult returns the server's state and message without checking them.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolTaskSubmit extends ProtocolBase{
	/**提交信息*/
	private final String actionName = "Task/taskSubmit";
	
	private String taskId;// 任务id
	private String username;// 用户名
	private String name;// 角色名
	private String level;// 等级
	private JSONArray imageList;// 图片链接
	
	public ProtocolTaskSubmit(Context mContext, String taskId, String username, String name, String level, JSONArray imageList,
			IProtocolListener listener) {
		super(mContext, listener);
		this.username = username;
		this.taskId = taskId;
		this.name = name;
		this.level = level;
		this.imageList = imageList;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		JSONObject jb = new JSONObject();
		
		JSONObject json = new JSONObject();
		try {
			jb.put("userId", UserManager.getInst().getUserId());
			// The task id goes out under the key "tid", not "taskId".
			jb.put("tid", taskId);
			jb.put("username", username);
			jb.put("name", name);
			jb.put("level", level);
			// The image array is nested as a JSON array value inside params, not turned into a
			// string.
			jb.put("imgs", imageList);
			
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
		// Any state, including failures, is passed back with its message. optInt gives 0 and
		// optString gives an empty string when a key is absent, so a reply of {} becomes the pair
		// (0, "").
		JSONObject jsonData = results.optJSONObject(0);
		int state = jsonData.optInt("state");
		String msg = jsonData.optString("msg");
		return new KeyValuePair<Integer, String>(state, msg);
	}

}
