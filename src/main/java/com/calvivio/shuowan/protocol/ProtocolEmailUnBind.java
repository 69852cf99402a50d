/*
 * Removes the email binding from the signed-in user via User/unBindEmail, verified either by phone
 * and code or by email. The type string chosen at construction decides which fields generateParams
 * sends. parseResult stores the server msg in mMsg and returns it with the state.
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
 * 解除邮箱绑定
 */
public class ProtocolEmailUnBind extends ProtocolBase {
    private final String action = "User/unBindEmail";
    /**
     * Type values the request is built around; only PHONE_VERIFY is tested explicitly.
     */
    public static final String PHONE_VERIFY = "0";
    public static final String EMAIL_VERIFY = "1";
    private String code, phone, type, email;
    public String mMsg;

    /**
     * The arguments not used by the chosen type are kept but never sent.
     */
    public ProtocolEmailUnBind(Context context, String type, String phone, String code, String email, IProtocolListener listener) {
        super(context, listener);
        this.phone = phone;
        this.code = code;
        this.type = type;
        this.email = email;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("type", type);
            mapParams.put("uid", UserManager.getInst().getUserId());
            // type must be non-null here. With "0" the phone and code are sent; with any other
            // value, EMAIL_VERIFY included, only the email is sent.
            if (type.equals(PHONE_VERIFY)) {
                mapParams.put("phone", phone);
                mapParams.put("code", code);
            } else {
                mapParams.put("email", email);
            }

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
        int state = json.optInt("state");
        mMsg = json.optString("msg");
        return new KeyValuePair(state, mMsg);
    }
}
