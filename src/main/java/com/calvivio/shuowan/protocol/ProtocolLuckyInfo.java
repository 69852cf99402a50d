/*
 * Submits the contact or delivery details a winner enters to claim a lottery prize. generateParams
 * sends "Lottery/userInfo" with the user id from UserManager, prizeId, type and the qq, phone,
 * name and address fields given to the constructor. parseResult returns the state with the reply's
 * msg for every state, so success is judged by the key alone. No result is stored on the instance.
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
 * 功能：用户领取信息(充值卡，qq，手机号，快递信息)
 */

public class ProtocolLuckyInfo extends ProtocolBase {
    /**
     * TYPE_QQ, TYPE_CZK and TYPE_GOODS (1, 2, 3) are the values meant for the type argument, which
     * is sent without a check.
     */
    public static final int TYPE_QQ = 1;
    public static final int TYPE_CZK = 2;
    public static final int TYPE_GOODS = 3;
    private final String actionName = "Lottery/userInfo";
    private int type;
    private String qq;
    private String phone;
    private String name;
    private String address;
    private String prizeId;


    /**
     * Every field is captured at construction; the request can only be built after these values
     * are known.
     */
    public ProtocolLuckyInfo(Context context, String prizeId, int type, String qq, String phone, String name, String address, IProtocolListener listener) {
        super(context, listener);
        this.type = type;
        this.qq = qq;
        this.phone = phone;
        this.name = name;
        this.address = address;
        this.prizeId = prizeId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject JSONObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // The user id is read from UserManager when params are built, not taken from the
            // caller.
            params.put("userId", UserManager.getInst().getUserId());
            params.put("prizeId", prizeId);
            params.put("type", type);
            // All four contact fields are put regardless of type; any that is null is dropped from
            // the JSON by org.json instead of being sent as null.
            params.put("qq", qq);
            params.put("phone", phone);
            params.put("name", name);
            params.put("address", address);

            JSONObject.put("action", actionName);
            JSONObject.put("params", params);
            jsonArray.put(JSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        // A single reply object is required; anything else returns ERROR.
        if (null == result || result.length() != 1) {
            return ERROR;
        }
        JSONObject jsonObject = result.optJSONObject(0);
        int state = jsonObject.optInt("state");
        // Failures come back as a (state, msg) pair too, not as ERROR.
        return  new KeyValuePair<Integer, String>(state, jsonObject.optString("msg"));
    }
}
