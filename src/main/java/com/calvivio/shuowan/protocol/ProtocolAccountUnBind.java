/*
 * Removes a bound Alipay account or bank card from the current user through "Account/unBind". The
 * type chooses the kind, using ALIPAY or BANK, and accountId names the account; both are sent with
 * the user id from UserManager. parseResult returns the reply's state and msg as a pair for any
 * state, and ERROR when the reply is null or not exactly one element.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑用户的支付宝或银行卡账户
 */
public class ProtocolAccountUnBind extends ProtocolBase{

    /**
     * The values callers should pass as type; the constructor does not check the value, so any int
     * is sent unchanged.
     */
    public static final int ALIPAY = 0;
    public static final int BANK = 1;

    private int type;

    private String accountId;

    private final String action = "Account/unBind";

    /**
     * @param context
     * @param type 需要解绑的账户类型。0=支付宝，1=银行卡
     * @param accountId 需要解绑的账户id
     * @param mProtocolListener
     */
    public ProtocolAccountUnBind(Context context, int type, String accountId, IProtocolListener mProtocolListener) {
        super(context, mProtocolListener);
        this.type = type;
        this.accountId = accountId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // The user id is read from UserManager at build time.
            mParamsJsonObject.put("uId", UserManager.getInst().getUserId());
            mParamsJsonObject.put("type", type);
            mParamsJsonObject.put("accountId", accountId);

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
            // Success and failure states both arrive here as a pair, so callers check the key for
            // 200.
            return new KeyValuePair<Integer, Object>(state, msg);
        } else {
            return ERROR;
        }
    }

}
