/*
 * Runs a keyword game search through "Search/ajaxSearchGame", sending the keywords with start and
 * size and no user id. On state 200, parseResult appends one RemindBean per "data" entry to mAjax
 * and returns a pair of 200 and that list; a missing "data" array gives an empty list. Another
 * state, a null reply, or one whose length is not one gives ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.RemindBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键词搜索
 *
 */
public class ProtocolAjaxSearch extends ProtocolBase {

    /**
     * Created in the constructor and filled only by parseResult; the same list is returned in the
     * result pair.
     */
    public ArrayList<RemindBean> mAjax;

    private String keywords;
    private int start, size;

    private final String action = "Search/ajaxSearchGame";

    /**
     * Stores the search text and paging values for generateParams; nothing is sent until the
     * request is built.
     */
    public ProtocolAjaxSearch(Context mContext, String keywords, int start, int size, IProtocolListener mProtocolListener) {
        super(mContext, mProtocolListener);
        this.mAjax = new ArrayList<RemindBean>();
        this.keywords = keywords;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null keywords leaves
            // "keywords" out of the params.
            mParamsJsonObject.put("keywords", keywords);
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
                // A missing "data" array still gives success with the list left empty.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        RemindBean bean = new RemindBean(array.optJSONObject(i));
                        mAjax.add(bean);
                    }
                }
                return new KeyValuePair<Integer, Object>(200, mAjax);
            } else {
                return ERROR;
            }
        } else {
            return ERROR;
        }
    }
}
