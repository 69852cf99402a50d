/*
 * Binds an email address to the signed-in user with the User/bindEmail action. generateParams
 * sends the email and, under the key uid, the id taken from UserManager when the request is built.
 * parseResult stores the reply's msg in the public mMsg field and returns it paired with the
 * state, for any state value.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 邮箱绑定
public class ProtocolEmailBind extends ProtocolBase {
    private final String action = "User/bindEmail";
    private String email;
    /**
     * Set by parseResult, so it holds the server message only after a reply has been parsed.
     */
    public String mMsg;

    public ProtocolEmailBind(Context context, String email, IProtocolListener listener) {
        super(context, listener);
        this.email = email;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("email", email);
            mapParams.put("uid", UserManager.getInst().getUserId());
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
