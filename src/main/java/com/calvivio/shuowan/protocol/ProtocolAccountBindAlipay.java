/*
 * Binds an Alipay account to the current user via "Account/bindAlipay", sending the user id from
 * UserManager with the account number and the real name on the account. parseResult returns the
 * reply's state and msg as a pair without judging the state, so callers decide success from the
 * key; a null reply, or one whose length is not one, gives ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolAccountBindAlipay extends ProtocolBase{

    /**
     * Hold the constructor values unchanged; they are only read in generateParams.
     */
    private String accountNum,name;

    private final String action = "Account/bindAlipay";

    /**
     * @param context
     * @param accountNum 支付宝账户
     * @param name 账号实名
     * @param mProtocolListener
     */
    public ProtocolAccountBindAlipay(Context context, String accountNum, String name, IProtocolListener mProtocolListener) {
        super(context, mProtocolListener);
        this.accountNum = accountNum;
        this.name = name;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // The user id is taken from UserManager at build time, not from the caller.
            mParamsJsonObject.put("uId", UserManager.getInst().getUserId());
            mParamsJsonObject.put("accountNum", accountNum);
            mParamsJsonObject.put("name", name);

            mSubJsonObject.put("action", action);
            mSubJsonObject.put("params", mParamsJsonObject);

            mJsonArray.put(mSubJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() == 1) {
            JSONObject mJsonResult = jsonArray.optJSONObject(0);
            int state = mJsonResult.optInt("state");
            String msg = mJsonResult.optString("msg");
            return new KeyValuePair<Integer, Object>(state, msg);
        } else {
            return ERROR;
        }
    }

}
