/*
 * Reports a share by a user under "User/setUserShare", sending the user id, a share type and a
 * tag. The share id is added only when the tag is 1, so for any other tag it is not sent even if
 * one was passed in. parseResult returns the reply's state and message as a pair for any
 * single-element reply. Any other reply shape yields ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享游戏攻略/文章
 */
public class ProtocolRemovedMyShare extends ProtocolBase {

    private final String actionName = "User/setUserShare";

    private String userId;

    /**
     * Sent as "type". Its values are not checked here.
     */
    private int shareType;

    /**
     * 为1时一并提交shareId
     */
    private int shareTag;

    private String shareId;

    /**
     * @param userId     用户Id
     * @param listener
     */
    public ProtocolRemovedMyShare(Context context, String userId, int type, int tag, String shareId, IProtocolListener listener) {
        super(context, listener);
        this.userId = userId;
        this.shareType = type;
        this.shareTag = tag;
        this.shareId = shareId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
            params.put("type", shareType);
            params.put("tag", shareTag);
            // For example, tag 1 with shareId "42" sends userId, type, tag and shareId, while tag
            // 0 sends only the first three keys.
            if(1 == shareTag){
                params.put("shareId", shareId);
            }
            json.put("action", actionName);
            json.put("params", params);
            jsonArray.put(json);
        } catch (JSONException e) {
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
        String msg = json.optString("msg");
        // There is no state check here: a failing state comes back in the same form as success,
        // for the caller to inspect.
        return new KeyValuePair<Integer, String>(state, msg);
    }

}
