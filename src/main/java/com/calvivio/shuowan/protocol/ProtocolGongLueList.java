/*
 * Requests a page of GongLueList items for a category through "Article/getGongLueList", using
 * start and size as the paging window. On state 200 it builds one GongLueList per element of the
 * reply's "data" array. The list is kept in mGonlueList and also returned in the pair, so both
 * refer to the same object. Any other state, or a reply that is not exactly one element, gives
 * ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取攻略列表
 */
public class ProtocolGongLueList extends ProtocolBase {

    private String actionName = "Article/getGongLueList";
    private String catId;
    private String pic;
    private int start;
    private int size;

    /**
     * Replaced as a whole on each successful parse; null before the first one.
     */
    public List<GongLueList> mGonlueList;

    public ProtocolGongLueList(Context context, String catId, String pic, int start,
                               int size, IProtocolListener callback) {
        super(context, callback);
        this.catId = catId;
        this.pic = pic;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonPArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("catId", catId);
            jsonParams.put("pic", pic);
            jsonParams.put("start", start);
            jsonParams.put("size", size);
            jsonObject.put("action", actionName);
            jsonObject.put("params", jsonParams);
            jsonPArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonPArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (result != null && result.length() == 1) {
            JSONObject object = result.optJSONObject(0);
            int state = object.optInt("state");
            if (state == 200) {
                JSONArray jsonArray = object.optJSONArray("data");
                List<GongLueList> mGameLists = new ArrayList<GongLueList>();
                // The null check sits in the loop condition, so a missing "data" array gives an
                // empty list with state 200 rather than an error; for example, a reply of
                // {"state":200} returns (200, []).
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    mGameLists.add(new GongLueList(jsonArray.optJSONObject(i)));
                }
                mGonlueList = mGameLists;
                return new KeyValuePair<Integer, Object>(200, mGonlueList);
            } else {
                return ERROR;
            }
        }
        return ERROR;
    }
}
