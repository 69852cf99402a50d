/*
 * Reads the phone and email binding state of the current user, sending only the UserManager user
 * id. parseResult builds a PhoneAndEmailState from the data object of a state-200 response, keeps
 * it in mBean and returns it with the state.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.PhoneAndEmailState;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全中心获取绑定邮箱和手机的信息
 */
public class ProtocolGetPhoneAndEmailInfo extends ProtocolBase {

    public PhoneAndEmailState mBean;
    private final String actionName = "User/getPhoneAndEmailInfo";

    public ProtocolGetPhoneAndEmailInfo(Context context, IProtocolListener listener) {
        super(context, listener);
    }

    @Override
    public JSONArray generateParams() {
        final JSONArray array = new JSONArray();
        final JSONObject action = new JSONObject();
        final JSONObject params = new JSONObject();
        try {
            // The two locals hold the opposite of what their names suggest. action holds the uid
            // parameters and params is the outer wrapper, so the request still has the usual
            // action-and-params shape.
            action.put("uid", UserManager.getInst().getUserId());
            params.put("action", actionName);
            params.put("params", action);
            array.put(params);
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
                mBean = new PhoneAndEmailState(data);
            }
            // Without a data object, mBean is left unchanged, which is null on a first parse.
            return new KeyValuePair<Integer, Object>(state, mBean);
        } else {
            return ERROR;
        }
    }
}
