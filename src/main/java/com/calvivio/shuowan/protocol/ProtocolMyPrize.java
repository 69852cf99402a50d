/*
 * Pages through the user's gift orders. generateParams sends the given userId, a fixed type of 2,
 * start and size under "User/getOrder", and parseResult builds one MyGift per entry of a 200
 * reply's "data" array. The gifts accumulate in mList, which is also the value of a pair keyed
 * 200; other states or a malformed reply give ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.MyGift;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心 我的礼包
 * 
 */
public class ProtocolMyPrize extends ProtocolBase {

    private final String actionName = "User/getOrder";

    private String userId;
    private int start;
    private int size;

    public List<MyGift> mList;

    public ProtocolMyPrize(Context mContext, String userId, int start, int size, IProtocolListener protocolListener) {
        super(mContext, protocolListener);
        mList = new ArrayList<MyGift>();
        this.userId = userId;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {

        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        JSONObject params = new JSONObject();
        try {

            // This request takes its userId from the constructor rather than from UserManager.
            params.put("userId", userId);
            // The constant 2 is sent as an integer, not a string, and it is the only type this
            // class ever requests.
            params.put("type", 2);
            params.put("start", this.start);
            params.put("size", size);

            obj.put("action", actionName);
            obj.put("params", params);
            array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray data) {

        if (data == null || data.length() != 1) {
            return ERROR;
        }

        JSONObject jObj = data.optJSONObject(0);
        int state = jObj.optInt("state");

        if (state == 200) {
            JSONArray dataObj = jObj.optJSONArray("data");
            // With no "data" array the reply is still a success, carrying the current list, which
            // may be empty.
            if (dataObj != null) {
                for (int i = 0; i < dataObj.length(); i++) {
                    JSONObject json = dataObj.optJSONObject(i);
                    MyGift gift = new MyGift(json);
                    // Items are appended to the list created in the constructor, so repeated
                    // parses on one instance keep the earlier gifts.
                    mList.add(gift);
                }
            }
            return new KeyValuePair<Integer, List<MyGift>>(200, mList);
        } else {
            return ERROR;
        }

    }
}
