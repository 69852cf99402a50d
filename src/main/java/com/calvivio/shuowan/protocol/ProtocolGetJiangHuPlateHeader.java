/*
 * Fetches the header of one forum, sending its id as fid under a single action. parseResult wraps
 * the data object of a state-200 response in a JiangHuPlateHeaderBean, keeps it in
 * mJiangHuPlateHeaderBean and returns it with the state. Other states, and any response array that
 * does not hold exactly one element, return ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.JiangHuPlateHeaderBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetJiangHuPlateHeader extends ProtocolBase {

    private String forumId;
    private final String actionName = "Forum/getForum";

    /**
     * Replaced on each successful parse, and null until the first one.
     */
    public JiangHuPlateHeaderBean mJiangHuPlateHeaderBean;


    public ProtocolGetJiangHuPlateHeader(Context context, String forumId, IProtocolListener listener) {
        super(context, listener);
        this.forumId = forumId;
    }

    @Override
    public JSONArray generateParams() {
        final JSONArray array = new JSONArray();
        final JSONObject action = new JSONObject();
        final JSONObject params = new JSONObject();
        try {
            params.put("fid", forumId);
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
            // optJSONObject gives null for a missing or non-object data, and that null is passed
            // to the bean constructor unchanged.
            mJiangHuPlateHeaderBean = new JiangHuPlateHeaderBean(json.optJSONObject("data"));
            return new KeyValuePair<Integer, Object>(state, mJiangHuPlateHeaderBean);
        } else {
            return ERROR;
        }
    }
}
