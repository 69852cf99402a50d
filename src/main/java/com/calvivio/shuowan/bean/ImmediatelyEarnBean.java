/*
 * Extends the base game info with status and prize integers; the parent parses the same object
 * first, and missing keys give 0.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class ImmediatelyEarnBean extends BaseGameInfoBean{
    public int status;
    public int prize;

    public ImmediatelyEarnBean(JSONObject json){
        super(json);
        if(json != null){
            this.status = json.optInt("status");
            this.prize = json.optInt("prize");
        }
    }
}
