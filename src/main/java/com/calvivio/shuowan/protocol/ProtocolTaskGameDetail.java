/*
 * Fetches the task details for one game. generateParams wraps the action name and a params object
 * into a one-element JSON array; the params hold the game id and the current user id from
 * UserManager. parseResult reads back a one-element reply. Only a state of 200 gives a result: a
 * pair of 200 and a TaskGameDetailBean built from the "data" object. That bean is also kept in
 * mTaskGameDetailBean for later reads.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.TaskGameDetailBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolTaskGameDetail extends ProtocolBase {

    private final String actionName = "Game/taskGameDetail";

    private String gameId;
    public TaskGameDetailBean mTaskGameDetailBean;

    public ProtocolTaskGameDetail(Context context, String gameId,
                                  IProtocolListener listener) {
        super(context, listener);
        this.gameId = gameId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray allParams = new JSONArray();

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("action", actionName);
            JSONObject js = new JSONObject();
            js.put("gameId", gameId);
            // The user id is read when the request is built, not in the constructor, so it matches
            // whoever is logged in when the request goes out.
            js.put("userId", UserManager.getInst().getUserId());
            requestJson.put("params", js);
            allParams.put(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allParams;
    }

    @Override
    public Object parseResult(JSONArray results) {
        // The request carries exactly one action, so a reply that is null or not exactly one
        // element long is treated as failure, such as an empty or two-element array.
        if (results == null || results.length() != 1) {
            return ERROR;
        }
        JSONObject result = results.optJSONObject(0);
        int state = result.optInt("state");
        if (state == 200) {
            mTaskGameDetailBean = new TaskGameDetailBean(result.optJSONObject("data"));
            return new KeyValuePair<>(200, mTaskGameDetailBean);
        }
        return ERROR;
    }

}
