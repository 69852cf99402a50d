/*
 * Searches games by keyword, with paging, under "Search/searchGame", sending the current user id
 * read from UserManager when the request is built. On state 200 parseResult treats "data" as an
 * object holding a "list" array and a "rewordCoin" count. A positive reward refreshes the user's
 * gold through UserManager and shows a coin toast before the list is parsed. Each "list" element
 * becomes a RemindBean appended to mGameInfoBeans, which is returned paired with 200. A missing
 * list or a non-200 state returns the state and the message instead.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.RemindBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CoinRewordToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSearchGame extends ProtocolBase {

    private String actionName = "Search/searchGame";

    /**
     * Never cleared, so a second parse on this instance appends to the first results.
     */
    public ArrayList<RemindBean> mGameInfoBeans = new ArrayList<RemindBean>();
    private int start;
    private int size;
    private String keywords;
    /**
     * Holds the reward from the last 200 reply, and is set to 0 when the key is absent.
     */
    public int mRewordCoin;

    public ProtocolSearchGame(Context context, String keywords, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.start = start;
        this.size = size;
        this.keywords = keywords;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", UserManager.getInst().getUserId());
            params.put("start", start);
            params.put("size", size);
            params.put("keywords", keywords);
            json.put("action", actionName);
            json.put("params", params);
            jsonArray.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() != 1) {
            return ProtocolBase.ERROR;
        }
        JSONObject json = jsonArray.optJSONObject(0);
        int state = json.optInt("state");
        if (state == 200) {
            JSONObject dataJson = json.optJSONObject("data");
            // An empty object replaces a missing "data", so the reads below give null and 0
            // instead of dereferencing null.
            if (dataJson == null) dataJson = new JSONObject();
            JSONArray dataArr = dataJson.optJSONArray("list");
            mRewordCoin = dataJson.optInt("rewordCoin");
            if (mRewordCoin > 0) {//奖励返回更新厚钻
                UserManager.getInst().updateUserGold();
                CoinRewordToastUtils.showCoinRewordToast(mRewordCoin);
            }
            // The reward is handled before this check. For example, data {"rewordCoin":5} with no
            // list still refreshes gold and shows the toast, then returns (200, msg).
            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    RemindBean item = new RemindBean(dataArr.optJSONObject(i));
                    mGameInfoBeans.add(item);
                }
                return new KeyValuePair<Integer, ArrayList<RemindBean>>(200, mGameInfoBeans);
            }
            return new KeyValuePair<Integer, String>(state, json.optString("msg"));
        }
        return new KeyValuePair<Integer, String>(state, json.optString("msg"));
    }
}
