/*
 * Fetches a page of game zone entries (Home/GameZone) for a flag and a JSON array of package
 * names, and parses each data element into a GameZoneBean. The request holds pkgs, flag, start and
 * size under params, in a one-element array. parseResult returns the state with the accumulated
 * list only for a single reply object that has state 200 and a data array; every other case
 * returns ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GameZoneBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 游戏专区协议
 */
public class ProtocolGameZone extends ProtocolBase {

	private String flag;
	/**
	 * Sent as a nested JSON array, not as a string; a null value leaves the pkgs key out, because
	 * JSONObject.put removes the mapping when given null.
	 */
	private JSONArray pkgs;	
	private int start;
	private int size;
	/**
	 * Appended to on each successful parse and handed out in the result pair, so it is not reset
	 * between parses.
	 */
	public List<GameZoneBean> mGameZoneData = new ArrayList<GameZoneBean>();
	private final String action = "Home/GameZone";
	
	public ProtocolGameZone(Context context,String flag,JSONArray pkgs,int start,int size, IProtocolListener listener) {	
		super(context, listener);
		this.pkgs=pkgs;
		this.flag=flag;
		this.start=start;
		this.size=size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("pkgs", pkgs);
			params.put("flag", flag);
			params.put("start", start);
			params.put("size", size);
			jsonObject.put("action", action);
			jsonObject.put("params", params);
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
					JSONArray dataJsonArray = object.optJSONArray("data");
					if (dataJsonArray != null) {
						for (int i = 0; i < dataJsonArray.length(); i++) {
							GameZoneBean mGameZoneBean = new GameZoneBean(dataJsonArray.optJSONObject(i));
							mGameZoneData.add(mGameZoneBean);
						}						

						return new KeyValuePair<Integer, Object>(state, mGameZoneData);
					} else {
						return ProtocolBase.ERROR;
					}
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
