/*
 * Maps one guide list entry from a JSON object onto public string fields; a null object leaves
 * every field null, and missing keys become empty strings through optString.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GongLueList {
    public String id;
    public String cknum;
    public String title;
    public String updateTime;
    public String picUrl;
    public String smalltext;
    public String gameName;

    public GongLueList(JSONObject json){
        // cknum is kept as text, not parsed into a number.
        if(null != json){
            this.id = json.optString("id");
            this.cknum = json.optString("cknum");
            this.title = json.optString("title");
            this.updateTime = json.optString("updateTime");
            this.picUrl = json.optString("picUrl");
            this.smalltext = json.optString("smalltext");
            this.gameName = json.optString("gameName");
        }
    }
}
