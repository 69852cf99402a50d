/*
 * Fetches the entries of the 赚钱攻略 guide. The request holds only the action "Earn/cursory", with no
 * params. parseResult turns each entry of the data array into an EarnCursory appended to mData and
 * returns the list with key 200. Any other state returns ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.EarnCursory;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：赚钱攻略
 */

public class ProtocolMainEarnCursory extends ProtocolBase {
    private final String actionName = "Earn/cursory";
    /**
     * Appended to and never cleared; it is the same list that parseResult returns.
     */
    public List<EarnCursory> mData = new ArrayList<>();

    public ProtocolMainEarnCursory(Context context, IProtocolListener listener) {
        super(context, listener);

    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject JSONObject = new JSONObject();
        try {
            JSONObject.put("action",actionName);
            jsonArray.put(JSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        // Exactly one reply object is expected; an empty array or any other length returns ERROR.
        if (null == result || result.length() != 1) {
            return ERROR;
        }

        JSONObject jsonObject = result.optJSONObject(0);
        int state = jsonObject.optInt("state");
        switch (state){
            case 200:
                JSONArray array = jsonObject.optJSONArray("data");
                // A missing data array gives an empty list that is still returned with 200.
                if (array!=null){
                    // j caches the array length so it is read only once.
                    for (int i = 0,j=array.length();i<j;i++){
                        EarnCursory earnCursory = new EarnCursory(array.optJSONObject(i));
                        mData.add(earnCursory);
                    }
                }
                return new KeyValuePair<Integer,List<EarnCursory>>(Integer.valueOf(200),mData);
            default:
                // Non-200 replies give no message to the caller, only ERROR.
                return ERROR;
        }

    }

}
