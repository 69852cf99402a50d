/*
 * Parses a card's id, title, introduction and picture from JSON; a null object leaves all four
 * null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class CardBean {
    public String id;
    public String title;
    public String introduce;
    public String pic;

    public CardBean(JSONObject obj){
        if(obj!=null){
            id=obj.optString("id");
            title=obj.optString("title");
            introduce=obj.optString("introduce");
            pic=obj.optString("pic");
        }
    }
}
