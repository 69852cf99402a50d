/*
 * Loads one page of developer games for a home tab, plus an optional ad. The request carries
 * tabType, start and size, and both the request array and each raw reply are written to the error
 * log under the tag "ccc". On state 200, parseResult fills mAdData when data.ad is an object and
 * appends each entry of data.list to mData. Only the game list is returned, paired with 200, so
 * the ad must be read from mAdData.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;
import android.util.Log;

import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.DeveloperGameBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 获取首页开发商游戏列表
 */
public class ProtocolHomeDeveloperGame extends ProtocolBase {
    private final String action = "Home/getHomeDeveloperGame";
    private int tabType;
    private int start, size;
    public ArrayList<DeveloperGameBean> mData = new ArrayList<DeveloperGameBean>();
    /**
     * Left null when the reply has no ad object, and not cleared by a later reply without one.
     */
    public AdBean mAdData;

    public ProtocolHomeDeveloperGame(Context context, int type, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.tabType = type;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // object holds the inner params and params holds the outer entry, so the names are
            // swapped relative to their roles.
            object.put("tabType", tabType);
            object.put("start", start);
            object.put("size", size);
            params.put("action", action);
            params.put("params", object);
            array.put(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ccc", "HomeDeveloperGame_array:" + array.toString());
        return array;
    }

    @Override
    public Object parseResult(JSONArray result) {
        Log.e("ccc", "HomeDeveloperGame_resultArray:" + result);
        if (null != result && result.length() == 1) {
            JSONObject data = result.optJSONObject(0);
            int state = data.optInt("state");
            if (200 == state) {
                JSONObject dataJsonObj = data.optJSONObject("data");
                // A 200 reply without data still returns 200 with mData as it stood, which is
                // empty on first use.
                if (null != dataJsonObj) {
                    if (dataJsonObj.has("ad") && null != dataJsonObj.optJSONObject("ad")){
                        JSONObject adObj = dataJsonObj.optJSONObject("ad");
                        mAdData = new AdBean(adObj);
                    }
                    JSONArray listJsonArray = dataJsonObj.optJSONArray("list");
                    // mData is not reset, so repeated parses on one instance keep appending games.
                    for (int i = 0; i < listJsonArray.length(); i++) {
                        mData.add(new DeveloperGameBean(listJsonArray.optJSONObject(i)));
                    }
                }
                return new KeyValuePair<Integer, ArrayList<DeveloperGameBean>>(200, mData);
            }
        }
        return ERROR;
    }
}
