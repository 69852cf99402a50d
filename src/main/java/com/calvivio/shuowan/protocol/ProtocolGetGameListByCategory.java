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
 * 按分类取游戏列表: 分类即首页的榜单类型(1当下热门 2热门网游 3最热网游 4新游), 分页
 */
public class ProtocolGetGameListByCategory extends ProtocolBase {

    private final String actionName = "Game/getBestGame";
    private int category;
    private int start;
    private int size;

    public ProtocolGetGameListByCategory(Context context, int category, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.category = category;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject action = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("type", category);
            params.put("start", start);
            params.put("size", size);
            action.put("action", actionName);
            action.put("params", params);
            array.put(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (result != null && result.length() == 1) {
            JSONObject object = result.optJSONObject(0);
            JSONObject data = object.optJSONObject("data");
            if (object.optInt("state") == 200 && data != null) {
                List<GameListBean> list = new ArrayList<GameListBean>();
                JSONArray games = data.optJSONArray("list");
                for (int i = 0; games != null && i < games.length(); i++) {
                    list.add(new GameListBean(games.optJSONObject(i)));
                }
                return new KeyValuePair<Integer, Object>(200, list);
            }
        }
        return ERROR;
    }
}
