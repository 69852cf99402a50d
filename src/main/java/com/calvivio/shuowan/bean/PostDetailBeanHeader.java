/*
 * Holds the top of a forum post detail (author, ids, recAdd and recSub, subject, body and image
 * addresses) read from one JSON object. All scalar fields are kept as strings, so counts such as
 * recAdd and commentCount stay unparsed text.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostDetailBeanHeader {

    public String authorimg;
    /**
     * Starts empty so callers can iterate without a null check.
     */
    public List<String> imgUrl = new ArrayList<>();
    public String tid;
    public String pid;
    public String fid;
    public String author;
    public String dateline;

    public String recAdd;
    public String recSub;

    public String subject;
    public String message;
    public String inviteUrl;
    public String icon;
    public String parentClass;

    public String commentCount;


    public PostDetailBeanHeader(JSONObject json){
        if(null != json){
            this.authorimg = json.optString("authorimg");
            this.tid = json.optString("tid");
            this.pid = json.optString("pid");
            this.fid = json.optString("fid");
            this.author = json.optString("author");
            this.dateline = json.optString("dateline");
            this.recAdd = json.optString("recAdd");
            this.recSub = json.optString("recSub");
            this.subject = json.optString("subject");
            this.message = json.optString("message");
            this.inviteUrl = json.optString("inviteUrl");
            this.icon = json.optString("icon");
            this.parentClass = json.optString("parentClass");


            JSONArray array = json.optJSONArray("imgUrl");

            // The length test only skips an empty array, which the loop would skip anyway.
            if(null != array && array.length()>0){
                for(int i=0;i<array.length();i++){
                    // Takes each element's url field, in array order; an absent array leaves
                    // imgUrl empty.
                    imgUrl.add(array.optJSONObject(i).optString("url"));
                }
            }

            this.commentCount = json.optString("commentCount");

        }
    }
}
