/*
 * Requests the detail record for one game. generateParams sends the current userId and the given
 * gameId under "Game/normalDetail", and parseResult turns a 200 reply's "data" object into a
 * NormalGameDetailBean, returned as the value of a pair keyed 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.NormalGameDetailBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolNormalGameDetail extends ProtocolBase {
    private String actionName = "Game/normalDetail";
    private String gameId;

    public ProtocolNormalGameDetail(Context context, String gameId, IProtocolListener protocolListener) {
        super(context, protocolListener);
        this.gameId = gameId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();

        JSONObject params = new JSONObject();
        try {
            params.put("action", actionName);
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("userId", UserManager.getInst().getUserId());
            paramsObject.put("gameId", gameId);

            params.put("params", paramsObject);

            array.put(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * The bean is kept only inside this class; callers receive it through the returned pair.
     */
    private NormalGameDetailBean detail;

    @Override
    public Object parseResult(JSONArray data) {
        if (data == null || data.length() != 1) {
            return ERROR;
        }

        JSONObject obj = data.optJSONObject(0);

        int state = obj.optInt("state");

        if (state == 200) {
            // optJSONObject gives null when "data" is absent, and that null goes straight to the
            // bean constructor.
            detail = new NormalGameDetailBean(obj.optJSONObject("data"));
            return new KeyValuePair<Integer, NormalGameDetailBean>(200, detail);
        } else {
            return ERROR;
        }
    }

}
