/*
 * Fetches a page of GameKaiFuKaiCeBean entries for one game, by gameId, start and size.
 * generateParams sends these as one action in a one-element array. parseResult builds a bean from
 * each element of the data array in a state-200 response, appends it to mGameKaiFuKaiCeBeanList
 * and returns that list with the state.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GameKaiFuKaiCeBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：游戏开服开测信息
 */
public class ProtocolGetGameKaiFuKaiCe extends ProtocolBase {
    private final String actionName = "Game/getKaiFuKaiCe";
    /**
     * Public and filled by parseResult. The constructor creates it once, so repeated parses on one
     * instance keep adding to the same list.
     */
    public ArrayList<GameKaiFuKaiCeBean> mGameKaiFuKaiCeBeanList;
    private String gameId;
    private int start;
    private int size;


    public ProtocolGetGameKaiFuKaiCe(Context context, String gameId, int start, int size, IProtocolListener listener) {
        super(context, listener);
        mGameKaiFuKaiCeBeanList = new ArrayList<>();
        this.gameId = gameId;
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
            params.put("gameId", gameId);
            params.put("start", start);
            params.put("size", size);
            action.put("params", params);
            array.put(action);
        } catch (Exception e) {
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
            JSONArray array = json.optJSONArray("data");
            // Missing data still counts as success and returns the list unchanged, which is empty
            // on a first parse.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    mGameKaiFuKaiCeBeanList.add(new GameKaiFuKaiCeBean(array.optJSONObject(i)));
                }
            }
            return new KeyValuePair<Integer, Object>(state, mGameKaiFuKaiCeBeanList);
        } else {
            // Any state other than 200 returns ERROR without reading msg.
            return ERROR;
        }
    }

}
