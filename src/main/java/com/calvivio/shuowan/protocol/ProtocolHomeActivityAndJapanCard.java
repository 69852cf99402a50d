/*
 * Fetches the card data for the home screen. The request names only the action and sends an empty
 * params object. On state 200 with a data object, parseResult builds a CardBean from its card
 * entry, stores it in mCardData and returns it paired with 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.CardBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:获取首页活动与卡片数据
 */

public class ProtocolHomeActivityAndJapanCard extends ProtocolBase {

    private final String action = "Home/ActivityAndCard";
    public CardBean mCardData;

    public ProtocolHomeActivityAndJapanCard(Context context, IProtocolListener listener) {
        super(context, listener);
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // Here params is the outer request entry and object is the empty inner params, the
            // reverse of the naming in the other requests.
            params.put("action", action);
            params.put("params", object);
            array.put(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (null != result && result.length() == 1) {
            JSONObject data = result.optJSONObject(0);
            int state = data.optInt("state");
            if (200 == state){
                JSONObject dataObj = data.optJSONObject("data");
                // A 200 reply without data yields ERROR, while a data object without a card entry
                // still reaches CardBean.
                if (null != dataObj){
                    JSONObject cardObj = dataObj.optJSONObject("card");
                    mCardData = new CardBean(cardObj);
                    return new KeyValuePair<Integer, CardBean>(200, mCardData);
                }
            }
        }
        return ERROR;
    }
}
