/*
 * Performs the daily sign-in for the current user through User/everyDaySign, sending only the user
 * id under the key uId. parseResult logs the raw reply and accepts only a state of 200. It builds
 * an EveryDaySignBean from the data object into the public mBean field, which it also returns in
 * the pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;
import android.util.Log;

import com.calvivio.shuowan.bean.EveryDaySignBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class ProtocolEveryDaySign extends ProtocolBase {
    private final String action = "User/everyDaySign";
    public EveryDaySignBean mBean;

    public ProtocolEveryDaySign(Context context, IProtocolListener listener) {
        super(context, listener);
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("uId", UserManager.getInst().getUserId());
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
        // Logged before the null check, so a null reply is logged as the text null.
        Log.e("signnn", "" + jsonArray);
        if (jsonArray == null || jsonArray.length() != 1) {
            return ERROR;
        }
        Log.e("signnn", "" + jsonArray.toString());
        JSONObject json = jsonArray.optJSONObject(0);
        if (json.optInt("state") == 200) {
            JSONObject object=json.optJSONObject("data");
           // When data is missing the bean is not rebuilt. The pair then carries whatever mBean
           // held before, which is null on a fresh instance.
           if(object!=null){
               mBean=new EveryDaySignBean(json.optJSONObject("data"));
           }
            return new KeyValuePair(200, mBean);
        }
        return ERROR;
    }
}
