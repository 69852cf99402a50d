/*
 * Gets one page of score goods ranked by rankType and turns each into a HOTGift. The request fixes
 * goodtype at 1 and adds rankType, start and size. On state 200, parseResult appends the items to
 * mDataList and returns that list paired with the state.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 获取积分商品列表
 */
public class ProtocolGreatChange extends ProtocolBase {
    private final String action = "User/getScoreGoods";
    private int rankType;
    private int start, size;
    public ArrayList<HOTGift> mDataList = new ArrayList<HOTGift>();

    public ProtocolGreatChange(Context context, int rankType, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.rankType = rankType;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("rankType", rankType);
            // goodtype is always 1, so only that kind of goods is requested, whatever the caller
            // passes.
            params.put("goodtype", 1);
            params.put("start", start);
            params.put("size",size);
            object.put("action", action);
            object.put("params", params);
            array.put(object);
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
            if (200 == state) {
                JSONArray dataArray = data.optJSONArray("data");
                // The null test sits in the loop condition, so a 200 reply without a data array
                // returns the list with nothing added rather than ERROR.
                for (int i = 0; dataArray != null && i < dataArray.length(); i++){
                    // mDataList is not reset between parses, so one instance keeps adding items.
                    mDataList.add(new HOTGift(dataArray.optJSONObject(i)));
                }
                return new KeyValuePair<Integer,ArrayList<HOTGift>>(state, mDataList);
            }
        }
        return ERROR;
    }
}
