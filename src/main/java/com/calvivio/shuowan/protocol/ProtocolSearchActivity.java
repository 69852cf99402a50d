/*
 * Searches activities by keyword, with paging, under "Search/searchActivity", sending start, size
 * and keywords without a user id. parseResult appends one ActivityBean per "data" element to
 * mActivitys and returns that list paired with 200. A 200 reply without a "data" array, or any
 * other state, returns the state with the reply message instead, so callers check the value's type
 * as well as the state. Only a reply array that is not exactly one element gives
 * ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索活动
 */
public class ProtocolSearchActivity extends ProtocolBase {

    private String actionName = "Search/searchActivity";

    /**
     * Shared by every parseResult call on this instance and never cleared.
     */
    public ArrayList<ActivityBean> mActivitys = new ArrayList<ActivityBean>();
    private int start;
    private int size;
    private String keywords;

    public ProtocolSearchActivity(Context context, String keywords, int start, int size, IProtocolListener listener) {
        super(context, listener);

        this.start = start;
        this.size = size;
        this.keywords = keywords;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("start", start);
            params.put("size", size);
            params.put("keywords", keywords);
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
        if (state == 200) {
            JSONArray dataArr = json.optJSONArray("data");
            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, and that null
                    // is passed to the ActivityBean constructor.
                    ActivityBean item = new ActivityBean(dataArr.optJSONObject(i));
                    mActivitys.add(item);
                }
                return new KeyValuePair<Integer, ArrayList<ActivityBean>>(200, mActivitys);
            }
            // For example, state 200 with "data" missing returns (200, msg) rather than an empty
            // list.
            return new KeyValuePair<Integer, String>(state, json.optString("msg"));
        }
        return new KeyValuePair<Integer, String>(state, json.optString("msg"));
    }
}
