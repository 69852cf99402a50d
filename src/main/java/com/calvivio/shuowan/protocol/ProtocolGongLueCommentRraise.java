/*
 * Sends a praise for one comment on behalf of the given user id and reports the outcome. The
 * request carries uid and cid under the action. parseResult passes back whatever state the server
 * gave, together with a two-item list of the message and the data value as strings, and also keeps
 * that list in listInfo.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGongLueCommentRraise extends ProtocolBase {
    private final String action = "Comment/doPraise";
    private String commentId;
    private String userId;
    /**
     * Index 0 holds the server msg and index 1 the data value, each as a string; the field is null
     * until a reply with an object is parsed.
     */
    public List<String> listInfo;

    public ProtocolGongLueCommentRraise(Context context, String userId, String commentId, IProtocolListener listener) {
        super(context, listener);
        this.userId = userId;
        this.commentId = commentId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", userId);
            params.put("cid", commentId);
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
            if (null != data){
                List<String> infoList = new ArrayList<String>();
                infoList.add(data.optString("msg"));
                infoList.add(data.optString("data"));
                listInfo = infoList;
                // The state is returned whatever its value, so callers must check it; only a
                // malformed reply yields ERROR.
                return new KeyValuePair<Integer, List<String>>(data.optInt("state"),infoList);
            }
        }
        return ERROR;
    }
}
