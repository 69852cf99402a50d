/*
 * Loads a page of gift packs for one game, sending the current user id, gameId, start and size as
 * one action. parseResult turns each element of the data array in a state-200 response into a
 * GameGiftBean and appends it to the public mGameGiftBeanList, then returns that same list. Other
 * states return the state together with the msg text.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GameGiftBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//游戏礼包列表
public class ProtocolGetGameGift extends ProtocolBase {
    private String gameId;// 游戏id
    private int size;
    private int start;
    private String actionName = "Game/getGameGift";
    /**
     * Created once per instance and only ever appended to. Parsing a second response on the same
     * instance adds to the earlier entries rather than replacing them.
     */
    public ArrayList<GameGiftBean> mGameGiftBeanList = new ArrayList<GameGiftBean>();

    public ProtocolGetGameGift(Context context, String gameId, int start, int size, IProtocolListener listener) {
        super(context, listener);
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
            params.put("userId", UserManager.getInst().getUserId());
            params.put("gameId", gameId);
            params.put("start", start);
            params.put("size", size);
            action.put("action", actionName);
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
            // A missing or non-array data still counts as success and returns the list with no new
            // entries.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    mGameGiftBeanList.add(new GameGiftBean(array.optJSONObject(i)));
                }
            }
            return new KeyValuePair<Integer, Object>(200, mGameGiftBeanList);
        } else {
            // optString keeps the second value a String even when msg is absent.
            return new KeyValuePair<Integer, Object>(state, json.optString("msg"));
        }
    }

}
