/*
 * Fetches an advertisement of the kind given by type and, on success, caches its raw data through
 * WelcomeAdUtils before turning it into a WelcomeAdBean. The cache write depends on type:
 * TYPE_WELCOME is saved with saveWelcomeAd, TYPE_SIGN with saveSignDialogAd, and any other value
 * skips caching but still builds and returns the bean. Only a null or wrong-length reply gives
 * ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.WelcomeAdBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.WelcomeAdUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取启动广告
 */
public class ProtocolGetWelcomeAd extends ProtocolBase {

	/** 新全屏广告 */
	public static final int TYPE_WELCOME = 1;
	/** 签到洒花广告 */
	public static final int TYPE_SIGN = 2;
	/**
	 * Sent as "type" and read again in parseResult to choose where to cache, so it must match the
	 * request that produced the reply being parsed.
	 */
	private int type;

	private final String actionName = "Ads/getWelcomeAd";

	public ProtocolGetWelcomeAd(Context context, int type, IProtocolListener listener) {
		super(context, listener);
		this.type = type;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			jsonObject.put("action", actionName);
			paramsObject.put("type", type);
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
			JSONObject dataObject = resultObject.optJSONObject("data");
			// Caching happens before the bean is built, and the data object is passed on as
			// received, possibly null.
			if (type == TYPE_WELCOME) {// 如果是启动广告
				// 缓存数据
				WelcomeAdUtils.saveWelcomeAd(context, dataObject);
			} else if (type == TYPE_SIGN) {
				// 缓存数据
				WelcomeAdUtils.saveSignDialogAd(context, dataObject);
			}
			WelcomeAdBean mWelcomeAdBean = new WelcomeAdBean(dataObject);
			return new KeyValuePair<Integer, Object>(state, mWelcomeAdBean);
		}
		// For every other single-result response, callers get the state as key and
		// the "msg" text as value.
		String msg = resultObject.optString("msg");
		return new KeyValuePair<Integer, Object>(state, msg);
	}

}
