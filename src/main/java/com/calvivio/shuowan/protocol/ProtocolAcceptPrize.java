/*
 * Submits a prize claim, with recipient name, phone, mailing address and activity id, under the
 * "Activity/accept" action. generateParams adds the current user id from UserManager and wraps
 * everything as the only object of the request array. parseResult hands back the reply's state and
 * msg as a pair, whatever the state is.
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
 * 领取奖品接口
 *
 */
public class ProtocolAcceptPrize extends ProtocolBase{

    private String name,phone,address,activityId;

    private final String action = "Activity/accept";

    /**
     * 领取奖品接口
     * @param mContext
     * @param name 收件人
     * @param phone 手机号
     * @param address 邮寄地址
     * @param aId 活动id
     * @param mProtocolListener
     */
    public ProtocolAcceptPrize(Context mContext, String name, String phone, String address, String aId,
                               IProtocolListener mProtocolListener) {
        super(mContext, mProtocolListener);
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.activityId = aId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // The user id is read when the request is built, not when the object is constructed,
            // so it reflects the user signed in at that moment.
            mParamsJsonObject.put("userId", UserManager.getInst().getUserId());
            mParamsJsonObject.put("name", name);
            mParamsJsonObject.put("phone", phone);
            mParamsJsonObject.put("address", address);
            mParamsJsonObject.put("activityId", activityId);

            mSubJsonObject.put("action", action);
            mSubJsonObject.put("params", mParamsJsonObject);

            mJsonArray.put(mSubJsonObject);
        } catch (JSONException e) {
            // If a put fails the exception is only printed, and the array is returned without the
            // request object.
            e.printStackTrace();
        }
        return mJsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        // No state is checked here: a 200 reply and a failure both come back as a (state, msg)
        // pair, so callers must inspect the key; only a null reply or one whose length is not one
        // becomes ERROR.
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
