/*
 * Holds one news item read from JSON: id, type, icon, title, video address, introduction, a
 * numeric status and an activity flag.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class RequireNewsBean {
    public String id;
    public String type;
    public String icon;
    public String title;
    public String videoUrl;
    public boolean isActivity;
    public int status;
    public String introduce;
    public static final String NEWS_TYPE_REVIEW = "游戏评测";

    public RequireNewsBean(JSONObject json){
        if(null != json){
            this.id = json.optString("id");
            this.icon = json.optString("icon");
            this.type = json.optString("type");
            this.title = json.optString("title");
            this.videoUrl = json.optString("videoUrl");
            // optBoolean gives false for a missing key; the text "true" also counts as true.
            this.isActivity = json.optBoolean("isActivity");
            this.status = json.optInt("status");
            this.introduce = json.optString("introduce");

        }
    }
}
