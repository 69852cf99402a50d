/*
 * Requests invite-friend details for the logged-in user. generateParams sends "User/inviteFriend"
 * with only the user id from UserManager. parseResult records the reply's msg for every state; on
 * state 200 it builds bean from data and returns it with the state. Any other state returns null,
 * not ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.InviteFriendBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：邀请好友
 */

public class ProtocolInviteFriend extends ProtocolBase {
    private String action = "User/inviteFriend";
    private String msg;
    /**
     * Stays null when a 200 reply has no data object, and the returned pair then carries null as
     * its value.
     */
    public InviteFriendBean bean ;
    public ProtocolInviteFriend(Context context, IProtocolListener IProtocolListener) {
        super(context, IProtocolListener);
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        JSONObject subObj = new JSONObject();
        try {
            // The user id is read when params are built, not when the object is constructed.
            subObj.put("userId", UserManager.getInst().getUserId());
            obj.put("action", action);
            obj.put("params", subObj);
            array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray result) {
        // A single reply object is required; anything else returns ERROR.
        if (null == result || result.length() != 1) {
            return ERROR;
        }

        JSONObject entity = result.optJSONObject(0);
        int state = entity.optInt("state");
        // Read before the switch, so the message is kept for successful and failed replies alike.
        msg = entity.optString("msg");
        switch (state) {
            case 200:
                JSONObject data = entity.optJSONObject("data");
                if (data != null) {
                    bean = new InviteFriendBean(data);
                }
                return new KeyValuePair<Integer, InviteFriendBean>(Integer.valueOf(state), bean);
            default:
                return null;
        }
    }
}
