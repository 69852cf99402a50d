/*
 * Requests deletion of one of a user's addresses through the User/deleteAddress action.
 * generateParams sends userId and addressId as the params of a one-element request array.
 * parseResult turns the single reply into a state and message pair, leaving the caller to test the
 * state.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除地址
 */
public class ProtocolDeleteAddress extends ProtocolBase {
    private final String action = "User/deleteAddress";
    private String addressId, userId;

    /**
     * Note the argument order: userId comes before addressId, while the fields are declared the
     * other way round.
     */
    public ProtocolDeleteAddress(Context context, String userId, String addressId, IProtocolListener listener) {
        super(context, listener);
        this.addressId = addressId;
        this.userId = userId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("userId", userId);
            mapParams.put("addressId", addressId);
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
        if (jsonArray == null || jsonArray.length() != 1) {
            return ERROR;
        }
        JSONObject json = jsonArray.optJSONObject(0);
        // The state is read with optInt, so a reply with no state gives 0 rather than an
        // exception.
        KeyValuePair<Integer, String> result = null;
        int state = json.optInt("state");
        result = new KeyValuePair<>(state, json.optString("msg"));
        return result;
    }
}
