/*
 * Holds one withdrawal record parsed from JSON, with every field left at its default when data is
 * null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 * 提现记录bean
 */

public class WithDrawRecordBean {
    public String account; //帐号
    public int type; //提现类型
    public long time; //申请提现时间
    public String money; //提现金额
    public int state; //提现状态
    public String bankName; //银行卡名称

    public WithDrawRecordBean(JSONObject data) {
        if (data != null) {
            account = data.optString("account");
            type = data.optInt("type");
            time = data.optLong("time");
            money = data.optString("money");
            // The state field is read from the "status" key, not "state", and a missing key gives
            // 0.
            state = data.optInt("status");
            bankName = data.optString("bankName");
        }
    }

}
