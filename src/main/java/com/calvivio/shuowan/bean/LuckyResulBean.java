/*
 * Holds one draw result from JSON; id and userScore are parsed as integers, while drawScore and
 * prizeId stay strings, so missing keys give 0 and empty text respectively.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class LuckyResulBean {
    public int id;
    public String prizeSet;
    public int userScore;
    public String img;
    public String drawScore;
    public String intro;
    public String prizeId;

    public LuckyResulBean(JSONObject json){
        if(json != null){
            this.id = json.optInt("id");
            this.prizeSet = json.optString("prizeSet");
            this.userScore = json.optInt("userScore");
            this.img = json.optString("img");
            this.drawScore = json.optString("drawScore");
            this.intro = json.optString("intro");
            this.prizeId = json.optString("prizeId");
        }
    }
}
