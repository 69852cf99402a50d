/*
 * Requests one message's details for a given user and message id under the
 * "MsgPush/getInformationDetails" action, with an extra type value. A 200 reply's "data" object
 * becomes a MessageDetailsBean, which is kept in mData and returned as the value of a pair keyed
 * 200. Any other state, or a reply that is not exactly one entry, yields ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.MessageDetailsBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息详情
 * 
 */
public class ProtocolMessageDetails extends ProtocolBase {

    private final String actionName = "MsgPush/getInformationDetails";

    private String userId;
    private String infoId;

    public MessageDetailsBean mData;

    private int type;

    public ProtocolMessageDetails(Context context, String userId, String infoId, int type, IProtocolListener protocolListener) {
        super(context, protocolListener);

        this.userId = userId;
        this.infoId = infoId;
        this.type = type;
    }

    @Override
    public JSONArray generateParams() {

        JSONArray arry = new JSONArray();
        JSONObject obj = new JSONObject();
        JSONObject json = new JSONObject();
        try {

            json.put("userId", userId);
            // The server key is "mationId"; the infoId given to the constructor goes out under
            // that name.
            json.put("mationId", infoId);
            // type is sent as a JSON number, not as a string.
            json.put("type", type);
            obj.put("action", actionName);
            obj.put("params", json);
            arry.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arry;
    }

    @Override
    public Object parseResult(JSONArray data) {
        if (data == null || data.length() != 1) {
            return ERROR;
        }

        JSONObject jObj = data.optJSONObject(0);
        int state = jObj.optInt("state");

        if (state == 200) {
            JSONObject json = jObj.optJSONObject("data");
            // optJSONObject returns null when "data" is absent or is not an object, and that null
            // is passed to the bean constructor as is.
            mData = new MessageDetailsBean(json);
            return new KeyValuePair<Integer, MessageDetailsBean>(200, mData);
        } else {
            return ERROR;
        }
    }
}
