/*
 * Fetches the current user's reminder list for the 开服开测 section, one page at a time.
 * generateParams sends "Home/MyRemind" with the user id from UserManager plus start and size.
 * parseResult turns each entry of the data array into a KaiFuKaiCeBean appended to mDatas and
 * returns that list with the state. In this reply data is the array itself, not an object that
 * wraps a list.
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
 * 功能：首页 开服开测-我的提醒
 */

public class ProtocolHomeMyRemind extends ProtocolBase {
    private final String actionName = "Home/MyRemind";
    private int start;
    private int size;
    /**
     * Appended to and never cleared, so parsing a second reply on the same instance would add to
     * the first.
     */
    public ArrayList<KaiFuKaiCeBean> mDatas = new ArrayList<>();

    public ProtocolHomeMyRemind(Context context, int start, int size, IProtocolListener listener) {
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
            // The user id is read when the params are built, so it reflects whoever is logged in
            // at that moment.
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
        // Exactly one reply object is expected; an empty array or any other length returns ERROR.
        if (null == result || result.length() != 1) {
            return ERROR;
        }
        JSONObject JSONObject = result.optJSONObject(0);
        int state = JSONObject.optInt("state");
        switch (state) {
            case 200:
                JSONArray albumList = JSONObject.optJSONArray("data");
                // The null check sits in the loop condition, so a missing data array gives an
                // empty list that is still returned with state 200.
                for (int i = 0; albumList != null && i < albumList.length(); i++) {
                    KaiFuKaiCeBean info = new KaiFuKaiCeBean(albumList.optJSONObject(i));
                    mDatas.add(info);
                }
                // The pair's value is the same list as the public mDatas field.
                return new KeyValuePair<Integer, ArrayList<KaiFuKaiCeBean>>(Integer.valueOf(state), mDatas);
            default:
                return ERROR;
        }

    }
}
