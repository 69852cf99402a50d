/*
 * Sends a praise or step vote by one user on one post and reads back the server's state and
 * message. generateParams wraps uid, pid and the vote type under the "Forum/doSupport" action in a
 * one-element JSON array. parseResult expects a reply array of exactly one object and turns it
 * into a state/message pair. Any other reply shape yields ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPraiseOrStep extends ProtocolBase {

    private final String actionName = "Forum/doSupport";

    private String userId;
    private String postId;

    public final static int TYPE_PRAISE = 1;
    public final static int TYPE_STEP = 2;
    /**
     * Sent unchanged as "type". Callers pass TYPE_PRAISE (1) or TYPE_STEP (2), and no other value
     * is rejected here.
     */
    private int praiseType;

    public ProtocolPraiseOrStep(Context context, String userId, String postId, int praiseType, IProtocolListener listener) {
        super(context, listener);
        this.userId = userId;
        this.postId = postId;
        this.praiseType = praiseType;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", userId);
            params.put("pid", postId);
            params.put("type", praiseType);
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
        // A missing array, or one with zero or several entries, counts as failure.
        if (jsonArray == null || jsonArray.length() != 1) {
            return ProtocolBase.ERROR;
        }
        JSONObject jsonObject = jsonArray.optJSONObject(0);
        if (jsonObject != null) {
            // optInt and optString give 0 and "" for absent keys, so a reply without them still
            // yields a pair.
            return new KeyValuePair<Integer, String>(jsonObject.optInt("state"), jsonObject.optString("msg"));
        }
        return ProtocolBase.ERROR;
    }
}
