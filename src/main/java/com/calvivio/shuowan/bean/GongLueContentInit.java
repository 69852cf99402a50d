package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 * Parsed detail for one GongLueContentInit item. A null json leaves every field null and
 * totalComments 0.
 */
public class GongLueContentInit {
    /**
     * isCollect holds the raw string from JSON, so compare it with this constant using equals.
     */
    public static final String GONG_LUE_IS_COLLECTED = "1";
    public String title;
    public String updateTime;
    public String contentText;
    public String videoUrl;
    public String videoImage;
    public int totalComments;
    public String isCollect;
    public String newsId;
    public String inviteUrl;
    public String titlePic;
    public BaseGameInfoBean mBaseGameInfoBean;

    public GongLueContentInit(JSONObject json){
        if(null != json ){
            this.title = json.optString("title");
            this.updateTime = json.optString("updateTime");
            this.contentText = json.optString("contentText");
            this.videoUrl = json.optString("videoUrl");
            this.videoImage = json.optString("videoImage");
            this.totalComments = json.optInt("totalComments");
            this.isCollect = json.optString("isCollect");
            this.newsId = json.optString("newsId");
            this.inviteUrl = json.optString("inviteUrl");
            // A value containing "http:" or "https:" is kept as it is; anything else gets the fixed image host
            // prepended, e.g. "/a.jpg" becomes host + "/a.jpg". A missing key gives just the host.
            this.titlePic = (json.optString("titlePic").contains("http:") || json.optString("titlePic").contains("https:"))?json.optString("titlePic"):System.getProperty("shuowan.base_url", "http://img1.static.example")+json.optString("titlePic");
            // Built even when "relatedGame" is absent, so this field is non-null whenever json is
            // non-null.
            mBaseGameInfoBean = new BaseGameInfoBean(json.optJSONObject("relatedGame"));
        }
    }

}
