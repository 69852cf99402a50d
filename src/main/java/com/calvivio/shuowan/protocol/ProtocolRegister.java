/*
 * Registers a new account from a username, password, verification code and invite code, and on
 * success signs the new user in locally. generateParams sends those values together with the app
 * version code under "User/register". parseResult keeps the server message in mMsg. On state 200
 * with a "data" object it builds a UserInfoBean, hands it to UserManager, updates the user icon
 * and sets the JPush alias to the new user id. Any other state marks the login as failed. Once the
 * reply has exactly one element, the state and message are returned either way.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.UserInfoBean;
import com.calvivio.shuowan.manager.JPushManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolRegister extends ProtocolBase {

    private final String actionName = "User/register";

    private String username;
    private String password;
    private String code;
    public  String mMsg;
    private String inviteCode;//邀请码

    private UserInfoBean userInfo;

    public ProtocolRegister(Context context, String username, String password, String code, String inviteCode, IProtocolListener listener) {
        super(context, listener);
        this.username = username;
        this.password = password;
        this.code = code;
        this.inviteCode = inviteCode;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // The version code comes from CommonHelper using the context held by ProtocolBase. The
            // extra catch of Exception below covers any failure thrown inside this try, not only
            // JSON errors.
            params.put("version", CommonHelper.getVersionCode(context));
            params.put("username", username);
            params.put("password", this.password);
            params.put("code", code);
            // The invite code is sent under the key "invateCode", so renaming the key changes what
            // the server receives.
            params.put("invateCode", inviteCode);
            json.put("action", actionName);
            json.put("params", params);

            jsonArray.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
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
        // Stored before the state check so callers can read the server message after success and
        // after failure.
        mMsg = json.optString("msg");
        if (state == 200) {

            JSONObject dataJSON = json.optJSONObject("data");
            // A 200 reply without a "data" object still returns the state and message, but no user
            // is stored locally.
            if (dataJSON != null) {
                // Username and password come from the constructor, not the reply, so the bean
                // carries the values that were submitted.
                userInfo = new UserInfoBean(dataJSON, password, username, "normal");
                UserManager.getInst().setUserInfo(userInfo, true);
                UserManager.getInst().updateUserIcon(userInfo.userIcon);
                // The push alias is the user id issued by the server in this reply.
                JPushManager.getInstance().setAlias(userInfo.userId);
            }
        } else {
            // Reached for every non-200 state, including 0 when "state" is missing.
            UserManager.getInst().setLoginFailed();
        }
        return new KeyValuePair<Integer, String>(state, mMsg);
    }

}
