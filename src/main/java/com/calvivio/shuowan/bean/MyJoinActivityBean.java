/*
 * Holds one activity entry (id, picture, title, time and a numeric status) read from JSON; a null
 * object leaves the strings null and status 0.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class MyJoinActivityBean {
    public String id;
    public String pic;
    public String title;
    public int status;
    public String time;

    public MyJoinActivityBean(JSONObject json){
        if(null != json){
            this.id = json.optString("id");
            this.pic = json.optString("pic");
            this.title = json.optString("title");
            this.status = json.optInt("status");
            this.time = json.optString("time");
        }
    }
}
