/*
 * Adds a description and a match flag to the base game info; only discribe comes from JSON.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class RemindBean extends BaseGameInfoBean{
    private String discribe = "";
    private boolean match;

    public RemindBean(JSONObject json){
        super(json);
        // json must be non-null here; a missing key gives an empty string.
        this.discribe = json.optString("discribe");
    }

    public String getDiscribe(){
        return this.discribe;
    }

    public void setDiscribe(String discribe){
        this.discribe = discribe;
    }

    public void setMatch(boolean match){
        this.match = match;
    }

    public boolean isMatch(){
        return this.match;
    }
}
