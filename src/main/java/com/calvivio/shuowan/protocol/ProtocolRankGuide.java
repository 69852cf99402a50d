/*
 * Requests a page of the wealth-rank guide for the current user and collects the entries as
 * ImmediatelyEarnBean objects. generateParams reads the user id from UserManager when the request
 * is built, not when the object is created. parseResult appends each parsed entry to the public
 * mData list. It returns that list with the state only when the state is 200 and a "data" array
 * exists. Every other case yields ProtocolBase.ERROR.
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

public class ProtocolRankGuide extends ProtocolBase {

    private final String actionName = "WealthRank/rankGuide";

    /**
     * Filled by parseResult and never cleared, so parsing a second reply on the same instance
     * appends to the earlier entries.
     */
    public ArrayList<ImmediatelyEarnBean> mData = new ArrayList<ImmediatelyEarnBean>();
    private int size;
    /**
     * start and size are the paging values and are sent as they are.
     */
    private int start;

    public ProtocolRankGuide(Context context, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.size = size;
        this.start = start;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();

        try {
            params.put("userId", UserManager.getInst().getUserId());
            params.put("start", start);
            params.put("size", size);
            json.put("action", actionName);
            json.put("params", params);

            jsonArray.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() != 1) {
            return ProtocolBase.ERROR;
        }

        JSONObject json = jsonArray.optJSONObject(0);
        int state = json.optInt("state");
        // Only 200 counts as success. Any other state, including 0 from a missing key, falls
        // through to ERROR.
        if (state == 200) {
            JSONArray dataArr = json.optJSONArray("data");
            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    ImmediatelyEarnBean item = new ImmediatelyEarnBean(dataArr.optJSONObject(i));
                    mData.add(item);
                }
                // The returned pair holds the same list object as mData, so later changes to mData
                // show through it.
                return new KeyValuePair<Integer, ArrayList<ImmediatelyEarnBean>>(state, mData);
            }
        }
        return ProtocolBase.ERROR;
    }

}
