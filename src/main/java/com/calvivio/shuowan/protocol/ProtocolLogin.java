/*
 * Logs a user in by account type, name and password and, on success, installs the returned user in
 * UserManager. postRequest first marks UserManager as logging in when no user is logged in, and
 * only then sends. generateParams builds a "User/login" request with the type and the trimmed name
 * and password. parseResult on state 200 builds a UserInfoBean, stores it, updates the icon and
 * sets the push alias to the user id. Any other state marks the login as failed and returns the
 * state with the server's msg.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.UserInfoBean;
import com.calvivio.shuowan.manager.JPushManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：登陆协议
 */

public class ProtocolLogin extends ProtocolBase {
    private UserInfoBean userInfo;
    private String msg;
    /**
     * TYPE_NORMAL and TYPE_PHONE are the values meant for the type argument; the shown code sends
     * type without checking it.
     */
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_PHONE = "phone";
    private String type;
    private String userName;
    private String pwd;

    public ProtocolLogin(Context context, String type, String userName, String pwd, IProtocolListener listener) {
        super(context, listener);
        this.type = type;
        this.userName = userName;
        this.pwd = pwd;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("action", "User/login");
            JSONObject params = new JSONObject();
            params.put("type", type);
            // trim() requires userName and pwd to be non-null; a null throws NullPointerException,
            // which the JSONException catch does not cover.
            params.put("userName", userName.trim());
            params.put("pwd", pwd.trim());
            jsonobject.put("params", params);
        } catch (JSONException e) {
        }

        // The put sits outside the try, so the request object is added even if one of the puts
        // above failed partway.
        jsonArray.put(jsonobject);
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (null == result || result.length() != 1) {
            return ERROR;
        }
        JSONObject jsonObject = result.optJSONObject(0);
        int state = jsonObject.optInt("state");
        switch (state) {
            case 200:
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // The bean is built from the reply data plus this request's pwd, userName and
                    // type.
                    userInfo = new UserInfoBean(data, pwd, userName, type);
                    // The user info is stored before the icon update and alias call, which both
                    // read fields of the same userInfo.
                    UserManager.getInst().setUserInfo(userInfo, true);
                    UserManager.getInst().updateUserIcon(userInfo.userIcon);
                    JPushManager.getInstance().setAlias(userInfo.userId);
                } else {
                    // A 200 reply without data returns ERROR and, unlike the default branch, does
                    // not call setLoginFailed.
                    return ERROR;
                }
                return new KeyValuePair<Integer, UserInfoBean>(Integer.valueOf(state), userInfo);
            default:
                UserManager.getInst().setLoginFailed();
                msg = jsonObject.optString("msg");
                // The value here is the server's message string, while the success branch returns
                // a UserInfoBean, so callers branch on the key before using the value.
                return new KeyValuePair<Integer, String>(state, msg);
        }
    }

    @Override
    public void postRequest() {
        // When a user is already logged in, the logging-in flag is left alone and the request is
        // still sent.
        if (!UserManager.getInst().isLogined()) {
            UserManager.getInst().setLogining();
        }
        super.postRequest();
    }
}
