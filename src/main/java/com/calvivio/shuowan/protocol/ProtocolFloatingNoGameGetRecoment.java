/*
 * Fetches the alternative floating-window recommendations from Speed/getMoreGameList, sending an
 * empty params object. parseResult accepts only state 200. It builds a new list of
 * FloatingNoGameRecoment objects from the data array, stores it in the public field and returns
 * it; other states give ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.FloatingNoGameRecoment;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 悬浮窗没有游戏推荐列表
 */
public class ProtocolFloatingNoGameGetRecoment extends ProtocolBase {
    private final String action = "Speed/getMoreGameList";
    /**
     * Stays null until a reply with state 200 is parsed, so callers must check it before use.
     */
    public List<FloatingNoGameRecoment> mFloatingNoGameRecoments;

    public ProtocolFloatingNoGameGetRecoment(Context context, IProtocolListener listener) {
        super(context, listener);
    }


    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            JSONObject mapParams = new JSONObject();
            json.put("params", mapParams);
            json.put("action", action);
            params.put(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() != 1) {
            return ERROR;
        }
        JSONObject json = jsonArray.optJSONObject(0);
        int state = json.optInt("state");
        if (state == 200) {
            // A fresh list is made on each successful parse, so a list handed out earlier is not
            // altered by later replies.
            mFloatingNoGameRecoments = new ArrayList<FloatingNoGameRecoment>();
            JSONArray jsonArray2 = json.optJSONArray("data");
            // A missing data array gives an empty list with state 200.
            for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
                FloatingNoGameRecoment gameDetailBean = new FloatingNoGameRecoment(jsonArray2.optJSONObject(i));
                mFloatingNoGameRecoments.add(gameDetailBean);
            }
            return new KeyValuePair(state, mFloatingNoGameRecoments);
        } else return ERROR;

    }
}
