/*
 * Requests the current user's invite code, sending only the user id from UserManager. For a
 * state-200 data object, parseResult copies inviteCode, isOutOfDate, downUrl and icon into public
 * fields. It returns only the code in the result pair; the other three values stay on the instance
 * as fields.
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
 * 描述：获取邀请码
 */
public class ProtocolGetInviteCode extends ProtocolBase {

    public String mInviteCode;
    public boolean isOutOfDate;// 是否过期
    public String downUrl;
    public String icon;
    private String actionName = "User/getInviteCode";

    public ProtocolGetInviteCode(Context context, IProtocolListener listener) {
        super(context, listener);
    }

    @Override
    public JSONArray generateParams() {
        final JSONArray array = new JSONArray();
        final JSONObject action = new JSONObject();
        final JSONObject params = new JSONObject();
        try {
            params.put("userId", UserManager.getInst().getUserId());
            action.put("action", actionName);
            action.put("params", params);
            array.put(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray dataArray) {
        if (dataArray == null || dataArray.length() != 1) {
            return ERROR;
        }
        final JSONObject json = dataArray.optJSONObject(0);
        final int state = json.optInt("state");
        if (state == 200) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // optString and optBoolean fall back to an empty string and false when a key is
                // missing.
                mInviteCode = data.optString("inviteCode");
                isOutOfDate = data.optBoolean("isOutOfDate");
                downUrl = data.optString("downUrl");
                icon = data.optString("icon");
            }
            // If data was absent, the fields keep their earlier values (null and false on a first
            // parse), and the pair carries that mInviteCode.
            return new KeyValuePair<Integer, Object>(state, mInviteCode);
        } else {
            // Non-200 states return null, while a bad response array returns ERROR, so failure
            // reaches the caller as two different values.
            return null;
        }
    }
}
