/*
 * Tells the server that the current user is logging out and reports its answer. generateParams
 * sends "User/logout" with the user id from UserManager under the key uid. parseResult returns
 * every state, success or not, paired with the reply's msg, and also keeps that msg in mMsg.
 * Nothing in this class changes UserManager's state.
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
 * 功能：登出账号
 */

public class ProtocolLogout extends ProtocolBase {
    private final String actionName = "User/logout";
    /**
     * Set by parseResult from the reply's msg; it holds an empty string when msg is absent.
     */
    public String mMsg;

    public ProtocolLogout(Context context, IProtocolListener listener) {
        super(context, listener);

    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject JSONObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // The key here is uid, unlike the userId key used by the other requests shown.
            params.put("uid", UserManager.getInst().getUserId());
            JSONObject.put("action",actionName);
            JSONObject.put("params", params);
            jsonArray.put(JSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        // Exactly one reply object is expected; an empty array or any other length returns ERROR.
        if (null == result || result.length() != 1) {
            return ERROR;
        }
        JSONObject jsonObject = result.optJSONObject(0);
        mMsg = jsonObject.optString("msg");
        int state = jsonObject.optInt("state");
        // There is no switch on state, so the caller decides success from the key.
        return  new KeyValuePair<Integer, String>(state, jsonObject.optString("msg"));
    }
}
