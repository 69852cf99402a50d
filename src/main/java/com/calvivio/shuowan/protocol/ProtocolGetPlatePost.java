/*
 * Requests one page of posts for a forum section and turns the reply into JiangHuItemBean objects.
 * generateParams builds a one-element JSON array holding the action name and a params object with
 * fid, filter, start and size. parseResult accepts only a one-element reply whose state is 200 and
 * maps each entry of its data array to a bean. The parsed list is kept in the public field and
 * also returned as the value of a KeyValuePair keyed 200, while every other reply yields
 * ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetPlatePost extends ProtocolBase{
	private String forumId;// 版块id
	/**
	 * Sent unchanged as the "filter" param, so it should be one of the TYPE_ strings below.
	 */
	private String filter;// 帖子类型
	private int start;
	private int size;

	/** 热帖 */
	public final static String TYPE_HOT = "hot";
	/** 精华 */
	public final static String TYPE_ESSENCE = "essence";
	/** 最新 */
	public final static String TYPE_LASTEST = "lastest";
	/** 沙发 */
	public final static String TYPE_SOFA = "sofa";

	/**
	 * parseResult appends to this list and never clears it, so parsing a second reply on the same
	 * instance adds to the earlier items.
	 */
	public List<JiangHuItemBean> mJiangHuHots = new ArrayList<JiangHuItemBean>();

	private String actionName = "Forum/getPostList";

	public ProtocolGetPlatePost(Context context, String forumId, String filter, int start, int size,
			IProtocolListener protocolListener) {
		super(context, protocolListener);
		this.forumId = forumId;
		this.filter = filter;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("fid", forumId);
			paramsObject.put("filter", filter);
			paramsObject.put("start", start);
			paramsObject.put("size", size);
			jsonObject.put("action", actionName);
			jsonObject.put("params", paramsObject);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		if (resultArray == null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int state = resultObject.optInt("state");
		if (state == 200) {
			JSONArray dataJsonArray = resultObject.optJSONArray("data");
			// The null check sits in the loop condition, so a missing or non-array "data" gives an
			// empty list under key 200 rather than ERROR.
			for (int i = 0; dataJsonArray != null && i < dataJsonArray.length(); i++) {
				mJiangHuHots.add(new JiangHuItemBean(dataJsonArray.optJSONObject(i)));
			}
			return new KeyValuePair<Integer, Object>(200, mJiangHuHots);
		}

		return ProtocolBase.ERROR;
	}
}
