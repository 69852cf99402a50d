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
        // Request shape: [{"action": "Game/activateVoucher", "params": {userId, voucherId}}]. If
        // building throws, the exception is printed and the returned array may be empty.
        JSONArray tArray = new JSONArray();
        JSONObject oParams = new JSONObject();
        JSONObject oP = new JSONObject();
        try {
            oParams.put("action", action);

            oP.put("userId", UserManager.getInst().getUserId());
            oP.put("voucherId", voucherId);

            oParams.put("params", oP);
            tArray.put(oParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        // Guard first: anything but a single-element array is ERROR. Otherwise state and msg are
        // passed through unchecked.
        if (jsonArray == null || jsonArray.length() != 1) {
            return ERROR;
        }
        JSONObject oRe = jsonArray.optJSONObject(0);
        int state = oRe.optInt("state");
        String msg = oRe.optString("msg");
        return new KeyValuePair<Integer, Object>(state, msg);
    }
}
