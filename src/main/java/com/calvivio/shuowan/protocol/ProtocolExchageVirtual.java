/*
 * Exchanges coins for a virtual item via Earn/virtualGet, sending the user id, item pId, the
 * number string and a count. parseResult copies the reply's msg and state into public fields, and
 * also its score when a data object exists. It then returns state and msg as a pair, whatever the
 * state is.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换
 */
public class ProtocolExchageVirtual extends ProtocolBase {
    private final String action = "Earn/virtualGet";
    private String pId, number;
    private int count;
    public String mMsg;
    public int state;
    /**
     * Taken from data.score. It keeps its previous value, 0 on a new instance, when the reply has
     * no data object.
     */
    public int myGold;

    public ProtocolExchageVirtual(Context context, String pId, int count, String number, IProtocolListener listener) {
        super(context, listener);
        this.pId = pId;
        this.number = number;
        this.count = count;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("uId", UserManager.getInst().getUserId());
            mapParams.put("pId", pId);
            mapParams.put("number", number);
            mapParams.put("count", count);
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
        JSONObject obj = null;
        // A first element that is not an object skips all reads, so the pair is built from the
        // fields' earlier values.
        if (json != null) {
            mMsg = json.optString("msg");
            state = json.optInt("state");
            obj = json.optJSONObject("data");
            if (obj != null) {
                myGold = obj.optInt("score");
            }
        }
        return new KeyValuePair(state, mMsg);
    }
}
