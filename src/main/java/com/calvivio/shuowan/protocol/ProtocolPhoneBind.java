/*
 * Binds a phone number to the current user by sending the phone, the given code and the user id
 * from UserManager to "User/bindPhone". The reply's message is kept in mMsg and returned with the
 * state, so callers decide success from the key. A state of 200 also sets UserManager's mBindPhone
 * to 1, the only shared state this class writes.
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
 * 绑定手机号
 */
public class ProtocolPhoneBind extends ProtocolBase {

    private final String actionName = "User/bindPhone";
    private String phone;

    private String code;

    public String mMsg;

    public ProtocolPhoneBind(Context context, String phone, String code, IProtocolListener callback) {
        super(context, callback);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonPArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("phone", phone);
            jsonParams.put("code", code);
            // The key here is "userId", while the email and phone change requests in this package
            // send "uid".
            jsonParams.put("userId", UserManager.getInst().getUserId());
            jsonObject.put("action", actionName);
            jsonObject.put("params", jsonParams);
            jsonPArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonPArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (result != null && result.length() == 1) {
            JSONObject obj = result.optJSONObject(0);
            int state = obj.optInt("state");
            mMsg = obj.optString("msg");
            if(state == 200)
            {
                // Only success marks the phone as bound; failed replies leave the flag as it was.
                UserManager.getInst().mBindPhone = 1;
            }
            return new KeyValuePair<Integer, Object>(state, mMsg);
        }
        return ERROR;
    }
}
