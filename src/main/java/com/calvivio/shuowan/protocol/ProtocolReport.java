/*
 * Submits a report on a forum topic under "Forum/report". It sends the reporting user id as "uid",
 * the topic id as "tid" and the report text as "msg". parseResult turns a single-element reply
 * into a state/message pair. It yields ProtocolBase.ERROR when the array is missing, has other
 * than one element, or its element is not an object.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolReport extends ProtocolBase {

    private String actionName = "Forum/report";

    private String userId;
    private String topicId;
    private String message;

    public ProtocolReport(Context context, String userId, String topicId, String message, IProtocolListener listener) {
        super(context, listener);
        this.userId = userId;
        this.topicId = topicId;
        this.message = message;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {

            params.put("uid", userId);
            params.put("tid", topicId);
            params.put("msg", message);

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
        JSONObject jsonObject = jsonArray.optJSONObject(0);
        // optJSONObject returns null when the element is not a JSON object, so this check guards
        // the reads below.
        if (jsonObject != null) {
            // The state is passed back without being judged here. Missing keys read as 0 and "".
            return new KeyValuePair<Integer, String>(jsonObject.optInt("state"), jsonObject.optString("msg"));
        }
        return ProtocolBase.ERROR;
    }
}
