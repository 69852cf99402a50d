/*
 * Fetches the signed-in user's earnings summary. generateParams wraps the current userId under the
 * "Earn/gold" action, and parseResult reads today's earnings, balance and gold count from a 200
 * reply into the public fields. Only the gold count travels in the returned pair, so callers who
 * need the other two values read the fields after parsing.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMainEarnGold extends ProtocolBase {

    private final String actionName = "Earn/gold";

    public double mTodyEarn;// 今日收益
    public double mBalance;// 可用余额
    public int mSumGold;// 可用金币

    public ProtocolMainEarnGold(Context context, IProtocolListener protocolListener) {
        super(context, protocolListener);
        // Java already starts these fields at 0; the explicit reset means any read before a
        // successful parse, or after an error reply, sees 0.
        mTodyEarn = 0;
        mBalance = 0;
        mSumGold = 0;
    }

    @Override
    public JSONArray generateParams() {

        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        JSONObject params = new JSONObject();
        try {

            params.put("userId", UserManager.getInst().getUserId());

            obj.put("action", actionName);
            obj.put("params", params);
            array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray data) {
        // Anything but a single-entry reply is treated as a failure before any field is touched.
        if (data == null || data.length() != 1) {
            return ERROR;
        }

        JSONObject jObj = data.optJSONObject(0);

        int state = jObj.optInt("state");
        if (state == 200) {
            JSONObject dataObj = jObj.optJSONObject("data");

            // The server sends these values as text, so they are parsed explicitly; all three must
            // be numeric strings, because parseDouble and parseInt throw on anything else.
            mTodyEarn = Double.parseDouble(dataObj.optString("today"));
            mBalance = Double.parseDouble(dataObj.optString("balance"));
            mSumGold = Integer.parseInt(dataObj.optString("sum"));

            // The key 200 marks success and the value is the integer gold count; the other two
            // values stay in the fields.
            return new KeyValuePair<Integer, Integer>(200, mSumGold);
        } else {
            return ERROR;
        }
    }
}
