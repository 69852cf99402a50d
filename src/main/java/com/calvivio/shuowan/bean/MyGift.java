/*
 * Holds one gift record read from JSON: item text, contact and address fields, a numeric status
 * and a failure reason, all copied key for key.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class MyGift {
    public String img;
    public String info;
    public String id;
    public String addtime;
    public String name;
    public String qq;
    public String address;
    public String realname;
    public String mobile;
    public int status;
    public String failReason;
    /**
     * prizeType is kept as text, not an int.
     */
    public String prizeType;

    public MyGift(JSONObject json){
        if(null != json) {

            this.img = json.optString("img");
            this.info = json.optString("info");
            this.id = json.optString("id");
            this.addtime = json.optString("addtime");
            this.name = json.optString("name");
            this.qq = json.optString("qq");
            this.address = json.optString("address");
            this.realname = json.optString("realname");
            this.mobile = json.optString("mobile");
            // Only status is numeric, giving 0 when missing; every other field is a string, empty
            // when absent.
            this.status = json.optInt("status");
            this.failReason = json.optString("failReason");
            this.prizeType = json.optString("prizeType");
        }
    }
}
