/*
 * Loads a user's saved addresses in pages. Unlike most requests, userId comes from the caller
 * instead of UserManager. generateParams sends "User/getAddress" with userId, start and size.
 * parseResult converts each data entry into an Address appended to mDatas and sets mSetted when at
 * least one address reports setted. It returns the list with key 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：用户-地址接口
 */

public class ProtocolHomePageAddress extends ProtocolBase {
    private final String actionName = "User/getAddress";
    /**
     * Appended to and never cleared; it is the same list that parseResult returns.
     */
    public List<Address> mDatas = new ArrayList<>();
    /**
     * Only ever switched on: once any parsed address has setted true it stays true. Example:
     * entries with setted false, true, false give true.
     */
    public boolean mSetted = false;
    /**
     * A null userId is dropped from the request, because org.json removes keys that are put with
     * null.
     */
    private String userId = null;
    private int start;
    private int size;

    public ProtocolHomePageAddress(Context context, String userId, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.userId = userId;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject subObject = new JSONObject();
        try {
            subObject.put("userId", userId);
            subObject.put("start", start);
            subObject.put("size", size);
            object.put("action", actionName);
            object.put("params", subObject);
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (null == result || result.length() != 1) {
            return ERROR;
        }

        JSONObject JSONObject = result.optJSONObject(0);
        int state = JSONObject.optInt("state");
        switch (state) {
            case 200:
                JSONArray games = JSONObject.optJSONArray("data");
                // A missing data array leaves the list empty and still returns success.
                if (games != null) {
                    for (int i = 0; i < games.length(); i++) {
                        Address info = new Address(games.optJSONObject(i));
                        boolean isSetted = info.setted;
                        if (isSetted) {
                            mSetted = isSetted;
                        }
                        mDatas.add(info);
                    }
                }
                // The key is the literal 200, which equals state inside this branch.
                return new KeyValuePair<Integer, List<Address>>(Integer.valueOf(200), mDatas);
            default:
                return ERROR;
        }
    }

}
