/*
 * Requests one page of 开服开测 listings for the home screen and turns the reply into beans.
 * generateParams builds a one-element array holding the action "Home/KaiFuKaiCe", with params for
 * the current user id, start and size. parseResult reads the single reply object, appends each
 * entry of data.list to mDatas, stores data.num.number in mNumber, and returns the list paired
 * with the state code. mDatas is appended to and never cleared, so each instance should parse only
 * one reply.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.KaiFuKaiCeBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：首页 开服开测数据
 */

public class ProtocolHomeKaiFuKaiCe extends ProtocolBase {
    private final String actionName = "Home/KaiFuKaiCe";
    /**
     * start and size are sent unchanged as the paging window; nothing here checks their range.
     */
    private int start;
    private int size;
    public ArrayList<KaiFuKaiCeBean> mDatas = new ArrayList<>();
    /**
     * Filled by parseResult from data.num.number; it stays 0 when the num object is absent.
     */
    public int mNumber;

    public ProtocolHomeKaiFuKaiCe(Context context, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject subObject = new JSONObject();
        try {
            subObject.put("userId", UserManager.getInst().getUserId());
            subObject.put("start", start);
            subObject.put("size", size);
            object.put("action", actionName);
            object.put("params", subObject);
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        // Exactly one reply object is expected, matching the single request object; an empty array
        // or any other length yields the base class's ERROR.
        if (null == result || result.length() != 1) {
            return ERROR;
        }
        // The local variable named JSONObject shadows the class name only where an expression is
        // expected: below, JSONObject.optJSONObject calls this object, while a declaration such as
        // "JSONObject obj" still names the type.
        JSONObject JSONObject = result.optJSONObject(0);
        int state = JSONObject.optInt("state");
        switch (state) {
            case 200:
                JSONObject obj = JSONObject.optJSONObject("data");
                JSONArray albumList = obj.optJSONArray("list");
                JSONObject jsonObject = obj.optJSONObject("num");
                // Example: data {"num":{"number":12}} gives 12, and data without num gives 0.
                mNumber = jsonObject == null ? 0 : jsonObject.optInt("number");
                for (int i = 0; i < albumList.length(); i++) {
                    KaiFuKaiCeBean info = new KaiFuKaiCeBean(albumList.optJSONObject(i));
                    mDatas.add(info);
                }
                // The pair's value is the same list instance as the public mDatas field.
                return new KeyValuePair<Integer, ArrayList<KaiFuKaiCeBean>>(Integer.valueOf(state), mDatas);
            default:
                return ERROR;
        }

    }
}
