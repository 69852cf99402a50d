/*
 * Holds one forum thread list item parsed from JSON: text fields copied with optString, plus image
 * addresses taken from the url field of each imgUrl element, in array order.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiangHuItemBean {
    /**
     * Starts empty and stays empty when imgUrl is absent, so callers can iterate without a null
     * check.
     */
    public List<String> imgUrl = new ArrayList<String>();
    public String tid;
    public String fid;
    public String author;
    public String subject;
    public String lastpost;
    public String replies;
    public String clicks;
    public String digest;
    public String message;

    public JiangHuItemBean(JSONObject json){
        if(null != json){
            this.tid = json.optString("tid");
            this.fid = json.optString("fid");
            this.author = json.optString("author");
            this.subject = json.optString("subject");
            this.lastpost = json.optString("lastpost");
            this.replies = json.optString("replies");
            this.clicks = json.optString("clicks");
            // digest, replies and clicks are kept as strings, not parsed into numbers.
            this.digest = json.optString("digest");
            this.message = json.optString("message");

            JSONArray array = json.optJSONArray("imgUrl");

            if(null != array){
                for(int i=0;i<array.length();i++){
                    imgUrl.add(array.optJSONObject(i).optString("url"));
                }
            }


        }
    }

}
