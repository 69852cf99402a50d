/*
 * Sends a collect or remove-collect request under "User/doCollect" for a game/guide or an
 * article/review, and reads back the resulting counts. The request carries the user id, the
 * collect type and the id of the referenced item. On state 200 parseResult copies collectedNum,
 * isCollect and rewordCoin from "data" into public fields, and shows a coin toast when the reward
 * is positive. Every single-element reply then returns the state and "msg" as a pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;
import android.util.Log;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CoinRewordToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移除我的网游/攻略收藏，或收藏文章/评测
 */
public class ProtocolRemovedMyCollect extends ProtocolBase {

    private final String actionName = "User/doCollect";

    private String userId;
    public int mNumber;// 收藏返回收藏人数
    public int mIsCollect;//是否收藏
    /**
     * Coins awarded by this action, read as 0 when absent. Only a value above 0 triggers the
     * toast.
     */
    public int mRewordCoin;
    /**
     * type:(数字型)收藏类型:1=网游攻略/网游, 2=文章/评测
     */
    public final static int TYPE_GAME = 1;
    public final static int TYPE_ARTICLE = 2;

    private int collectType;
    private String refId;

    /**
     * @param userId     用户Id
     * @param collectType     收藏类型  1=网游攻略/网游, 2=文章/评测
     * @param refId 对应信息id
     * @param listener
     */
    public ProtocolRemovedMyCollect(Context context, String userId, int collectType, String refId,
                                    IProtocolListener listener) {
        super(context, listener);
        this.userId = userId;
        this.collectType = collectType;
        this.refId = refId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
            // Use ProtocolCollect.TYPE_GAME (1) or TYPE_WEN_ZHANG (2).
            params.put("type", collectType);
            params.put("refId", refId);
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
        // Logs the whole raw reply at error level under the tag "TAG" before it is parsed.
        Log.e("TAG", "收藏 : " + jsonArray.toString());
        JSONObject json = jsonArray.optJSONObject(0);
        int state = json.optInt("state");
        // For non-200 states the public fields are left untouched, so they keep their defaults or
        // values from an earlier reply on this instance.
        if (state == 200) {
            JSONObject dataJSON = json.optJSONObject("data");
            mNumber = dataJSON.optInt("collectedNum");
            mIsCollect = dataJSON.optInt("isCollect");
            mRewordCoin = dataJSON.optInt("rewordCoin");//奖励金币
            if (mRewordCoin > 0) {//接口返回奖励金币,弹出提示
                CoinRewordToastUtils.showCoinRewordToast(mRewordCoin);
            }
        }
        // Success and failure return the same pair shape, so callers tell them apart by the state
        // value alone.
        return new KeyValuePair<Integer, String>(state, json.optString("msg"));
    }
}
