/*
 * Submits a comment or review with its text, type, user id and score, and returns the server's
 * state with its message. parseResult stores the msg in mMsg and returns it for any state, so the
 * caller judges success from the state value.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGongLueReply extends ProtocolBase {
    private final String action = "Comment/submitComment";
    private String refId;
    private String content;
    private String type;
    /**
     * Sent as pid; no code here changes it, so every submission goes out with an empty parent id.
     */
    private String parentId = "";
    private String userId;
    private String score;
    /**
     * Values for the type argument, sent as the type field: "1" for games, "3" for articles and
     * "6" for reviews.
     */
    public static final String TYPE_COMMENT_GAME = "1";
    public static final String TYPE_COMMENT_ARTICAL = "3";
    public static final String TYPE_COMMENT_REVIEW = "6";
    public String mMsg;
    public ProtocolGongLueReply(Context context, String refId, String content, String type, String userId, String score, IProtocolListener listener) {
        super(context, listener);
        this.refId = refId;
        this.content = content;
        this.type = type;
        this.userId = userId;
        this.score = score;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("refId", refId);
            params.put("content", content);
            params.put("type", type);
            params.put("uid", userId);
            params.put("pid", parentId);
            params.put("score", score);
            object.put("action", action);
            object.put("params", params);
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (null != result && result.length() == 1) {
            JSONObject data = result.optJSONObject(0);
            mMsg = data.optString("msg");
            // Only a null or wrong-length reply gives ERROR; an error state still comes back as a
            // pair, for example 500 with its msg.
            return new KeyValuePair<Integer, String>(data.optInt("state"), data.optString("msg"));
        }
        return ERROR;
    }
}
