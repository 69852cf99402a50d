/*
 * Fetches a page of games carrying one tag, sending type, tag, start and size as one action in a
 * one-element array. parseResult follows the by-channel request. The data array of a state-200
 * response becomes a new list of GameListBean, returned with code 200. Anything else, including a
 * missing data array, returns ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：根据标签获取游戏列表
 */
public class ProtocolGetGameListByTag extends ProtocolBase {

    public static final int TYPE_SINGLE = 2; // 单机
    public static final int TYPE_NETWORK = 1; //网游

    private String actionName = "Game/getGameByTag";

    /**
     * Keeps the data array from the last successful parse. In parseResult the parameter of the
     * same name shadows it.
     */
    private JSONArray dataArray;
    private int type;
    private String tag;
    private int start;
    private int size;


    /**
     * Takes a type and fixes the page size at 10.
     */
    public ProtocolGetGameListByTag(Context context, int type, String tag, int start, IProtocolListener listener) {
        super(context, listener);
        this.type = type;
        this.tag = tag;
        this.start = start;
        this.size = 10;
    }

    /**
     * @param tag   标签id
     * @param start
     * @param size
     * @param listener
     */
    public ProtocolGetGameListByTag(Context context, String tag, int start, int size, IProtocolListener listener) {
        // This constructor never sets type, so it keeps the int default 0. generateParams then
        // sends type 0, which is neither TYPE_SINGLE nor TYPE_NETWORK.
        super(context, listener);
        this.tag = tag;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        final JSONArray array = new JSONArray();
        final JSONObject action = new JSONObject();
        final JSONObject params = new JSONObject();
        try {
            action.put("action", actionName);
            params.put("type", type);
            params.put("tag", tag);
            params.put("start", start);
            params.put("size", size);
            action.put("params", params);
            array.put(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray dataArray) {
        if (dataArray == null || dataArray.length() != 1) {
            return ERROR;
        }
        final JSONObject json = dataArray.optJSONObject(0);
        final int state = json.optInt("state");
        if (state == 200) {
            this.dataArray = json.optJSONArray("data");
            // Built fresh on each call, so the returned list holds only this response's games.
            List<GameListBean> list = new ArrayList<GameListBean>();
            if (this.dataArray != null) {
                for (int i = 0; i < this.dataArray.length(); i++) {
                    list.add(new GameListBean(this.dataArray.optJSONObject(i)));
                }
                return new KeyValuePair<Integer, Object>(200, list);
            }
        }
        // Also reached when state is 200 but data is missing or not an array.
        return ERROR;
    }
}
