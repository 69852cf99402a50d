/*
 * Requests task games from the User/getTaskGameList action and parses at most four of them into
 * GetScoreGame objects. generateParams sends the version code, start and size in a single action
 * object inside a JSON array. When the one-element reply has state 200, parseResult appends
 * entries to mGetScoreGame and returns that same list in a KeyValuePair keyed 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GetScoreGame;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赚金币首页游戏
 * 
 */
public class ProtocolGetMainMyGold extends ProtocolBase {

	private String actionName = "User/getTaskGameList";
	/**
	 * Created once per instance and only appended to, so parsing twice on one instance adds to the
	 * entries already held.
	 */
	public List<GetScoreGame> mGetScoreGame = new ArrayList<GetScoreGame>();
	private int start;
	private int size;

	public ProtocolGetMainMyGold(Context context, int start, int size, IProtocolListener callback) {
		super(context, callback);
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("version", CommonHelper.getVersionCode(context));
			params.put("start", start);
			params.put("size", size);

			json.put("action", actionName);
			json.put("params", params);

			jsonArray.put(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray response) {
		// 正 {"state":200,"data":[{参数},{参数},{参数},{参数},{参数}]}
		if (response != null && response.length() == 1) {
			JSONObject json = response.optJSONObject(0);
			if (json.optInt("state") == 200) {
				JSONArray jData = json.optJSONArray("data");
				// A missing data array counts as length 0, so state 200 with no data still returns
				// success.
				int length = jData == null ? 0 : jData.length();
				// Only the first four entries are kept whatever the server sends; for example 7
				// entries give length 4 and indices 0 to 3.
				if (length > 4)
					length = 4;
				for (int j = 0; j < length; j++) {
					mGetScoreGame.add(new GetScoreGame(jData.optJSONObject(j)));
				}
				return new KeyValuePair<Integer, Object>(200, mGetScoreGame);
			}
		}
		return ERROR;
	}
}
