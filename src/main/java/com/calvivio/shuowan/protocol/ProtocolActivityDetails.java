/*
 * Loads the details of one activity by id through "Activity/ActivityDetails", sending the id
 * together with the current user id. On a reply with state 200, parseResult wraps the "data"
 * object in an ActivityDetailsBean, keeps it in mData and returns it in a pair with 200; any other
 * state, or a reply that is not a one-element array, gives ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ActivityDetailsBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取活动详情
 */
public class ProtocolActivityDetails extends ProtocolBase{

    /**
     * Stays null until a successful parse, so code reading it directly must check for null first.
     */
    public ActivityDetailsBean mData;

    private String id;

    private final String action = "Activity/ActivityDetails";

    /**
     * 获取活动详情
     * @param id 活动id
     * @param mProtocolListener
     */
    public ProtocolActivityDetails(Context context, String id, IProtocolListener mProtocolListener) {
        super(context, mProtocolListener);
        this.mData = null;
        this.id = id;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // The user id comes from UserManager at build time; the activity id is sent as given.
            mParamsJsonObject.put("userId", UserManager.getInst().getUserId());
            mParamsJsonObject.put("id", id);
            mSubJsonObject.put("action", action);
            mSubJsonObject.put("params", mParamsJsonObject);
            mJsonArray.put(mSubJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() == 1) {
            JSONObject mJsonResult = jsonArray.optJSONObject(0);
            int state = mJsonResult.optInt("state");
            if (state == 200) {
                // Here "data" is read as a single JSON object, not an array, and the bean is built
                // from it directly.
                JSONObject array = mJsonResult.optJSONObject("data");
                mData = new ActivityDetailsBean(array);
                return new KeyValuePair<Integer, Object>(200, mData);
            } else {
                return ERROR;
            }
        } else {
            return ERROR;
        }
    }
}
