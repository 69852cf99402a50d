/*
 * Holds one earnings ranking row from JSON and derives a flag from isSelf.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class MoneyRankItemBean {
    public String mUrl;
    public int rank;
    public String userName;
    public String totalIncome;
    public String describe;
    public String isSelf;
    public String award;
    /**
     * Derived in the constructor, not read from JSON.
     */
    public boolean blIsSafe;

    public MoneyRankItemBean(){

    }

    public MoneyRankItemBean(JSONObject json){
        if(null != json){
            this.mUrl = json.optString("mUrl");
            this.rank = json.optInt("rank");
            this.userName = json.optString("userName");
            this.totalIncome = json.optString("totalIncome");
            this.describe = json.optString("describe");
            this.isSelf = json.optString("isSelf");
            this.award = json.optString("award");

            // True only when isSelf is exactly "0"; "1", or a missing key read as an empty string,
            // gives false.
            this.blIsSafe = this.isSelf != null && this.isSelf.equals("0");
        }
    }
}
