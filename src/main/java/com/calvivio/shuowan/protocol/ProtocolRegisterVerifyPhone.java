/*
 * Checks a phone number with the server under "User/ajaxCheckPhone". parseResult stores the reply
 * state in the public state field and the "result" string of the "data" object in mPhoneInfo. It
 * returns both as a pair whatever the state is. Only a reply that is not a single-element array
 * yields ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机号
 *
 */
public class ProtocolRegisterVerifyPhone extends ProtocolBase {

    private final String actionName = "User/ajaxCheckPhone";

    private String phone;
    public String mPhoneInfo;
    /**
     * Public so callers can read the last parsed state. It is 0 when the reply has no "state".
     */
    public int state;

    public ProtocolRegisterVerifyPhone(Context context, String phone, IProtocolListener listener) {
        super(context, listener);
        this.phone = phone;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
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
        state = json.optInt("state");
        JSONObject dataJSON = json.optJSONObject("data");
        // Without a "data" object, mPhoneInfo keeps its previous value (null on first use), and
        // that value goes into the returned pair.
        if (dataJSON != null) {
            mPhoneInfo = dataJSON.optString("result");
        }
        return new KeyValuePair<Integer, String>(state, mPhoneInfo);
    }

}
