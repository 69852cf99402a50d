/*
 * Removes the phone or email binding from the current user under "User/accountUnbind", sending the
 * account, code, password and an unbindby value. On a 200 reply parseResult clears the cached
 * account to an empty string and sets the matching bind flag to 0 in UserManager. Every
 * well-formed reply returns its state and message.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPhoneOrEmailUnbind extends ProtocolBase {

    private final String actionName = "User/accountUnbind";

    private String type;
    private String account;
    private String code;
    private String unbindBy;
    private String password;

    public String mMsg;

    /**
     * In the argument order, account precedes unbindBy and code comes last; mixing these up at a
     * call site sends values under the wrong keys.
     */
    public ProtocolPhoneOrEmailUnbind(Context mContext, String type, String password, String account, String unbindBy, String code, IProtocolListener protocolListener) {
        super(mContext, protocolListener);
        this.account = account;
        this.unbindBy = unbindBy;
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
            // The server key is lowercase "unbindby", unlike the camel-case field name.
            params.put("unbindby", unbindBy);
            // password must not be null, since trim is called on it outside the JSONException
            // catch.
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
            // Type "1" clears the phone and any other value clears the email. This reverses the
            // success path of ProtocolPhoneOrEmailBind, which sets the same flags to 1.
            if (type.equals("1")) {
                UserManager.getInst().updatePhone("");
                UserManager.getInst().updatePhoneBind(0);
            } else {
                UserManager.getInst().updateEmailBind(0);
                UserManager.getInst().updateEmail("");
            }
        }

        // State and message are returned even on failure, so the caller decides what a non-200 key
        // means.
        return new KeyValuePair<Integer, String>(state, mMsg);
    }

}
