/*
 * Fetches the scrolling list of lottery winners. The request carries only the action
 * "Lottery/getWinners", with no params object. parseResult builds a fresh list of WinnerBean on
 * each call instead of keeping it in a field, and returns it with key 200. Other states return
 * ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.WinnerBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：请求滚动中奖名单
 */

public class ProtocolLuckyText extends ProtocolBase {
    private final String actionName = "Lottery/getWinners";

    public ProtocolLuckyText(Context context,IProtocolListener listener) {
        super(context,listener);

    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject JSONObject = new JSONObject();
        try {
            // No params key is added, because this action takes no arguments.
            JSONObject.put("action",actionName);
            jsonArray.put(JSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;

    }

    @Override
    public Object parseResult(JSONArray result) {
        // Exactly one reply object is expected; otherwise ERROR is returned.
        if (null == result || result.length() != 1) {
            return ERROR;
        }
        JSONObject jsonObject = result.optJSONObject(0);
        int state = jsonObject.optInt("state");
        switch (state){
            case 200:
                JSONArray jsonArray =  jsonObject.optJSONArray("data");
                // The list is new for every parse, so repeated parses never accumulate entries.
                List<WinnerBean> list = new ArrayList<>();
                // j caches the length and is 0 when data is missing, which yields an empty list
                // still returned with 200.
                for (int i = 0,j=jsonArray == null ? 0 : jsonArray.length();i<j;i++){
                    WinnerBean bean = new WinnerBean(jsonArray.optJSONObject(i));
                    list.add(bean);
                }
                return new KeyValuePair<Integer, List<WinnerBean>>(Integer.valueOf(200),list);
            default:
                return  ERROR;
        }

    }

}
