/*
 * Holds an Alipay account id and number parsed from JSON; a null object leaves both null and a
 * missing key gives an empty string.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class AccountAlipayBean {
    public String accountId;
    public String accountNum;

    public AccountAlipayBean(JSONObject json) {
        if (json != null) {
            accountId = json.optString("accountId");
            accountNum = json.optString("accountNum");
        }
    }
}
