/*
 * Requests the games of the developer linked to a given game id (Game/getDeveloperGame), paged by
 * start and size. parseResult turns each data element into a GameListBean. gameList is declared
 * with the BaseGameInfoBean element type but holds GameListBean objects. parseResult needs one
 * reply object with state 200 and returns 200 with gameList; a null reply, a wrongly sized reply
 * or another state gives ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GameListBean;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProtocolGetDeveloperGame 获取该开发者下的所有游戏
 */
public class ProtocolGetDeveloperGame extends ProtocolBase {

	private String action = "Game/getDeveloperGame";
	/**
	 * Appended on each successful parse and returned directly in the result pair, so later parses
	 * on the same object add to the list a caller already holds.
	 */
	public ArrayList<BaseGameInfoBean> gameList = new ArrayList<>();
	/**
	 * Kept as a string and sent unchanged under the key gameId.
	 */
	private String gameId;
	private int start;
	private int size;

	/**
	 * @param context
	 * @param gameId
	 *            游戏id
	 * @param start
	 * @param size
	 * @param listener
	 */
	public ProtocolGetDeveloperGame(Context context, String gameId, int start,
			int size, IProtocolListener listener) {
		super(context, listener);
		this.gameId = gameId;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsJsonObject = new JSONObject();
		try {

			jsonObject.put("action", action);
			paramsJsonObject.put("gameId", gameId);
			paramsJsonObject.put("start", start);
			paramsJsonObject.put("size", size);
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
				if (state == 200) {
					JSONArray data = object.optJSONArray("data");
					if (data != null) {
						for (int i = 0; i < data.length(); i++) {
							// Elements that are not JSON objects reach GameListBean as null. GameListBean
							// adds the brief and category that the developer's game list shows.
							gameList.add(new GameListBean(data.optJSONObject(i)));
						}
					}
					// Reached for any 200 reply, so a missing data array gives 200 with an empty
					// or unchanged list.
					return new KeyValuePair<Integer, Object>(200, gameList);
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
