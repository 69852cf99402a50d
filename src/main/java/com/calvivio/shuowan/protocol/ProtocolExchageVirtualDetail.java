/*
 * Fetches the details of one virtual item through Goods/virtualDetail, sending the current user id
 * and the item pId. parseResult accepts only state 200. It wraps the data object in an
 * ExchangeVirtualDetailBean held in the public mBean and returns it paired with the state.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ExchangeVirtualDetailBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 虚拟物品兑换详情
 */
public class ProtocolExchageVirtualDetail extends ProtocolBase {
    private final String action = "Goods/virtualDetail";
    /**
     * Written only by parseResult, so read it after a successful reply.
     */
    public ExchangeVirtualDetailBean mBean;
    private String pId;

    public ProtocolExchageVirtualDetail(Context context, String pId, IProtocolListener listener) {
        super(context, listener);
        this.pId = pId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("uId", UserManager.getInst().getUserId());
            mapParams.put("pId", pId);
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
        // On 200 the pair is returned even without data; in that case mBean is left unchanged and
        // may be null. Every other state gives ERROR.
        if (state == 200) {
            JSONObject object = json.optJSONObject("data");
            if (object != null) {
                mBean = new ExchangeVirtualDetailBean(object);
            }
            return new KeyValuePair(state, mBean);
        } else {
            return ERROR;
        }
    }
}
