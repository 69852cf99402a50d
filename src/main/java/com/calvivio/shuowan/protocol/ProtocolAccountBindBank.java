/*
 * Binds a bank card to the current user via "Account/bindBank", sending the user id from
 * UserManager with the holder name, bank name, region, branch details and card number. parseResult
 * returns the reply's state and msg as a pair for any state, and ERROR only for a null reply or
 * one that does not hold exactly one element.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolAccountBindBank extends ProtocolBase{

    /**
     * Declared in a different order from the constructor parameters, which take userName first and
     * bankNum last; each value is sent under its own key, so only the argument order at the call
     * site matters, and swapping two String arguments still compiles.
     */
    private String bankNum,bankName,bankArea,bankDetail,userName;

    private final String action = "Account/bindBank";

    /**
     * @param context
     * @param userName 开户名
     * @param bankName 银行名称(建设银行等)
     * @param bankArea 银行省市(北京-北京)
     * @param bankDetail 银行开户行信息
     * @param bankNum 开户账号
     * @param mProtocolListener
     */
    public ProtocolAccountBindBank(Context context, String userName, String bankName, String bankArea, String bankDetail, String bankNum, IProtocolListener mProtocolListener) {
        super(context, mProtocolListener);
        this.bankNum = bankNum;
        this.bankName = bankName;
        this.bankArea = bankArea;
        this.bankDetail = bankDetail;
        this.userName = userName;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // The user id is read from UserManager when the request is built.
            mParamsJsonObject.put("uId", UserManager.getInst().getUserId());
            mParamsJsonObject.put("bankNum", bankNum);
            mParamsJsonObject.put("bankName", bankName);
            mParamsJsonObject.put("bankArea", bankArea);
            mParamsJsonObject.put("bankDetail", bankDetail);
            mParamsJsonObject.put("userName", userName);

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
            // A failure state is not turned into ERROR; it is returned as a pair with the server's
            // message.
            return new KeyValuePair<Integer, Object>(state, msg);
        } else {
            return ERROR;
        }
    }

}
