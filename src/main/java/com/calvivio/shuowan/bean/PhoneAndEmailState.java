/*
 * Holds the phone number and email plus their bind flags from JSON; the flags are ints, 0 when
 * missing, and a null object leaves them 0.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class PhoneAndEmailState {
    public String phoneNum;
    public String email;

    public int bindPhone;
    public int bindEmail;

    public PhoneAndEmailState(JSONObject json){
        if(null != json){
            this.phoneNum = json.optString("phoneNum");
            this.email = json.optString("email");
            this.bindPhone = json.optInt("bindPhone");
            this.bindEmail = json.optInt("bindEmail");
        }
    }
}
