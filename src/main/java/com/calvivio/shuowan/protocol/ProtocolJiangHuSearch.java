/*
 * Searches forum posts by keyword, one page at a time. generateParams sends "Search/searchBBS"
 * with keywords, start and size and no user id. parseResult maps each entry of the data array to a
 * JiangHuItemBean, appends it to mJiangHuHots, and returns that list with the state. Other states
 * return ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：帖子搜索接口
 */

public class ProtocolJiangHuSearch extends ProtocolBase {

    /**
     * Sent as given; org.json drops the key entirely when keywords is null.
     */
    private String keywords;
    private final String action = "Search/searchBBS";
    private int start;
    private int size;
    /**
     * Appended to and never cleared, so a second parse on the same instance would add to the
     * earlier results.
     */
    public List<JiangHuItemBean> mJiangHuHots = new ArrayList<>();

    public ProtocolJiangHuSearch(Context context, String keywords, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.keywords = keywords;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonarray = new JSONArray();
        // The local variable named JSONObject shadows the class name only in expressions:
        // JSONObject.put below writes to this object, while "new JSONObject()" still creates an
        // instance of the type.
        JSONObject JSONObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("keywords", keywords);
            params.put("start", start);
            params.put("size", size);
            JSONObject.put("action", action);
            JSONObject.put("params", params);
            jsonarray.put(JSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonarray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        // Exactly one reply object is expected; an empty array or any other length returns ERROR.
        if (null == result || result.length() != 1) {
            return ERROR;
        }

        JSONObject jsonObject = result.optJSONObject(0);
        int state = jsonObject.optInt("state");
        switch (state) {
            case 200:
                JSONArray albumList = jsonObject.optJSONArray("data");
                // The null check in the loop condition turns a missing data array into an empty
                // result that still carries state 200.
                for (int i = 0; albumList != null && i < albumList.length(); i++) {
                    JiangHuItemBean info = new JiangHuItemBean(albumList.optJSONObject(i));
                    mJiangHuHots.add(info);
                }
                return new KeyValuePair<Integer, List<JiangHuItemBean>>(Integer.valueOf(state), mJiangHuHots);
            default:
                return ERROR;
        }

    }
}
