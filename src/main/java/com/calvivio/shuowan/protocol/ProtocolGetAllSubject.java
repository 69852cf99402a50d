/*
 * Loads a page of topics (Topic/getAllSubject) using start and size, and converts the reply's data
 * array into SubjectBean objects. generateParams builds the usual one-element request array
 * holding the action and its params. parseResult accepts only a single reply object whose state is
 * 200 and which carries a data array; otherwise it returns ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProtocolGetAllSubject 获取所有专题
 */
public class ProtocolGetAllSubject extends ProtocolBase {

	private String action = "Topic/getAllSubject";
	/**
	 * Stays null until a successful parse. Each successful parse replaces it with a new list
	 * rather than appending, so earlier results a caller holds stay unchanged.
	 */
	public ArrayList<SubjectBean> mSubjectBeans;	//所有专题列表
	private int start;
	private int size;
	
	public ProtocolGetAllSubject(Context context, int start,int size,IProtocolListener listener) {
		super(context, listener);
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsJsonObject = new JSONObject();
		try {
			paramsJsonObject.put("start", start);
			paramsJsonObject.put("size", size);
			jsonObject.put("action", action);
			jsonObject.put("params", paramsJsonObject);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultJSONArray) {
		if (resultJSONArray != null) {
			if (resultJSONArray.length() == 1) {
				JSONObject object = resultJSONArray.optJSONObject(0);
				int state = object.optInt("state");
				if (state == 200
						&& object.optJSONArray("data") != null) {
					mSubjectBeans = new ArrayList<>();
					JSONArray data = object.optJSONArray("data");
					if (data != null) {
						for (int i = 0; i < data.length(); i++) {
							mSubjectBeans.add(new SubjectBean(
									data.optJSONObject(i)));
						}
					}
					// An empty data array still yields state 200 with an empty list.
					return new KeyValuePair<Integer, Object>(200, mSubjectBeans);
				} else {
					return ProtocolBase.ERROR;
				}
			} else {
				return ProtocolBase.ERROR;
			}
		} else {
			return ProtocolBase.ERROR;
		}
	}

}
