/*
 * Loads a page of the user's favourites from User/myCollect, either games (type 1) or articles
 * (type 2). generateParams sends userId, type, start and size. parseResult needs state 200; it
 * reads the total count into mNumber, then turns the data.list entries into beans of the kind set
 * by type. Games go to mGame and articles to mArticle. Each parse adds to the matching list, and
 * that list is returned in the pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.CollectArticleBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的收藏(type 1: 游戏, 2: 文章)
 */
public class ProtocolExclusiveMyCollect extends ProtocolBase {
    private final String action = "User/myCollect";
    private int start, size, type;
    /**
     * Only one of these two lists is filled per instance, chosen by type.
     */
    public ArrayList<CollectArticleBean> mArticle = new ArrayList<>();
    public ArrayList<BaseGameInfoBean> mGame = new ArrayList<>();
    public int mNumber;
    private String userId;

    public ProtocolExclusiveMyCollect(Context context, int type, String userId, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.type = type;
        this.userId = userId;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {

        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("userId", userId);
            mapParams.put("type", type);
            mapParams.put("start", start);
            mapParams.put("size", size);
            json.put("action", action);
            json.put("params", mapParams);
            params.put(json);
        } catch (JSONException e) {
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
        if (200 == state) {
            JSONObject object = json.optJSONObject("data");
            // Read from the key colooctedNum; a missing key gives 0.
            mNumber = object.optInt("colooctedNum");
            // Example: type 2 with a list of three entries adds three CollectArticleBean objects
            // to mArticle and returns it with 200. A type other than 1 or 2 returns ERROR even on
            // state 200, after mNumber has already been set.
            if (1 == type) {
                JSONArray array = object.optJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    BaseGameInfoBean bean = new BaseGameInfoBean(array.optJSONObject(i));
                    mGame.add(bean);
                }
                return new KeyValuePair<>(state, mGame);
            } else if (2 == type) {
                JSONArray array = object.optJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    CollectArticleBean bean = new CollectArticleBean(array.optJSONObject(i));
                    mArticle.add(bean);
                }
                return new KeyValuePair<>(200, mArticle);
            } else {
                return ERROR;
            }

        } else {
            return ERROR;
        }
    }
}
