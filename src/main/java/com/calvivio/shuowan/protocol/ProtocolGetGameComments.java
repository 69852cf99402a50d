/*
 * Requests one page of comments for the item given by refId. It sends a fixed type of 1, a start
 * offset, a page size and the current user id as one action inside a one-element array.
 * parseResult reads back exactly one response object and turns its data object into a CommentBean,
 * which it keeps on the instance and returns with code 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetGameComments extends ProtocolBase {
    private String refId;
    private int size;
    private int start;
    /**
     * Only parseResult sets this, and it is never cleared. A success response with no data object
     * therefore returns whatever this already held, which is null on a first parse.
     */
    public CommentBean mCommentBean;
    private String actionName = "Comment/getComment";

    public ProtocolGetGameComments(Context context, String refId,  int start,  int size, IProtocolListener listener) {
        super(context, listener);
        this.refId = refId;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        final JSONArray array = new JSONArray();
        final JSONObject action = new JSONObject();
        final JSONObject params = new JSONObject();
        try {
            params.put("type", 1);
            params.put("refId", refId);
            params.put("start", start);
            params.put("size", size);
            params.put("uid", UserManager.getInst().getUserId());
            action.put("action", actionName);
            action.put("params", params);
            array.put(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray dataArray) {
        if (dataArray == null || dataArray.length() != 1) {
            return ERROR;
        }

        JSONObject json = dataArray.optJSONObject(0);
        // optInt gives 0 when state is absent, which falls into the ERROR branch.
        int state = json.optInt("state");
        if (state == 200) {
            JSONObject object = json.optJSONObject("data");
            if (object != null) {
                mCommentBean = new CommentBean(object);
            }
            return new KeyValuePair<Integer, Object>(200, mCommentBean);
        } else {
            return ERROR;
        }
    }
}
