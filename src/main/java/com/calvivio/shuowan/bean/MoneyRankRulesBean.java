/*
 * Carries the ranking rules as one webContent string from JSON, null for null input.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class MoneyRankRulesBean {
    public String webContent;

    public MoneyRankRulesBean(JSONObject json){
        if(null != json){
            this.webContent = json.optString("webContent");
        }
    }
}
