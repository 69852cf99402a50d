/*
 * Creates or updates a delivery address. The type string picks the action: "1" sends
 * "User/updateAddress" and adds addressId, "0" sends "User/submitAddress" without it. The user id
 * comes from the constructor rather than UserManager. parseResult returns the reply's state and
 * msg as a pair for any state, and ERROR for a null reply or one that does not hold exactly one
 * element.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建收货人地址
 *
 */
public class ProtocolAddress extends ProtocolBase{

    /**
     * Compared as text with equals in generateParams, so callers must pass the strings "0" or "1",
     * not a number.
     */
    private String type;
    private String userId;
    private String realname;
    private String mobile;
    private String address;
    private String addressId;

    private final String submitAction = "User/submitAddress";
    private final String updateAction = "User/updateAddress";

    /**
     * 创建收货人地址
     * @param type 0:新增 1:修改地址
     * @param userId 用户id
     * @param realname 真实姓名
     * @param mobile 手机号
     * @param address 地址详情
     * @param addressId 地址id(修改必传)
     * @param mProtocolListener
     */
    public ProtocolAddress(Context context, String type, String userId, String realname, String mobile, String address, String addressId, IProtocolListener mProtocolListener) {
        super(context, mProtocolListener);
        this.type = type;
        this.userId = userId;
        this.realname = realname;
        this.mobile = mobile;
        this.address = address;
        this.addressId = addressId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // Taken from the constructor argument, unlike most protocols, which read the user from
            // UserManager.
            mParamsJsonObject.put("userId", userId);
            mParamsJsonObject.put("realname", realname);
            mParamsJsonObject.put("mobile", mobile);
            mParamsJsonObject.put("address", address);

            // The shared fields are already in params, so both actions carry userId, realname,
            // mobile and address; for type "1" the request also carries addressId and the update
            // action, for type "0" only the submit action is set.
            if ("1".equals(type)) {//0:新增 1:修改地址
                mParamsJsonObject.put("addressId", addressId);
                mSubJsonObject.put("action", updateAction);
            } else if ("0".equals(type)) {
                mSubJsonObject.put("action", submitAction);
            }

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
            // Success is not judged here; callers read the state key of the pair.
            return new KeyValuePair<Integer, Object>(state, msg);
        } else {
            return ERROR;
        }
    }

}
