/*
 * Parses one balance entry's id, type, time, gold amount and content from JSON; a null object
 * leaves the fields unset.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class BalanceOfPaymentBean {
    public String id;
    public int type;
    public long time;
    public String gold;
    public String content;

    public BalanceOfPaymentBean(JSONObject json) {
        if(json != null) {
            id = json.optString("id");
            type = json.optInt("type");
            // optLong yields 0 when time is missing.
            time = json.optLong("time");
            gold = json.optString("gold");
            content = json.optString("content");
        }
    }
}
