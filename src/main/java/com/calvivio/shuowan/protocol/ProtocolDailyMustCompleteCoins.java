/*
 * Asks the server to award a given number of coins to a user, as a single-item request under the
 * action User/getBonus. generateParams wraps userId and coins in a params object next to the
 * action name. parseResult reads the reply's state and msg without judging the state, so the
 * caller decides what counts as success.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取金币
 */
public class ProtocolDailyMustCompleteCoins extends ProtocolBase {
    private final String action = "User/getBonus";
    private String userId;
    private int coins;

    public ProtocolDailyMustCompleteCoins(Context context, String userId, int coins, IProtocolListener listener) {
        super(context, listener);
        this.userId = userId;
        this.coins = coins;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("userId", userId);
            mapParams.put("coins", coins);
            json.put("action", action);
            json.put("params", mapParams);
            params.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        // Anything other than exactly one reply element, including null, yields ERROR. A present
        // reply is always turned into a pair, even when its state signals failure.
        if (jsonArray == null || jsonArray.length() != 1) {
            return ERROR;
        }
        JSONObject json = jsonArray.optJSONObject(0);
        int state = json.optInt("state");
        String msg = json.optString("msg");
        return new KeyValuePair(state, msg);
    }
}
