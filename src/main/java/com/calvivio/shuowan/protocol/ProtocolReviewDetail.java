/*
 * Fetches one article review by id under "Article/reviewDetail", along with the current user id
 * read from UserManager when the request is built. On state 200 parseResult builds an
 * EvaluateTopBean from the "data" object, keeps it in mEvaluateTopBean and returns it with the
 * state. Other states and malformed replies give ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.EvaluateTopBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：获取文章评测
 */
public class ProtocolReviewDetail extends ProtocolBase {

    private final String actionName = "Article/reviewDetail";

    private String reviewId;

    public EvaluateTopBean mEvaluateTopBean;

    public ProtocolReviewDetail(Context context, String reviewId, IProtocolListener listener) {
        super(context, listener);
        this.reviewId = reviewId;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject paramsJSON = new JSONObject();
        try {
            object.put("action", actionName);
            paramsJSON.put("reviewId", reviewId);
            paramsJSON.put("userId", UserManager.getInst().getUserId());
            object.put("params", paramsJSON);
            jsonArray.put(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() != 1) {
            return ProtocolBase.ERROR;
        }

        JSONObject json = jsonArray.optJSONObject(0);
        int state = json.optInt("state");
        if (state == 200) {
            JSONObject dataJSON = json.optJSONObject("data");
            // The bean is built even when "data" is absent, and in that case its constructor
            // receives null.
            mEvaluateTopBean = new EvaluateTopBean(dataJSON);
            return new KeyValuePair<Integer, EvaluateTopBean>(state, mEvaluateTopBean);
        }
        return ProtocolBase.ERROR;
    }

}
