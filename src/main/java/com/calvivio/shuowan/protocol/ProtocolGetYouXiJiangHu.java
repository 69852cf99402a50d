/*
 * Fetches a page of posts from the Forum/getAllPostList action, sending only start and size, and
 * parses the reply into JiangHuItemBean objects. parseResult accepts a one-element reply with
 * state 200, builds a new list from the data array, stores it in mJiangHuItemBeans and returns it
 * in a KeyValuePair keyed 200. Other replies and JSON errors give ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetYouXiJiangHu extends ProtocolBase {

	/**
	 * Latest parsed page; null until a parse succeeds.
	 */
	public List<JiangHuItemBean> mJiangHuItemBeans;

	private String actionName = "Forum/getAllPostList";

	private int start;
	private int size;

	/**
	 * 获取游戏江湖
	 * 
	 * @param context
	 * @param start
	 * @param size
	 * @param callback
	 */
	public ProtocolGetYouXiJiangHu(Context context, int start, int size, IProtocolListener callback) {
		super(context, callback);
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray array = new JSONArray();
		JSONObject action = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			// Only the paging values are sent; the request does not depend on the current user or
			// the app version.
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
			try {
				JSONObject json = response.getJSONObject(0);
				int code = json.optInt("state");
				if (code == 200) {
					JSONArray data = json.optJSONArray("data");
					List<JiangHuItemBean> newBeans = new ArrayList<JiangHuItemBean>();
					for (int i = 0; i < data.length(); i++) {
						// optJSONObject gives null for an element that is not an object, and that
						// null is passed on to the bean constructor.
						JiangHuItemBean bean = new JiangHuItemBean(data.optJSONObject(i));
						newBeans.add(bean);
					}
					mJiangHuItemBeans = newBeans;
					return new KeyValuePair<Integer, Object>(200, newBeans);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ERROR;
	}
}
