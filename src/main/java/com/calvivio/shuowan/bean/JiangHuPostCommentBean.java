/*
 * Holds one reply to a forum post, parsed from JSON, with full image and thumbnail addresses read
 * from the same imgUrl array.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiangHuPostCommentBean {
    public String authorimg;
    public List<String> thumUrl = new ArrayList<>();
    /**
     * Declared as ArrayList rather than List, unlike thumUrl.
     */
    public ArrayList<String> imgUrl = new ArrayList<>();

    public String author;
    public String dateline;
    public String message;
    public String position;


    public JiangHuPostCommentBean(JSONObject json){
        if(null != json){
            this.authorimg = json.optString("authorimg");

            // An absent array leaves both lists empty.
            JSONArray jsonarray = json.optJSONArray("imgUrl");

            if(null != jsonarray) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    // Both lists gain one entry per element, so index i in imgUrl and thumUrl
                    // always describes the same image.
                    imgUrl.add(jsonarray.optJSONObject(i).optString("url"));
                    thumUrl.add(jsonarray.optJSONObject(i).optString("thumUrl"));
                }
            }
            this.author = json.optString("author");
            this.dateline = json.optString("dateline");
            this.message = json.optString("message");
            this.position = json.optString("position");
        }
    }
}
