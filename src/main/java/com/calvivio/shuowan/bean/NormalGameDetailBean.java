/*
 * Holds a game's detail page read from one JSON object: description, tags, images, review scores,
 * recommended games and the main game info. Each array is walked in order and its elements are
 * turned into strings or beans; a missing array leaves its list empty, and gameInfo always becomes
 * a BaseGameInfoBean.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NormalGameDetailBean {


    public String gameDes;
    public ArrayList<String> imgs = new ArrayList<>();
    public String parentTag;
    public String childTag;
    public List<ReviewItemBean> reviewItemBeanList = new ArrayList<ReviewItemBean>();
    public int isCollected;
    public List<BaseGameInfoBean> recommendGame = new ArrayList<BaseGameInfoBean>();
    public String vedioUrl;
    public String webAddress;

    public BaseGameInfoBean mBaseGameInfoBean;

    public NormalGameDetailBean(JSONObject json){
        if(null != json){

            this.gameDes = json.optString("gameDes");
            this.parentTag = json.optString("parentTag");
            this.childTag = json.optString("childTag");
            this.isCollected = json.optInt("isCollected");
            this.webAddress = json.optString("webAddress");
            this.vedioUrl = json.optString("vedioUrl");

            JSONArray imgArr = json.optJSONArray("imgs");

            if(null != imgArr){
                for(int i = 0;i<imgArr.length();i++){
                    // Takes the img field of each element.
                    imgs.add(imgArr.optJSONObject(i).optString("img"));
                }
            }

            JSONArray ReviewItemArr = json.optJSONArray("review");

            if(null != ReviewItemArr){
                for(int i = 0;i<ReviewItemArr.length();i++){
                    // ReviewItemBean is an inner class, so it is built here with this detail bean
                    // as its enclosing instance.
                    reviewItemBeanList.add(new ReviewItemBean(ReviewItemArr.optJSONObject(i)));
                }
            }

            JSONArray recommendGameList = json.optJSONArray("recommendGame");
            if(null != recommendGameList){
                for(int i = 0; i<recommendGameList.length(); i++){
                    recommendGame.add(new BaseGameInfoBean(recommendGameList.optJSONObject(i)));
                }
            }

            mBaseGameInfoBean = new BaseGameInfoBean(json.optJSONObject("gameInfo"));
        }
    }

    /**
     * Non-static, so it can only be created through a NormalGameDetailBean instance.
     */
    public class ReviewItemBean{

        public String reviewItem;
        public double score;

        public ReviewItemBean(JSONObject json){
            if(null != json){
                this.reviewItem = json.optString("reviewItem");
                // optDouble gives NaN, not 0, when score is missing, so a formatted score would
                // show NaN.
                this.score = json.optDouble("score");
            }
        }
    }
}
