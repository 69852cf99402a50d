/*
 * Parses a campaign entry's id, picture, title, status and introduction from JSON, with a
 * no-argument constructor leaving them unset.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class ActivityBean {
    public String id;
    public String pic;
    public String title;
    /**
     * WonderfulActivityAdapter reads this as 0, 1 or 2; a missing key parses as 0.
     */
    public int status;
    public String introduce;

    public ActivityBean(){}
    public ActivityBean(JSONObject obj) {
        if(obj!=null){
            id = obj.optString("id");
            pic = obj.optString("pic");
            title = obj.optString("title");
            status = obj.optInt("status");
            introduce = obj.optString("introduce");
        }
    }
}
