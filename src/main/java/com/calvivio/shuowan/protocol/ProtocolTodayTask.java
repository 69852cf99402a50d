package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.Task;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's tasks for today ("User/getTodayTask"): a list of Task.
 */
public class ProtocolTodayTask extends ProtocolBase {
	private final String action = "User/getTodayTask";
	private String userId;

	public ProtocolTodayTask(Context context, String userId, IProtocolListener listener) {
		super(context, listener);
		this.userId = userId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray array = new JSONArray();
		JSONObject obj = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("userId", userId);
			obj.put("action", action);
			obj.put("params", params);
			array.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	@Override
	public Object parseResult(JSONArray result) {
		if (result == null || result.length() != 1) {
			return ERROR;
		}
		JSONObject entity = result.optJSONObject(0);
		JSONArray data = entity.optJSONArray("data");
		if (entity.optInt("state") != 200 || data == null) {
			return ERROR;
		}
		List<Task> tasks = new ArrayList<Task>();
		for (int i = 0; i < data.length(); i++) {
			tasks.add(new Task(data.optJSONObject(i)));
		}
		return new KeyValuePair<Integer, List<Task>>(200, tasks);
	}
}
