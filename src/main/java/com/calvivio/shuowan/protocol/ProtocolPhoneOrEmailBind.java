/*
 * Binds a phone number or email address to the current user under "User/accountBind", sending the
 * account, its code and the trimmed password. On a 200 reply parseResult also updates the profile
 * in UserManager, so later reads there see the new binding. Every well-formed reply returns its
 * state and the server message as a pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPhoneOrEmailBind extends ProtocolBase {

    private final String actionName = "User/accountBind";

    private String password;

    private String type;
    private String account;
    private String code;

    public String mMsg;

    public ProtocolPhoneOrEmailBind(Context mContext, String type, String password, String account, String code, IProtocolListener protocolListener) {
        super(mContext, protocolListener);
        this.account = account;
        this.code = code;
        this.type = type;
        this.password = password;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject params = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            params.put("uid", UserManager.getInst().getUserId());
            params.put("type", type);
            params.put("account", account);
            params.put("code", code);
            // password must not be null: trim is called on it, and only JSONException is caught
            // here.
            params.put("psw", password.trim());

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

        if (state == 200) {

            // type must not be null. "1" selects the phone and any other value the email. For
            // example, type "1" on success marks the phone bound with 1 and stores account as the
            // phone.
            if (type.equals("1")) {
                UserManager.getInst().updatePhoneBind(1);
                UserManager.getInst().updatePhone(account);
            } else {
                UserManager.getInst().updateEmailBind(1);
                UserManager.getInst().updateEmail(account);
            }
        }

        // A non-200 state does not become ERROR here; the raw state is the key and mMsg holds the
        // server message, so callers compare the key with 200 themselves.
        return new KeyValuePair<Integer, String>(state, mMsg);
    }

}
