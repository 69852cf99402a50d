/*
 * Asks the server to remove the user's phone binding under "User/unBindPhone", verifying either by
 * phone and code or by email depending on type. parseResult only reports the state and server
 * message as a pair. Unlike ProtocolPhoneOrEmailUnbind, it does not touch UserManager, so any
 * cached binding stays as it was.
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
 * 用户解绑
 * 
 */
public class ProtocolPhoneUnBind extends ProtocolBase {

    private final String actionName = "User/unBindPhone";

    public String mMsg;

    private String code;
    private String type;
    private String phone;
    private String email;

    /**
     * These are the only type values the code names: "0" selects phone verification, and any other
     * string, EMAIL_VERIFY included, selects email.
     */
    public static final String PHONE_VERIFY = "0";
    public static final String EMAIL_VERIFY = "1";

    public ProtocolPhoneUnBind(Context mContext, String type, String phone, String code, String email, IProtocolListener protocolListener) {
        super(mContext, protocolListener);
        this.phone = phone;
        this.code = code;
        this.type = type;
        this.email = email;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject params = new JSONObject();
        JSONObject obj = new JSONObject();
        try {

            // type must not be null, because equals is called on it just below.
            params.put("type", type);
            params.put("userId", UserManager.getInst().getUserId());

            // 手机验证
            if (type.equals(PHONE_VERIFY)) {
                params.put("phone", phone);
                params.put("code", code);
            } else {
                // The email path sends only the email, so code is not included in this request.
                params.put("email", email);
            }
            obj.put("action", actionName);
            obj.put("params", params);
            array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray data) {

        if (data == null || data.length() != 1) {
            return ERROR;
        }

        JSONObject jObj = data.optJSONObject(0);

        int state = jObj.optInt("state");
        mMsg = jObj.optString("msg");
        // This pair is returned for any state, including failures, with the raw server state as
        // the key.
        return new KeyValuePair<Integer, String>(state, mMsg);

    }

}
