/*
 * Flattens one game-detail JSON object into public fields for display, collecting and download.
 * Several fields read keys with other names: gameCategory comes from gameCategoryName, typeId from
 * type_id, gameCollectedId from collectId and webUrl from url. Score, type and version are ints
 * and the size is a long, so a missing or non-numeric key reads as 0.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GameDetailHeaderBean {
    public String gameId;         //游戏ID
    public String gameDownloadUrl;//下载地址
    public String pkgName;//包名
    public String gameName;    //游戏名称
    public int gameScore;         //评分
    public int isCollect;         //是否收藏(0未收藏，1收藏)
    public String gameCategory;//游戏标签
    public String gameDownloadNum;//下载人数
    public String gameVersionName;//版本
    public String gameLanguage;//语言
    public int typeId;//游戏类型（1-单机，2-手游，3-页游）
    public int versionCode;
    public long gameSize;
    public String gameCollectedId;
    public String webUrl;
    public String gameIconUrl;
    public String gameBrief;//游戏简介

    /**
     * Expects a non-null object, since every read calls it directly.
     */
    public GameDetailHeaderBean(JSONObject object) {
        gameId = object.optString("gameId");
        gameDownloadUrl = object.optString("gameDownloadUrl");
        gameName = object.optString("gameName");
        gameScore = object.optInt("gameScore");
        gameCategory = object.optString("gameCategoryName");
        gameDownloadNum = object.optString("gameDownloadNum");
        // An empty or absent version or language becomes the fixed placeholder text. For example,
        // a payload with no gameLanguage key shows the placeholder instead of an empty string.
        gameVersionName = object.optString("gameVersionName").equals("") ? "未知" : object.optString("gameVersionName");
        gameLanguage = object.optString("gameLanguage").equals("") ? "未知" : object.optString("gameLanguage");
        typeId = object.optInt("type_id");
        versionCode = object.optInt("versionCode");
        gameSize = object.optLong("gameSize");
        // optString turns a JSON null into the text "null", so a null collectId is stored as an
        // empty string, the same as an absent one.
        gameCollectedId = object.optString("collectId").equals("null") ? "" : object.optString("collectId");
        webUrl = object.optString("url");
        gameIconUrl = object.optString("gameIconUrl");
        isCollect = object.optInt("isCollect");
        gameBrief = object.optString("gameBrief");
        pkgName = object.optString("pkgName");
    }
}
