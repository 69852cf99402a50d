/*
 * Loads a page of the user's exchange records from Earn/record. The window is set by start and
 * size, and the user id is read from UserManager when params are built. parseResult requires state
 * 200, converts each data entry into an ExchageRecordBean appended to the public mList, and
 * returns that list.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ExchageRecordBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换记录
 */
public class ProtocolExchageRecod extends ProtocolBase {
    private final String action = "Earn/record";
    public ArrayList<ExchageRecordBean> mList=new ArrayList<>();
    private int start,size;
    public ProtocolExchageRecod(Context context, int start, int size,IProtocolListener listener) {
        super(context, listener);
        this.start=start;
        this.size=size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("uId", UserManager.getInst().getUserId());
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
        // Any other state, including a missing one read as 0, ends in ERROR before mList is
        // touched.
        if (json.optInt("state") != 200)
            return ERROR;
        JSONArray array=json.optJSONArray("data");
        // The null test sits in the loop condition, so an absent data array still succeeds. The
        // list is returned as it was, empty on a fresh instance.
        for (int i = 0; array != null && i < array.length(); i++) {
            mList.add(new ExchageRecordBean(array.optJSONObject(i)));
        }
        return new KeyValuePair(200, mList);
    }
}
