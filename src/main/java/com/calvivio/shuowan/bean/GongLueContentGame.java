/*
 * Parses one game card from JSON into public fields used to show the game and to download it.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GongLueContentGame {
    public String gameId;
    public String gameName;
    public String iconUrl;
    public String gameDownloadUrl;
    public String score;
    public String category;
    public int versionCode;
    public String gamePackageName;
    public long size;

    /**
     * gamePackageName is filled from the pkgName key. score stays a string, while size and
     * versionCode are numeric. A null object leaves everything at its default.
     */
    public GongLueContentGame(JSONObject jsonObject) {
        if (null != jsonObject) {
            gameId = jsonObject.optString("gameId");
            gameDownloadUrl = jsonObject.optString("gameDownloadUrl");
            iconUrl = jsonObject.optString("iconUrl");
            gameName = jsonObject.optString("gameName");
            score = jsonObject.optString("score");
            category = jsonObject.optString("category");
            size = jsonObject.optLong("size");
            versionCode = jsonObject.optInt("versionCode");
            gamePackageName = jsonObject.optString("pkgName");
        }
    }

}
