/*
 * Requests a page of ShaiYiShai wall photos for one activity through Photo/getWallPhotoList and
 * parses them according to the list type. The type string given at construction is both sent to
 * the server and used by parseResult to choose which ShaiYiShaiSerialBean factory builds each
 * entry: hot, new or rank. The current user id is added from UserManager when the body is built. A
 * successful reply replaces mData with the new list and returns that list in a KeyValuePair keyed
 * 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetShaiYiShaiSerial extends ProtocolBase {

	/**
	 * The three accepted type values; parseResult compares them with equals, so the match is
	 * case-sensitive.
	 */
	public static final String TYPE_HOT = "hot";
	public static final String TYPE_NEW = "new";
	public static final String TYPE_RANK = "rank";

	private String actionName = "Photo/getWallPhotoList";
	/**
	 * Starts as an empty list so callers can read it before the first parse; each successful parse
	 * points it at a newly built list.
	 */
	public ArrayList<ShaiYiShaiSerialBean> mData = new ArrayList<ShaiYiShaiSerialBean>();
	private String activityId;
	private String type;
	private int start;
	private int size;
	private String filter;

	/**
	 * 晒一晒专题
	 * 
	 * @param context
	 * @param activityId
	 * @param type
	 * @param start
	 * @param size
	 * @param filter
	 * @param callback
	 */
	public ProtocolGetShaiYiShaiSerial(Context context, String activityId, String type, int start, int size,
			String filter, IProtocolListener callback) {
		super(context, callback);
		this.activityId = activityId;
		this.type = type;
		this.start = start;
		this.size = size;
		this.filter = filter;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray array = new JSONArray();
		JSONObject action = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			param.put("activityId", activityId);
			param.put("userId", UserManager.getInst().getUserId());
			param.put("type", type);
			param.put("start", start);
			param.put("size", size);
			action.put("action", actionName);
			action.put("params", param);

			array.put(action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	@Override
	public Object parseResult(JSONArray response) {
		if (response != null && response.length() == 1) {
			JSONObject json = response.optJSONObject(0);
			int code = json.optInt("state");
			if (code == 200) {
				// Clears the list mData pointed to before the swap below, which also empties that
				// list for any caller still holding it.
				mData.clear();
				ArrayList<ShaiYiShaiSerialBean> newBeans = new ArrayList<ShaiYiShaiSerialBean>();
				JSONArray array = json.optJSONArray("data");

				for (int i = 0; array != null && i < array.length(); i++) {
					// The type is checked for every entry. A type matching none of the three
					// constants adds nothing, so the result is an empty list that is still
					// reported as success. For example, type "rank" with 3 entries calls
					// createShaiYiShaiRankBean three times.
					if (type.equals(TYPE_HOT)) {
						ShaiYiShaiSerialBean bean = ShaiYiShaiSerialBean
								.createShaiYiShaiHotBean(array.optJSONObject(i));
						newBeans.add(bean);
					} else if (type.equals(TYPE_NEW)) {
						ShaiYiShaiSerialBean bean = ShaiYiShaiSerialBean
								.createShaiYiShaiNewBean(array.optJSONObject(i));
						newBeans.add(bean);
					} else if (type.equals(TYPE_RANK)) {
						ShaiYiShaiSerialBean bean = ShaiYiShaiSerialBean
								.createShaiYiShaiRankBean(array.optJSONObject(i));
						newBeans.add(bean);
					}
				}

				mData = newBeans;

				// The returned value is the same object now held in mData.
				return new KeyValuePair<Integer, Object>(200, newBeans);
			}

		}
		return ERROR;
	}
}
