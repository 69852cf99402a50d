/*
 * Requests the content for one game id through the Article/gongLueGame action and parses the
 * reply's data object into a single GongLueContentGame. The request pins start at 0 and size at
 * GAME_SIZE, so only the game id varies. parseResult returns the bean in a KeyValuePair keyed 200
 * and keeps no copy in a field.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GongLueContentGame;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏攻略内容_攻略
 * 
 */
public class ProtocolGongLueContentGame extends ProtocolBase {

	private String actionName = "Article/gongLueGame";

	/**
	 * Sent as size with every request built by this class.
	 */
	public static final int GAME_SIZE = 1;

	private String gameId;

	/**
	 * 游戏攻略内容_攻略
	 * 
	 * @param context
	 * @param gameId
	 *            游戏id
	 * @param callback
	 */
	public ProtocolGongLueContentGame(Context context, String gameId, IProtocolListener callback) {
		super(context, callback);
		this.gameId = gameId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray array = new JSONArray();
		JSONObject action = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			// The game id travels under the key gId.
			param.put("gId", gameId);
			param.put("start", 0);
			param.put("size", GAME_SIZE);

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
			if (json.optInt("state") == 200) {
				GongLueContentGame data = null;
				JSONObject dat = json.optJSONObject("data");
				// When state is 200 but data is missing or not an object, the result is still
				// keyed 200 with a null value, so callers must check for null.
				if (dat != null)
					data = new GongLueContentGame(dat);
				return new KeyValuePair<Integer, Object>(200, data);
			}

		}

		return ERROR;
	}
}
