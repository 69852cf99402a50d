/*
 * Requests a page of gifts of one category for the current user. The type, one of HOT_GET,
 * SPECILA_BAG or NEW_CAR, is sent with uId, start and size under "Gift/getGiftList". parseResult
 * appends one GiftSimpleBean per data entry to the public list and returns that list under key
 * 200. It does so only for a one-element reply with state 200 that carries a data array.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 获取礼包列表 */
public class ProtocolGiftListGet extends ProtocolBase{
	private int start;
	private int size;
	private final String actionName = "Gift/getGiftList";
	/**
	 * Appended to and never cleared, so paging with one instance accumulates every page's gifts.
	 */
	public List<GiftSimpleBean> mGiftList = new ArrayList<GiftSimpleBean>();
	
	// 1热门礼包、2专享礼包、3新游开车
	private int type;
	public static final int HOT_GET = 1;
	public static final int SPECILA_BAG = 2;
	public static final int NEW_CAR = 3;

	public ProtocolGiftListGet(Context context, int type, int start, int size, IProtocolListener listener) {
		super(context, listener);
		this.start = start;
		this.size = size;
		this.type = type;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("type", type);
			paramsObject.put("uId", UserManager.getInst().getUserId());
			paramsObject.put("start", start);
			paramsObject.put("size", size);
			jsonObject.put("action", actionName);
			jsonObject.put("params", paramsObject);
			jsonArray.put(jsonObject);
		} catch (Exception e) {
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
			JSONArray jsonArray = resultObject.optJSONArray("data");
			// A state-200 reply without a data array falls through to ProtocolBase.ERROR instead
			// of returning an empty list, unlike several of the other list requests.
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					GiftSimpleBean bean = new GiftSimpleBean(jsonArray.optJSONObject(i));
					mGiftList.add(bean);
				}
				return new KeyValuePair<Integer, Object>(200, mGiftList);
			}
		} 
		return ProtocolBase.ERROR;
	}
}
