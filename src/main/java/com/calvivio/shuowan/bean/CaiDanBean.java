/*
 * Parses one item's id, type, score and image from JSON; the type is meant to be compared against
 * the two constants.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class CaiDanBean {

    /**
     * A missing type parses as 0 through optInt and matches neither constant.
     */
    public static final int TYPE_JIN_BI = 1;
    public static final int TYPE_DI_YONG_QUAN = 2;
    public String id;
    public int type;
    public int score;
    public String img;

    public CaiDanBean(JSONObject json){
        if(json != null){
            id= json.optString("id");
            type= json.optInt("type");
            score= json.optInt("score");
            img= json.optString("img");
        }
    }
}
