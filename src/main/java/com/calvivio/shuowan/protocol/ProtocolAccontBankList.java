/*
 * Fetches one page of the current user's bound bank cards through "Account/getBankList".
 * generateParams sends the user id from UserManager along with the start position and page size.
 * On state 200, parseResult appends one AccountBankBean per "data" entry to mList and returns a
 * pair of 200 and that list. Any other state, a missing "data" array, or a reply that is not a
 * one-element array returns ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.AccountBankBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户绑定的银行卡列表
 *
 */
public class ProtocolAccontBankList extends ProtocolBase{

    /**
     * Created in the constructor and filled only by parseResult; callers get this same list object
     * in the result pair.
     */
    public List<AccountBankBean> mList;

    /**
     * Sent unchanged as "start" and "size"; no range check is made here.
     */
    private int start,size;

    private final String action = "Account/getBankList";

    /**
     * @param context
     * @param start 起始位置
     * @param size 每页显示的数量
     * @param mProtocolListener
     */
    public ProtocolAccontBankList(Context context, int start, int size, IProtocolListener mProtocolListener) {
        super(context, mProtocolListener);
        this.mList = new ArrayList<>();
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // The user id comes from UserManager when the request is built.
            mParamsJsonObject.put("uId", UserManager.getInst().getUserId());
            mParamsJsonObject.put("start", start);
            mParamsJsonObject.put("size", size);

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
            if (state == 200) {
                JSONArray array = mJsonResult.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        AccountBankBean bean = new AccountBankBean(array.optJSONObject(i));
                        mList.add(bean);
                    }
                } else {
                    // A 200 reply without a "data" array counts as a failure, whereas an empty
                    // array yields success with an empty list.
                    return ERROR;
                }
                return new KeyValuePair<Integer, Object>(200, mList);
            } else {
                return ERROR;
            }
        } else {
            return ERROR;
        }
    }
}
