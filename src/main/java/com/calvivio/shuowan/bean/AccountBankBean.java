/*
 * Holds a bank account's id, number, icon, name and type parsed from JSON.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class AccountBankBean {

    public String accountId;
    public String bankNum;
    public String bankIcon;
    public String bankName;
    public String bankType;

    /**
     * Leaves every field null for callers that fill the fields directly.
     */
    public AccountBankBean() {
    }

    /**
     * A null object leaves the fields null; missing keys become empty strings through optString.
     */
    public AccountBankBean(JSONObject json) {
        if (json != null) {
            accountId = json.optString("accountId");
            bankNum = json.optString("bankNum");
            bankIcon = json.optString("bankIcon");
            bankName = json.optString("bankName");
            bankType = json.optString("bankType");
        }
    }

}
