/*
 * Activates one voucher for the current user through "Game/activateVoucher", sending the user id
 * and the voucher id. parseResult rejects a null reply or one not holding exactly one element with
 * ERROR, and otherwise returns the reply's state and msg as a pair, leaving the success check to
 * the caller.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激活代金卷
 *
 */
public class ProtocolActivatedVouchers extends ProtocolBase{

    private final String action = "Game/activateVoucher";
    private String voucherId;

    /**
     * 激活代金卷接口
     * @param voucherId 代金卷id
     * @param mIProtocolListener
     */
    public ProtocolActivatedVouchers(Context mContext, String voucherId, IProtocolListener mIProtocolListener) {
        super(mContext, mIProtocolListener);
        this.voucherId = voucherId;
    }


    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject oParams = new JSONObject();
        JSONObject paramsObject = new JSONObject();
        // Any Exception is caught, not only JSONException, so whatever is thrown while building,
        // including from UserManager, is printed and the array is returned without the request
        // object.
        try {
            oParams.put("action", action);

            paramsObject.put("userId", UserManager.getInst().getUserId());
            paramsObject.put("voucherId", voucherId);

            oParams.put("params", paramsObject);
            array.put(oParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() != 1) {
            return ERROR;
        }
        JSONObject resultObject = jsonArray.optJSONObject(0);
        int state = resultObject.optInt("state");
        String msg = resultObject.optString("msg");
        // No state check: a failure state is returned as a pair just like 200.
        return new KeyValuePair<Integer, Object>(state, msg);
    }
}
