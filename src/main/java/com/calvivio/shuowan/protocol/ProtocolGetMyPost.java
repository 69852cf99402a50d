/*
 * Fetches a page of forum items for the given userId, sending uid, start and size as one action.
 * parseResult appends a JiangHuItemBean for each element of the data array in a state-200 response
 * to mJiangHuHots, then returns that list with code 200. Other states return ERROR.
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

public class ProtocolGetMyPost extends ProtocolBase {
    private int size;
    private int start;
    private String actionName = "Forum/getForumByUser";
    /**
     * Owned by the instance and never cleared, so repeated parses on one object append to the same
     * list.
     */
    public List<JiangHuItemBean> mJiangHuHots = new ArrayList<JiangHuItemBean>();
    private String userId;

    public ProtocolGetMyPost(Context context, String userId, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.userId = userId;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        final JSONArray array = new JSONArray();
        final JSONObject action = new JSONObject();
        final JSONObject params = new JSONObject();
        try {

            // Unlike the requests that read the id from UserManager, this one sends the userId
            // passed to the constructor.
            params.put("uid", userId);
            params.put("start", start);
            params.put("size", size);
            action.put("action", actionName);
            action.put("params", params);
            array.put(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray dataArray) {
        if (dataArray == null || dataArray.length() != 1) {
            return ERROR;
        }
        final JSONObject json = dataArray.optJSONObject(0);
        final int state = json.optInt("state");
        if (state == 200) {
            final JSONArray array = json.optJSONArray("data");
            // The null check in the loop condition lets a missing data array return the list with
            // nothing added.
            for (int i = 0; array != null && i < array.length(); i++) {
                mJiangHuHots.add(new JiangHuItemBean(array.optJSONObject(i)));
            }
            return new KeyValuePair<Integer, Object>(200, mJiangHuHots);
        } else {
            return ERROR;
        }
    }
}
