/*
 * Requests the ads of one ad type and turns the reply into AdBean objects. generateParams wraps
 * the type under the "Ads/getAds" action as the only object of the request array. On a reply with
 * state 200, parseResult appends one AdBean per "data" entry to mBannerList and returns a pair of
 * 200 and that list. Any other reply shape or state yields the inherited ERROR value.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告页数据
 *
 */
public class ProtocolAD extends ProtocolBase {

    private String action = "Ads/getAds";
    private int type;

    /**
     * Created once with the instance and filled only by parseResult, so it holds ads only after a
     * successful parse; the same list object is handed back inside the result pair.
     */
    public ArrayList<AdBean> mBannerList = new ArrayList<AdBean>();

    /**
     * 广告页数据
     *
     * @param _type               广告类型
     * @param mProtocolListener
     */
    public ProtocolAD(Context context, int _type, IProtocolListener mProtocolListener) {
        super(context, mProtocolListener);
        this.type = _type;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mJsonObject = new JSONObject();
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("type", type);
            mJsonObject.put("action", action);
            mJsonObject.put("params", paramsObject);
            mJsonArray.put(mJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        // Only a reply array with exactly one element is parsed, matching the single action sent;
        // a null array or any other length returns ERROR.
        if (jsonArray != null && jsonArray.length() == 1) {
            JSONObject mJsonResult = jsonArray.optJSONObject(0);
            int state = mJsonResult.optInt("state");
            if (state == 200) {
                // success get ad
                JSONArray array = mJsonResult.optJSONArray("data");
                // A 200 reply without a "data" array still counts as success and returns the list
                // empty.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        AdBean bean = new AdBean(array.optJSONObject(i));
                        mBannerList.add(bean);
                    }
                }
                return new KeyValuePair<Integer, Object>(200, mBannerList);
            } else {
                return ERROR;
            }
        } else {
            return ERROR;
        }
    }
}
