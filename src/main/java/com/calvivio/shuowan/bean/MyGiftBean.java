/*
 * Holds one gift code the user has received, parsed from JSON, with accessors for six of its seven
 * fields. It keeps two identifiers, id and giftId, read from separate keys. Begin and end times
 * are kept as the strings the server sends.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class MyGiftBean {
    public String gameName;
    public String id;//礼包ID
    public String code;
    public String logo;
    public String beginTime;
    public String endTime;
    public String giftId;//礼包id

    /**
     * A null object leaves every field null, and an absent key gives an empty string. giftId has
     * no accessor, so it is read as a public field.
     */
    public MyGiftBean(JSONObject object) {
        if (object != null) {
            this.gameName = object.optString("gameName");//游戏名
            this.id = object.optString("id");//礼包
            this.code = object.optString("code");
            this.logo = object.optString("logo");
            this.beginTime = object.optString("beginTime");//开始时间
            this.endTime = object.optString("endTime");//结束时间
            this.giftId = object.optString("giftId");
        }
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCode() {
        return code;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGameName() {
        return gameName;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

}
