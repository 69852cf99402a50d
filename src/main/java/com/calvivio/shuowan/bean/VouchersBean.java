/*
 * Holds one voucher parsed from JSON, with int constants naming the values the state field takes.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 *  代金券对象
 */

public class VouchersBean {
    public int sum; //代金券面额（如， 5）
    public String name; //代金券名称
    public String info; //代金券描述信息
    public String gameId; // 对应游戏的gameId
    public String pkgName; //对应游戏的pkgName
    public int state; // 代金券的状态：可用、 已使用、已过期、 未激活，0-可使用,1-已使用,2-已过期, 3-未激活
    public String id; // 代金券的id

    //0-可使用,1-已使用,2-已过期, 3-未激活
    public static final int STATE_CAN_USE = 0;
    public static final int STATE_ALREADY_USE = 1;
    public static final int STATE_ALREADY_EXPIRED = 2;
    public static final int STATE_NO_ACTIVATIED = 3;

    /**
     * A voucher built here, or from JSON that lacks "state", has state 0. That equals
     * STATE_CAN_USE, so it reads as usable.
     */
    public VouchersBean() {}

    /**
     * Null data leaves the strings null and the ints 0.
     */
    public VouchersBean(JSONObject data) {
        if (data != null) {
            sum = data.optInt("sum");
            name = data.optString("name");
            info = data.optString("info");
            gameId = data.optString("gameId");
            pkgName = data.optString("pkgName");
            state = data.optInt("state");
            id = data.optString("id");
        }
    }

}
