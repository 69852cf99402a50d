/*
 * Reads an invite code, download address and icon from JSON as strings; a null object leaves all
 * three null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class InviteFriendBean {
    public String inviteCode;
    public String downUrl;
    public String icon;

    public InviteFriendBean(JSONObject json){
        if(null != json) {
            this.inviteCode = json.optString("inviteCode");
            this.downUrl = json.optString("downUrl");
            this.icon = json.optString("icon");
        }
    }
}
