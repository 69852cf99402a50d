/*
 * Posts the "User/saveImei" action with an empty params object and reads back an IMEI string. On
 * state 200 parseResult stores "imei" from "data" in mImei and returns it paired with 200. Any
 * other state returns that state with the server message, so the string in the pair means
 * different things depending on the state.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交imei
 */
public class ProtocolSaveImei extends ProtocolBase {

    private String actionName = "User/saveImei";

	public String mImei;

    public ProtocolSaveImei(Context context, IProtocolListener listener) {
        super(context, listener);
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        // params stays empty: this request adds no device value of its own.
        JSONObject params = new JSONObject();
        try {
            json.put("action", actionName);
            json.put("params", params);
            jsonArray.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() != 1) {
            return ProtocolBase.ERROR;
        }
        JSONObject json = jsonArray.optJSONObject(0);
        int state = json.optInt("state");
        JSONObject dataJSON = json.optJSONObject("data");
        // Read before the state check but used only in the failure branch.
        String msg = json.optString("msg");
        if (state == 200) {
            mImei = dataJSON.optString("imei");
            return new KeyValuePair<Integer, String>(200, mImei);
        } else {
            return new KeyValuePair<Integer, String>(state, msg);
        }
    }
}
