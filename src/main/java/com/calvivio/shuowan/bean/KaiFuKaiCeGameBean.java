/*
 * Parses one game entry with its start time and test status from JSON. It holds the text to
 * display plus the size, version and package a download needs.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 * 类描述：开服开测游戏
 */

public class KaiFuKaiCeGameBean {
    public String gameId;            //游戏id
    public String gameIcon;        //游戏图标
    public String gameName;        //游戏名称
    public String gameBriefs;      //游戏简介
    public String startTime;        //开始时间
    public String status;          //1为公测、2为开测、3为内测
    public String gameUrl;
    public String catName;

    public long gameSize;
    public int versionCode;
    public String gamePackageName;

    /**
     * status and startTime stay strings exactly as sent, and gamePackageName is filled from
     * pkgName. A null object leaves all fields at their defaults, and a missing numeric key gives
     * 0.
     */
    public KaiFuKaiCeGameBean(JSONObject jsonObject) {
        if (null != jsonObject) {
            this.gameId = jsonObject.optString("gameId");
            this.gameIcon = jsonObject.optString("gameIcon");
            this.gameName = jsonObject.optString("gameName");
            this.gameBriefs = jsonObject.optString("gameBriefs");
            this.catName = jsonObject.optString("catName");
            this.gameSize = jsonObject.optLong("gameSize");
            this.gameUrl = jsonObject.optString("gameUrl");
            this.status = jsonObject.optString("status");
            this.startTime = jsonObject.optString("startTime");
            this.versionCode = jsonObject.optInt("versionCode");
            this.gamePackageName = jsonObject.optString("pkgName");
        }
    }
}
