/*
 * Fetches the opening content of one article by id and hands it back as a GongLueContentInit. The
 * id is sent under the key gId. On a single-element reply with state 200, parseResult builds the
 * bean from the data object and returns it paired with the state; any other reply yields ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GongLueContentInit;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGongLueContentInit extends ProtocolBase {
    private String action = "Article/gongLueContentInit";
    private String articleId;

    public ProtocolGongLueContentInit(Context context, String articleId, IProtocolListener listener) {
        super(context, listener);
        this.articleId = articleId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("gId", articleId);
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
                JSONObject dataObj = data.optJSONObject("data");
                // The data object is passed to the bean as found, including when the reply has no
                // data key; nothing here checks it first.
                GongLueContentInit contentInit = new GongLueContentInit(dataObj);
                return new KeyValuePair<Integer,GongLueContentInit>(state, contentInit);
            }
        }
        return ERROR;
    }
}
