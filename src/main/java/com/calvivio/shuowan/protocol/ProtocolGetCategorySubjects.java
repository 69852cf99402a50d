/*
 * Fetches a page of topics for one category (Topic/getSubjectsByCategory), sending the category id
 * as cid plus start and size, and collects each data element as a SubjectBean in mBeans.
 * parseResult needs one reply object with state 200 and then returns 200 with the list. It does so
 * even when data is missing, in which case the list is left unchanged.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProtocolGetCategorySubjects 按分类获取专题
 */
public class ProtocolGetCategorySubjects extends ProtocolBase {

	private int size;
	private int start;
	private String action = "Topic/getSubjectsByCategory";
	/**
	 * Sent under the key cid rather than under its field name.
	 */
	private int categoryId;
	/**
	 * Not cleared between parses, so repeated replies on one instance add up their entries.
	 */
	public List<SubjectBean> mBeans = new ArrayList<>();

	/**
	 * 
	 * @param context
	 * @param categoryId
	 *            cid
	 * @param start
	 * @param size
	 * @param listener
	 */
	public ProtocolGetCategorySubjects(Context context, int categoryId, int start, int size, IProtocolListener listener) {
		super(context, listener);
		this.categoryId = categoryId;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramDataJSO = new JSONObject();
		try {
			paramDataJSO.put("cid", this.categoryId);
			paramDataJSO.put("start", this.start);
			paramDataJSO.put("size", this.size);
			jsonObject.put("action", action);
			jsonObject.put("params", paramDataJSO);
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
				if (state == 200) {
					JSONArray data = object.optJSONArray("data");
					// A 200 reply without a data array is not treated as an error here; it still
					// returns the list, which may be empty.
					if (data != null) {
						for (int i = 0; i < data.length(); i++) {
							mBeans.add(new SubjectBean(data.optJSONObject(i)));
						}
					}
					return new KeyValuePair<Integer, Object>(200, mBeans);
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
