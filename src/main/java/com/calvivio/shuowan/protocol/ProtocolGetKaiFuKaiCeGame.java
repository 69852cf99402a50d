/*
 * Requests one page of KaiFuKaiCeGameBean entries from the Game/kfkcGame action and turns the
 * reply into a list. generateParams builds a one-element JSON array holding the action name and a
 * params object with the app version code, start and size. parseResult reads the matching
 * one-element reply. On success the parsed list is both stored in the public field and returned
 * inside a KeyValuePair keyed 200, so callers can read either.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.KaiFuKaiCeGameBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取开服开测游戏列表
 * 
 */
public class ProtocolGetKaiFuKaiCeGame extends ProtocolBase {

	/**
	 * Replaced with a fresh list on each successful parse; stays null until the first one.
	 */
	public List<KaiFuKaiCeGameBean> kaiFuKaiCeGameBeans;
	private int start;
	private int size;

	private String actionName = "Game/kfkcGame";

	/**
	 * 
	 * @param context
	 * @param start   从第几条开始
	 * @param size    取多少条数据
	 * @param callback
	 */
	public ProtocolGetKaiFuKaiCeGame(Context context, int start, int size, IProtocolListener callback) {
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

			param.put("version", CommonHelper.getVersionCode(context));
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
		// Only a reply with exactly one element, matching the single action sent, is read; null,
		// empty or longer replies fall through to ERROR.
		if (response != null && response.length() == 1) {
			try {
				JSONObject json = response.getJSONObject(0);
				int code = json.optInt("state");
				// Any state other than 200, including a missing state that optInt reads as 0,
				// skips to the ERROR return.
				if (code == 200) {
					JSONArray array = json.optJSONArray("data");
					List<KaiFuKaiCeGameBean> newBeans = new ArrayList<KaiFuKaiCeGameBean>();
					// The null check sits in the loop condition, so a missing data array gives an
					// empty list that is still reported as success.
					for (int i = 0; array != null && i < array.length(); i++) {
						KaiFuKaiCeGameBean bean = new KaiFuKaiCeGameBean(array.optJSONObject(i));
						newBeans.add(bean);
					}
					kaiFuKaiCeGameBeans = newBeans;
					return new KeyValuePair<Integer, Object>(200, newBeans);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ERROR;
	}
}
