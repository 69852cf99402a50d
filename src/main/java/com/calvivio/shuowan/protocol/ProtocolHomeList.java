/*
 * Fetches one home-screen game section, chosen by type, together with its ad and title.
 * generateParams sends "Game/getBestGame" with type, start, size and the caller's
 * installed-package array. parseResult collects data.list into mFirstData, builds mAdBeanFirst
 * from data.ad, and packs both with data.title into a GameAndADBean that is returned with the
 * state. A 200 reply without a data object counts as failure, while a missing list still succeeds
 * with an empty game list.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GameAndADBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：首页 T台精选，游戏数据, 最新上线
 */

public class ProtocolHomeList extends ProtocolBase {
    /**
     * The action name is the same for every type; only the type parameter selects the section.
     */
    private final String actionName = "Game/getBestGame";
    /**
     * 当日热游
     */
    public static final int TYPE_CURRENT_HOT = 1;
    /**
     * 热游榜
     */
    public static final int TYPE_HOT_GAME = 2;
    /**
     * 明星游戏
     */
    public static final int TYPE_STAR_GAME = 3;
    /**
     * 最新首发
     */
    public static final int TYPE_FIRST = 4;
    /**
     * 最新上线
     */
    public static final int TYPE_LATEST_ONLINE = 5;
    /**
     * 可能的值如下
     * type:
     * 1:今日推荐
     * 2:热门游戏
     * 3:明星游戏
     * 4:最新超V首秀
     * 5：最新上线
     */
    private int type;
    private int start;
    private int size;
    /**
     * Appended to by parseResult and never cleared here; the returned GameAndADBean holds this
     * same list.
     */
    public ArrayList<BaseGameInfoBean> mFirstData = new ArrayList<>();
    public AdBean mAdBeanFirst;
    /**
     * Sent as the packageName parameter exactly as given; org.json drops a key whose value is put
     * as null, so a null array leaves packageName out of the request.
     */
    public JSONArray mInstallPkgs;
    public String mTitle;

    public ProtocolHomeList(Context context, int type, JSONArray installPkgs, int start, int size, IProtocolListener listener) {
        super(context, listener);
        // type is expected to be one of the TYPE_ constants, 1 to 5, but it is sent without any
        // check.
        this.type = type;
        this.start = start;
        this.size = size;
        this.mInstallPkgs = installPkgs;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject subObject = new JSONObject();
        try {
            subObject.put("type", type);
            subObject.put("start", start);
            subObject.put("size", size);
            // The package array is nested as a JSON array inside params, not joined into a string.
            subObject.put("packageName", mInstallPkgs);
            object.put("action", actionName);
            object.put("params", subObject);
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (null == result || result.length() != 1) {
            return ERROR;
        }

        // The local variable named JSONObject shadows the class name only in expressions, so
        // JSONObject.optJSONObject below reads this reply while declarations still use the type.
        JSONObject JSONObject = result.optJSONObject(0);
        int state = JSONObject.optInt("state");
        switch (state) {
            case 200:
                JSONObject obj = JSONObject.optJSONObject("data");
                // A 200 reply with no data object returns ERROR instead of an empty section.
                if (obj == null) {
                    return ERROR;
                }
                JSONArray games = obj.optJSONArray("list");
                // A missing list leaves mFirstData empty, yet the call still succeeds with the ad
                // and title.
                if (games != null) {
                    for (int i = 0; i < games.length(); i++) {
                        BaseGameInfoBean info = new BaseGameInfoBean(games.optJSONObject(i));
                        mFirstData.add(info);
                    }
                }

                // The AdBean is built even when "ad" is absent, in which case optJSONObject hands
                // it null.
                mAdBeanFirst = new AdBean(obj.optJSONObject("ad"));
                GameAndADBean bean = new GameAndADBean();
                bean.gameList = mFirstData;
                bean.adBean = mAdBeanFirst;
                // optString yields an empty string rather than null when title is missing.
                bean.title = obj.optString("title");
                return new KeyValuePair<Integer, GameAndADBean>(Integer.valueOf(state), bean);
            default:
                return ERROR;
        }

    }

}
