/*
 * Fetches the details of one goods item for the current user. The request sends the user id from
 * UserManager as userId and the goods id as id. On state 200, parseResult builds a
 * GoodsDetailsBean from the data object, keeps it in mBean and returns it paired with the state.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GoodsDetailsBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:网络访问获取商品详情
 */
public class ProtocolGoodsDetails extends ProtocolBase {

    private final String action = "Goods/goodsDetails";
    private String goodsId;
    /**
     * Set only by a 200 reply; it stays null otherwise, including when parseResult returns ERROR.
     */
    public GoodsDetailsBean mBean;

    public ProtocolGoodsDetails(Context context, String goodsId, IProtocolListener listener) {
        super(context, listener);
        this.goodsId = goodsId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", UserManager.getInst().getUserId());
            params.put("id", goodsId);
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
                JSONObject dataObj = data.optJSONObject("data");
                // The data object goes to the bean even when the reply lacks it; no check is made
                // here.
                mBean = new GoodsDetailsBean(dataObj);
                return new KeyValuePair<Integer,GoodsDetailsBean>(state, mBean);
            }
        }
        return ERROR;
    }
}
