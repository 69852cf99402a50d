/*
 * Asks the server to issue a code for one gift to the current user. The request carries the user
 * id from UserManager and the gift id. parseResult keeps the server message in mMsg and, on
 * success, the code in serials, so callers can read both from the fields as well as from the
 * returned pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGiftTao extends ProtocolBase {
    private String action = "Gift/getGiftTao";
    private String giftId;
    /**
     * mMsg is set on every reply that has one element; serials is set only when state is 200 and a
     * data object is present.
     */
    public String mMsg, serials;
    public ProtocolGiftTao(Context context, String gid, IProtocolListener listener) {
        super(context, listener);
        this.giftId = gid;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", UserManager.getInst().getUserId());
            params.put("gid", giftId);
            object.put("action", action);
            object.put("params", params);
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (null != result && result.length() == 1) {
            JSONObject data = result.optJSONObject(0);
            int state = data.optInt("state");
            mMsg = data.optString("msg");
            // On 200 the pair holds the code; any other state comes back with the message, for
            // example 403 with its msg text.
            if (200 == state) {
                JSONObject dataObj = data.optJSONObject("data");
                // A 200 reply without a data object falls through to ERROR rather than returning
                // an empty code.
                if (null != dataObj) {
                    serials = dataObj.optString("giftCode");
                    return new KeyValuePair<Integer,String>(state, serials);
                }
            }else{
                return new KeyValuePair<Integer,String>(state, mMsg);
            }
        }
        return ERROR;
    }
}
