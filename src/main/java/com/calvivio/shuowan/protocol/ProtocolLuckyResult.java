/*
 * Fetches the current user's lottery result. generateParams sends "Lottery/getLotteryResult" with
 * the user id from UserManager. parseResult on state 200 wraps data in a LuckyResulBean, stores it
 * in mLuckyResult and returns it under key 200. Any other state returns the state with the reply's
 * msg, so the type of the value depends on the key.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.LuckyResulBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：中奖结果获取
 */

public class ProtocolLuckyResult extends ProtocolBase {
    private final String actionName = "Lottery/getLotteryResult";
    /**
     * Set only by a 200 reply and left as it was for any other state.
     */
    public LuckyResulBean mLuckyResult;

    public ProtocolLuckyResult(Context context,IProtocolListener listener) {
        super(context,listener);


    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject JSONObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", UserManager.getInst().getUserId());
            JSONObject.put("action",actionName);
            JSONObject.put("params", params);
            jsonArray.put(JSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        // A single reply object is required; anything else returns ERROR.
        if (null == result || result.length() != 1) {
            return ERROR;
        }
        JSONObject jsonObject = result.optJSONObject(0);
        int state = jsonObject.optInt("state");
        switch (state){
            case 200:
                // When data is absent, optJSONObject gives null and the bean is built from null.
                mLuckyResult = new LuckyResulBean(jsonObject.optJSONObject("data"));
                return new KeyValuePair<Integer, LuckyResulBean>(Integer.valueOf(200),mLuckyResult);
            default:
                // The value here is a String, while on success it is a LuckyResulBean, so callers
                // branch on the key before casting.
                return new KeyValuePair<Integer, String>(state, jsonObject.optString("msg"));
        }

    }
}
