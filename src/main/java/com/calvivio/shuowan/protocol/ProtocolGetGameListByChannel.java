/*
 * Fetches a page of games for one channel, filtered by a type value; TYPE_SINGLE and TYPE_NETWORK
 * supply the two values. The two constructors differ only in page size, and the shorter one fixes
 * it at 10. generateParams packs type, channelId, start and size into one action. parseResult
 * builds a fresh list of GameListBean from the data array of a state-200 response and returns it
 * with code 200.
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

//渠道游戏列表
public class ProtocolGetGameListByChannel extends ProtocolBase {
    public static final int TYPE_SINGLE = 2; // 单机
    public static final int TYPE_NETWORK = 1; //网游
    /**
     * Holds the data array from the last successful parse. The parseResult parameter of the same
     * name shadows it, which is why that method writes this.dataArray.
     */
    private JSONArray dataArray;
    private int size;
    private int start;
    private String actionName = "Game/getGameByChannelId";
    private int channelId;
    private int type;

    public ProtocolGetGameListByChannel(Context context, int type, int channelId, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.type = type;
        this.channelId = channelId;
        this.start = start;
        this.size = size;
    }

    public ProtocolGetGameListByChannel(Context context, int type, int channelId, int start, IProtocolListener listener) {
        super(context, listener);
        this.type = type;
        this.channelId = channelId;
        this.start = start;
        // Default page size when the caller does not give one.
        this.size = 10;
    }

    @Override
    public JSONArray generateParams() {
        final JSONArray array = new JSONArray();
        final JSONObject action = new JSONObject();
        final JSONObject params = new JSONObject();
        try {
            action.put("action", actionName);
            params.put("type", type);
            params.put("channelId", channelId);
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
            // A new list is made on each call, so repeated parses never accumulate entries.
            List<GameListBean> list = new ArrayList<GameListBean>();
            if (this.dataArray != null) {
                for (int i = 0; i < this.dataArray.length(); i++) {
                    list.add(new GameListBean(this.dataArray.optJSONObject(i)));
                }
                return new KeyValuePair<Integer, Object>(200, list);
            }
        }
        // Reached for any non-200 state, and also for a 200 response whose data is missing or not
        // an array. Here an absent list is an error, not an empty success.
        return ERROR;
    }
}
