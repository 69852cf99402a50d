/*
 * Holds a forum board header; member and post counts are kept as strings from JSON, empty when a
 * key is missing.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class JiangHuPlateHeaderBean {
    public String plateName;
    public String members;
    public String posts;

    public JiangHuPlateHeaderBean(JSONObject json){
        if (null != json){
            this.plateName = json.optString("plateName");
            this.members = json.optString("members");
            this.posts = json.optString("posts");

        }
    }
}
