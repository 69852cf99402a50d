/*
 * Describes the latest app release. The FloatingGame superclass receives the JSON first, then the
 * publish date and update text are read here. Other fields hold local flags set through setters,
 * and a static helper copies the shared game fields into a new BaseGameInfoBean.
 */
package com.calvivio.shuowan.bean.table;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.FloatingGame;

import org.json.JSONObject;

public class AppLatestInfo extends FloatingGame {
    public int oldVersionCode;
    public long pulishDate; //更新时间
    public String disribe; //更新内容
    /**
     * mIsShow has no getter or setter and is reached only as a public field.
     */
    public boolean mIsShow;
    /**
     * mIgnore starts at 1. oldVersionCode, canUpdate and mIsShow start at their defaults, and no
     * code here reads them from JSON.
     */
    public int mIgnore = 1;
    public int canUpdate;

    public AppLatestInfo(JSONObject data) {
        // Java requires the super call to come first. It gets the same object, including null.
        super(data);
        if (data != null) {
            pulishDate = data.optLong("pulishDate");
            disribe = data.optString("disribe");
        }
    }


    /**
     * Returns a fresh BaseGameInfoBean. With null input it returns the one from the no-arg
     * constructor with nothing copied.
     */
    public static BaseGameInfoBean appLatestInfo2BaseGameInfoBean(AppLatestInfo appLatestInfo) {
        BaseGameInfoBean baseGameInfo = new BaseGameInfoBean();
        if (appLatestInfo != null) {
            baseGameInfo.gameId = appLatestInfo.gameId;
            baseGameInfo.gameName = appLatestInfo.gameName;
            baseGameInfo.pkgName = appLatestInfo.pkgName;
            baseGameInfo.gameVersionName = appLatestInfo.gameVersionName;
            baseGameInfo.versionCode = appLatestInfo.versionCode;
            baseGameInfo.gameDownloadUrl = appLatestInfo.gameDownloadUrl;
            baseGameInfo.gameSize = appLatestInfo.gameSize;
            baseGameInfo.gameIconUrl = appLatestInfo.gameIconUrl;
            baseGameInfo.gameDownloadNum = appLatestInfo.gameDownloadNum;
            baseGameInfo.gameLanguage = appLatestInfo.gameLanguage;
            baseGameInfo.gameStar = appLatestInfo.gameStar;
            baseGameInfo.gameScore = appLatestInfo.gameScore;
            // gameType is always set to 0 rather than copied.
            baseGameInfo.gameType = 0;
        }
        return baseGameInfo;

    }

    public int getCanUpdate() {
        return canUpdate;
    }

    public String getDisribe() {
        return disribe;
    }

    public int getOldVersionCode() {
        return oldVersionCode;
    }

    public long getPulishDate() {
        return pulishDate;
    }

    public int getmIgnore() {
        return mIgnore;
    }

    public void setCanUpdate(int canUpdate) {
        this.canUpdate = canUpdate;
    }

    public void setDisribe(String disribe) {
        this.disribe = disribe;
    }

    public void setOldVersionCode(int oldVersionCode) {
        this.oldVersionCode = oldVersionCode;
    }

    public void setPulishDate(long pulishDate) {
        this.pulishDate = pulishDate;
    }

    public void setmIgnore(int ignore) {
        this.mIgnore = ignore;
    }
}
