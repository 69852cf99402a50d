/*
 * Fetches the info for one game by its id. generateParams sends a single action carrying only
 * gameId, and parseResult turns the data of a state-200 response into a BaseGameInfoBean kept in
 * gameInfo.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过游戏ID获取游戏信息
 */
public class ProtocolGetGameDetailById extends ProtocolBase {
    private final String actionName = "Game/getGameInfoById";
    private String gameId;
    private BaseGameInfoBean gameInfo;


    public ProtocolGetGameDetailById(Context context, String gameId, IProtocolListener listener) {
        super(context, listener);
        this.gameId = gameId;
    }

    @Override
    public JSONArray generateParams() {
        final JSONArray array = new JSONArray();
        final JSONObject action = new JSONObject();
        final JSONObject params = new JSONObject();
        try {
            action.put("action", actionName);
            params.put("gameId", gameId);
            action.put("params", params);
            array.put(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray dataArray) {
        // A null response, or any array that does not hold exactly one element, returns ERROR.
        if (dataArray == null || dataArray.length() != 1) {
            return ERROR;
        }

        final JSONObject json = dataArray.optJSONObject(0);
        final int state = json.optInt("state");
        if (state == 200) {
            // optJSONObject gives null when data is absent or is not an object, and that null goes
            // straight into the bean constructor.
            gameInfo = new BaseGameInfoBean(json.optJSONObject("data"));
            return new KeyValuePair<Integer, Object>(state, gameInfo);
        } else {
            // Non-200 states still return a pair, holding the state code and the raw msg value;
            // opt returns null when msg is absent.
            return new KeyValuePair<Integer, Object>(state, json.opt("msg"));
        }
    }

}
