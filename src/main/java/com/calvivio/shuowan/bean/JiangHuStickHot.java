/*
 * Holds a short thread summary (ids, subject, digest and author) read as strings from JSON; the
 * no-argument constructor leaves all five null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class JiangHuStickHot {
    public String tid;
    public String fid;
    public String subject;
    public String digest;
    public String author;

    public JiangHuStickHot(){
    }

    public JiangHuStickHot(JSONObject json){
        if(null != json){
            this.tid = json.optString("tid");
            this.fid = json.optString("fid");
            this.subject = json.optString("subject");
            this.digest = json.optString("digest");
            this.author = json.optString("author");
        }
    }
}
