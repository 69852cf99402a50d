/*
 * Submits user feedback through User/submitFeedback, sending userId, type, info, content and a
 * JSONArray of resource ids under resIds. Unlike the protocols that pass any state through,
 * parseResult treats only state 200 as success and returns state and msg together. Any other
 * state, or a first element that is not a JSON object, ends in ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class ProtocolFeedback extends ProtocolBase {
    private final String action = "User/submitFeedback";
    private String userId, type, info, content;
    private JSONArray resIds;

    /**
     * content precedes info in the argument list, the reverse of the order in which they are put
     * into the params.
     */
    public ProtocolFeedback(Context context, String userId, String type, String content, String info, JSONArray resIds, IProtocolListener listener) {
        super(context, listener);
        this.userId = userId;
        this.type = type;
        this.info = info;
        this.content = content;
        this.resIds = resIds;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("userId", userId);
            mapParams.put("type", type);
            mapParams.put("info", info);
            mapParams.put("content", content);
            mapParams.put("resIds", resIds);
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
        JSONObject result;
        try {
            // getJSONObject throws instead of returning null, and the catch turns that into ERROR.
            result = jsonArray.getJSONObject(0);
            int state = result.optInt("state");
            String msg = result.optString("msg");
            if (state == 200) {
                return new KeyValuePair<>(state, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ERROR;
    }
}
