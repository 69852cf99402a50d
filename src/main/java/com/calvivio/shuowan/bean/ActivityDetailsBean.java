/*
 * Parses an activity detail response into its own fields, a BaseGameInfoBean built from the same
 * top-level object, and a list of WinnerBean entries from the winners array. A null object leaves
 * everything unset except the empty winners list.
 */
package com.calvivio.shuowan.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityDetailsBean {

    public BaseGameInfoBean mGameBean;
    /**
     * Initialised at declaration, so it is an empty list rather than null when the JSON is null or
     * has no winners array.
     */
    public List<WinnerBean> winners = new ArrayList<>();
    public String id;
    public String pic;
    public String title;
    public long startTime;
    public long endTime;
    public int isJoined;
    public int status;
    public String number;
    public String prize;
    public String introduce;
    public String notes;
    public String rule;
    public int type;
    public String inviteUrl;
    public String pId;

    public ActivityDetailsBean(JSONObject json) {
        if (json != null) {
            // The game fields are read from the same object as the activity fields, not from a
            // nested one.
            mGameBean = new BaseGameInfoBean(json);
            id = json.optString("id");
            pic = json.optString("pic");
            title = json.optString("title");
            startTime = json.optLong("startTime");
            endTime = json.optLong("endTime");
            isJoined = json.optInt("isJoined");
            status = json.optInt("status");
            // An absent or empty number becomes "0"; for example a response without number yields
            // "0", while "25" is kept as it is.
            number = TextUtils.isEmpty(json.optString("number")) ? "0" : json.optString("number");
            prize = json.optString("prize");
            introduce = json.optString("introduce");
            notes = json.optString("notes");
            rule = json.optString("rule");
            type = json.optInt("type");
            inviteUrl = json.optString("inviteUrl");
            pId = json.optString("pId");
            JSONArray jsonArray = json.optJSONArray("winners");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // is still passed to WinnerBean and added to the list.
                    JSONObject obj = jsonArray.optJSONObject(i);
                    WinnerBean mWinnerBean = new WinnerBean(obj);
                    winners.add(mWinnerBean);
                }
            }
        }
    }
}
