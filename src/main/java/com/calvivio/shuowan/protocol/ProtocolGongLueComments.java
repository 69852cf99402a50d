/*
 * Loads one page of comments for the item named by refId and wraps each in a
 * GongLueContentComments bean. The request always sends type "3", the same value as
 * TYPE_COMMENT_ARTICAL in ProtocolGongLueReply, along with the paging values and the user id. On
 * state 200, parseResult reads data.comments, returns the list paired with that state and also
 * keeps it in mGongLueContentComments.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GongLueContentComments;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGongLueComments extends ProtocolBase {
    private String action = "Comment/getComment";
    private String refId;
    private String userId;
    private int start, size;
    /**
     * Replaced with a fresh list on each successful parse, so earlier pages are not kept here;
     * null before the first 200 reply.
     */
    public List<GongLueContentComments> mGongLueContentComments;

    public ProtocolGongLueComments(Context context, String refId, int start, int size, String userId, IProtocolListener listener) {
        super(context, listener);
        this.refId = refId;
        this.start = start;
        this.size = size;
        this.userId = userId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("refId", refId);
            // The type is fixed, so this request only fetches comments of type "3", whichever
            // refId is given.
            params.put("type", "3");
            params.put("start", start);
            params.put("size", size);
            params.put("uid", userId);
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
            int state = data.optInt("state");
            if (200 == state) {
                JSONObject dataObject = data.optJSONObject("data");
                // A missing data object or comments array gives a size of 0, so a 200 reply still
                // returns an empty list rather than ERROR.
                JSONArray commentsArray = null == dataObject ? null : dataObject.optJSONArray("comments");
                int size = null == commentsArray ? 0 : commentsArray.length();
                mGongLueContentComments = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    mGongLueContentComments.add(new GongLueContentComments(commentsArray.optJSONObject(i)));
                }
                return new KeyValuePair<Integer, List<GongLueContentComments>>(state, mGongLueContentComments);
            }
        }
        return ERROR;
    }
}
