/*
 * Fetches one page of activities through "Activity/activityList", sending only start and size,
 * with no user id. On state 200, parseResult appends one ActivityBean per "data" entry to mData
 * and returns a pair of 200 and that list. Any other state, or a reply that is not a one-element
 * array, gives ERROR.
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
 * 活动列表获取
 */
public class ProtocolActivityList extends ProtocolBase {

    /**
     * Created with the instance and filled only by parseResult; the same list object is returned
     * in the result pair.
     */
    public ArrayList<ActivityBean> mData;

    private int start, size;

    private final String action = "Activity/activityList";

    /**
     * 活动列表获取
     * @param start 起始位置，0开始
     * @param size 每页显示的最大数目
     * @param mProtocolListener
     */
    public ProtocolActivityList(Context context, int start, int size, IProtocolListener mProtocolListener) {
        super(context, mProtocolListener);
        this.mData = new ArrayList<>();
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // Paging values are sent unchanged and not checked here.
            mParamsJsonObject.put("start", start);
            mParamsJsonObject.put("size", size);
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
                JSONArray array = mJsonResult.optJSONArray("data");
                // A 200 reply without a "data" array still counts as success and returns the empty
                // list.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        ActivityBean bean = new ActivityBean(array.optJSONObject(i));
                        mData.add(bean);
                    }
                }
                return new KeyValuePair<Integer, Object>(200, mData);
            } else {
                return ERROR;
            }
        } else {
            return ERROR;
        }
    }
}
