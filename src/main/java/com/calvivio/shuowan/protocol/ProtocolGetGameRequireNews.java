/*
 * Fetches a page of RequireNewsBean items for one game, sending gameId, start and size in one
 * action. parseResult turns each element of the data array in a state-200 response into a bean,
 * appends it to mRequireNewsBeanList and returns that same list with the state. Other states, and
 * response arrays that do not hold exactly one element, return ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述： 游戏资讯列表
 */
public class ProtocolGetGameRequireNews extends ProtocolBase {

    private final String actionName = "Game/getRequireNews";
    private int start;
    private int size;
    private String gameId;

    /**
     * Created once in the constructor and only appended to. A second parse on this instance grows
     * the list instead of replacing it.
     */
    public ArrayList<RequireNewsBean> mRequireNewsBeanList;

    public ProtocolGetGameRequireNews(Context context, String gameId, int start, int size, IProtocolListener listener) {
        super(context, listener);
        mRequireNewsBeanList = new ArrayList<>();
        this.start = start;
        this.size = size;
        this.gameId = gameId;
    }

    @Override
    public JSONArray generateParams() {
        // Despite the name, this is the outgoing request: one element holding the action and its
        // params.
        JSONArray dataArray = new JSONArray();
        JSONObject actionObject = new JSONObject();
        JSONObject paramsObject = new JSONObject();
        try {
            actionObject.put("action", actionName);
            paramsObject.put("gameId", gameId);
            paramsObject.put("start", start);
            paramsObject.put("size", size);
            actionObject.put("params", paramsObject);
            dataArray.put(actionObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataArray;
    }

    @Override
    public Object parseResult(JSONArray dataArray) {
        if (dataArray == null || dataArray.length() != 1) {
            return ERROR;
        }
        final JSONObject json = dataArray.optJSONObject(0);
        final int state = json.optInt("state");
        if (state == 200) {
            JSONArray array = json.optJSONArray("data");
            // A 200 response without a data array still returns the list, with nothing added.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    mRequireNewsBeanList.add(new RequireNewsBean(array.optJSONObject(i)));
                }
            }
            return new KeyValuePair<Integer, Object>(state, mRequireNewsBeanList);
        } else {
            return ERROR;
        }
    }
}
