/*
 * Fetches a page of reading items tied to one article and turns them into RequireNewsBean objects.
 * The article id goes out as gId, together with start and size. On state 200, parseResult appends
 * each entry of the data array to mGongLueContentRead and returns that list paired with the state.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGongLueContentRead extends ProtocolBase {
    private String action = "Article/gongLueContentRead";
    private String articleId;
    /**
     * Public paging values, a start of 0 and a size of 6, for code that builds this request.
     */
    public static final int M_START = 0;
    public static final int READ_SIZE = 6;
    private int start, size;
    /**
     * Created once per instance and only appended to, so the results of repeated parses on one
     * instance pile up.
     */
    public ArrayList<RequireNewsBean> mGongLueContentRead = new ArrayList<RequireNewsBean>();
    public ProtocolGongLueContentRead(Context context, String articleId,int start,int size, IProtocolListener listener) {
        super(context, listener);
        this.articleId = articleId;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("gId", articleId);
            params.put("start", start);
            params.put("size", size);
            object.put("action", action);
            object.put("params", params);
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (null != result && result.length() == 1) {
            JSONObject data = result.optJSONObject(0);
            int state = data.optInt("state");
            if (200 == state) {
                JSONArray dataArray = data.optJSONArray("data");
                // A 200 reply without a data array still succeeds and returns the list unchanged,
                // which is empty on first use.
                if (null != dataArray){
                    RequireNewsBean mNewsBean;
                    for (int i = 0; i < dataArray.length(); i++) {
                        mNewsBean = new RequireNewsBean(dataArray.optJSONObject(i));
                        mGongLueContentRead.add(mNewsBean);
                    }
                }
                return new KeyValuePair<Integer,ArrayList<RequireNewsBean>>(state, mGongLueContentRead);
            }
        }
        return ERROR;
    }
}
