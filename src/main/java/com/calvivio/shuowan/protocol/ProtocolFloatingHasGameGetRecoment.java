/*
 * Fetches the game recommendations for the floating window from Speed/getGameList, with an empty
 * params object. parseResult accepts only state 200. It clears the public list, refills it with
 * one FloatingHasGameRecoment per data entry and returns the list; other states give ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.FloatingHasGameRecoment;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 悬浮窗有游戏推荐列表
 */
public class ProtocolFloatingHasGameGetRecoment extends ProtocolBase {
    private final String action = "Speed/getGameList";
    /**
     * Created once with the instance and reused, so callers holding it see it change on the next
     * successful parse.
     */
    public List<FloatingHasGameRecoment> mFloatingHasGameRecomentList = new ArrayList<FloatingHasGameRecoment>();

    public ProtocolFloatingHasGameGetRecoment(Context context, IProtocolListener listener) {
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
            // Clearing first means a reused instance holds only the latest reply, not an
            // accumulation.
            mFloatingHasGameRecomentList.clear();
            JSONArray jsonArray2 = json.optJSONArray("data");
            // A missing data array leaves the list empty but still returns 200.
            for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
                FloatingHasGameRecoment gameDetailBean = new FloatingHasGameRecoment(jsonArray2.optJSONObject(i));
                mFloatingHasGameRecomentList.add(gameDetailBean);
            }
            return new KeyValuePair(state, mFloatingHasGameRecomentList);
        } else return ERROR;

    }
}
