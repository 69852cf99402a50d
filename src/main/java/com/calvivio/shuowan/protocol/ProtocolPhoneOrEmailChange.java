/*
 * Replaces the phone number or email bound to the current user under "User/accountChange", sending
 * the old and new accounts, two codes and the trimmed password. A 200 reply stores the new account
 * in UserManager. Every well-formed reply returns its state and message as a pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPhoneOrEmailChange extends ProtocolBase {

    private final String actionName = "User/accountChange";

    private String type;
    private String newAccount;
    private String oldAccount;
    private String code;
    private String password;
    private String oldCode;

    public String mMsg;

    /**
     * In the argument order, code comes before oldCode, so swapping them at a call site sends each
     * value under the other key.
     */
    public ProtocolPhoneOrEmailChange(Context mContext, String type, String password, String oldAccount, String newAccount, String code, String oldCode, IProtocolListener protocolListener) {
        super(mContext, protocolListener);
        this.oldAccount = oldAccount;
        this.newAccount = newAccount;
        this.code = code;
        this.type = type;
        this.password = password;
        this.oldCode = oldCode;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject params = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            params.put("uid", UserManager.getInst().getUserId());
            params.put("type", type);
            params.put("oldAccount", oldAccount);
            params.put("newAccount", newAccount);
            params.put("oldCode", oldCode);
            params.put("code", code);
            // A null password throws here, before the request is built, because only JSONException
            // is caught.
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

            // Only the stored account is written; the bind flags are left alone and keep their
            // earlier values. Type "1" updates the phone and any other value the email.
            if (type.equals("1")) {
                UserManager.getInst().updatePhone(newAccount);
            } else {
                UserManager.getInst().updateEmail(newAccount);
            }
        }

        // The pair is keyed by the raw state, so failures arrive with their own state and message,
        // not as ERROR.
        return new KeyValuePair<Integer, String>(state, mMsg);
    }

}
