/*
 * Pages through the activities the current user has joined. generateParams sends userId, start and
 * size under "Activity/myActivity", and parseResult turns a 200 reply's "data" array into
 * MyJoinActivityBean items. The items go into mMyActivityData, the list created in the
 * constructor, and that same list is the value returned in a pair keyed 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.MyJoinActivityBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心 参与的活动
 * 
 */
public class ProtocolMyActivity extends ProtocolBase {

    public ArrayList<MyJoinActivityBean> mMyActivityData;

    private final String actionName = "Activity/myActivity";

    private int start;
    private int size;

    public ProtocolMyActivity(Context mContext, int start, int size, IProtocolListener protocolListener) {
        super(mContext, protocolListener);
        // The list is created once per instance and never cleared, so each parse on the same
        // instance appends to it; callers get a fresh list only from a fresh instance.
        mMyActivityData = new ArrayList<MyJoinActivityBean>();

        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jArr = new JSONArray();

        JSONObject jObj = new JSONObject();

        JSONObject params = new JSONObject();
        try {
            params.put("userId", UserManager.getInst().getUserId());
            // start and size are sent as JSON numbers, not as strings.
            params.put("start", start);
            params.put("size", size);

            jObj.put("action", actionName);
            jObj.put("params", params);
            jArr.put(jObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jArr;
    }

    @Override
    public Object parseResult(JSONArray data) {

        if (data == null || data.length() != 1) {
            return ERROR;
        }

        JSONObject jObj = data.optJSONObject(0);

        int state = jObj.optInt("state");
        if (state == 200) {

            JSONArray jsonArr = jObj.optJSONArray("data");

            // A missing or non-array "data" still counts as success and returns the list
            // unchanged, which is empty on a first call.
            if (jsonArr != null) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    mMyActivityData.add(new MyJoinActivityBean(jsonArr.optJSONObject(i)));
                }
            }

            // Callers receive the same list object as the public field, so changes through either
            // one are seen by both.
            return new KeyValuePair<Integer, ArrayList<MyJoinActivityBean>>(200, mMyActivityData);
        } else {
            return ERROR;
        }
    }

}
