/*
 * Reads the sign flag from the key sign as an int; it is 0 when the key is absent or the object is
 * null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class IsSignInfo {
    public int isSign;    //是否已签到

    public IsSignInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.isSign = jsonObject.optInt("sign");
        }
    }
}
