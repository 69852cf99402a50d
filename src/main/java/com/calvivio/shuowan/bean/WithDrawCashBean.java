/*
 * Holds the withdrawal minimum and the current gold count from JSON. Each is 0 when its key is
 * missing or non-numeric, or when data is null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 *  提现实体类
 */

public class WithDrawCashBean {
    public int limit; //提现最低数量
    public int gold; //当前金币数

    public WithDrawCashBean(JSONObject data) {
        if (data != null) {
            limit = data.optInt("limit");
            gold = data.optInt("gold");
        }
    }
}
