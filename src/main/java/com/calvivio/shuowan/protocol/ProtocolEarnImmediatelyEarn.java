/*
 * Fetches one page of the earn-coins task list via Earn/immediatelyEarn and turns it into
 * ImmediatelyEarnBean objects. The constructor fixes the list type and the page window (start,
 * size), and generateParams sends them. It adds the current user id from UserManager only for the
 * in-progress type. parseResult succeeds only on state 200 with a data array; it appends the beans
 * to the public mData list and returns that same list in the pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即赚金币列表
 */
public class ProtocolEarnImmediatelyEarn extends ProtocolBase {
    private final String action = "Earn/immediatelyEarn";
    public static final int TYPE_DEMO_ALL = 0;// 所有赚金币
    public static final int TYPE_UNDERWAY = 1;// 进行中赚金币
    public static final int TYPE_DEMO_NEW = 2;
    private int type, size, start;
    /**
     * Filled by parseResult. Entries are added, not replaced, so parsing twice on one instance
     * leaves both pages in the list.
     */
    public ArrayList<ImmediatelyEarnBean> mData = new ArrayList<>();

    public ProtocolEarnImmediatelyEarn(Context context, int type, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.type = type;
        this.size = size;
        this.start = start;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();// 发送数据
        JSONObject mapParams = new JSONObject();
        try {
            // For example, type 1 with start 0 and size 10 sends userId, type 1, start 0 and size
            // 10. Types 0 and 2 send only the last three.
            if (TYPE_UNDERWAY == type) {
                mapParams.put("userId", UserManager.getInst().getUserId());
            }
            mapParams.put("type", type);
            mapParams.put("start", start);
            mapParams.put("size", size);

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
        int status = json.optInt("state");
        if (200 == status) {

            JSONArray array = json.optJSONArray("data");
            if (null == array) {
                return ERROR;
            }
            for (int i = 0; i < array.length(); i++) {
                ImmediatelyEarnBean bean = new ImmediatelyEarnBean(array.optJSONObject(i));
                mData.add(bean);
            }
            return new KeyValuePair(status, mData);
        }
        return ERROR;
    }
}
