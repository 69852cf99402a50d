/*
 * Holds a downloadable game plus its download progress as a LitePal DataSupport model, so
 * instances map to database rows, and it also implements Serializable. The game fields are public
 * and also exposed through plain getters and setters. savePath, speed, endPos, currentPos and
 * state are private and reachable only through those accessors. Nothing here computes a value;
 * each one is stored and returned as set.
 */
package com.calvivio.shuowan.bean.table;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class DownloadGameInfoBean extends DataSupport implements Serializable {
    public String gameId;
    public String gameDownloadUrl;
    public String gameName;
    public String pkgName;
    public String gameIconUrl;
    public String gameLanguage;
    public String gameDownloadNum;
    /**
     * gameStar is a double while gameScore is an int, and gameDownloadNum is kept as a String.
     */
    public double gameStar;
    public int gameScore;
    public int versionCode;
    public String gameVersionName;
    public String gameIntro;
    private String savePath;
    public int netState;

    /**
     * fromInterface and netState are plain ints whose values are only stored and returned here.
     */
    public int fromInterface;

    /**
     * speed is overwritten on each setSpeed call and keeps no earlier values.
     */
    private long speed; //下载瞬时速度
    /**
     * endPos and currentPos are independent longs, and no method here checks that currentPos stays
     * within endPos.
     */
    private long endPos; // 结束位置
    private long currentPos; // 当前下载位置
    /**
     * state starts at -1, so a new instance reports -1 from getState until setState is called.
     */
    private int state = -1; //当前下载的状态

    /**
     * The only constructor takes no arguments, so every field is filled after creation by
     * assignment or setters.
     */
    public DownloadGameInfoBean() {

    }

    public long getCurrentPos() {
        return currentPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public int getFromInterface() {
        return fromInterface;
    }

    public String getGameDownloadNum() {
        return gameDownloadNum;
    }

    public String getGameDownloadUrl() {
        return gameDownloadUrl;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameIntro() {
        return gameIntro;
    }

    public String getGameLanguage() {
        return gameLanguage;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGameScore() {
        return gameScore;
    }

    public double getGameStar() {
        return gameStar;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public int getNetState() {
        return netState;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getSpeed() {
        return speed;
    }

    public int getState() {
        return state;
    }


    public int getVersionCode() {
        return versionCode;
    }


    /**
     * setCurrentPos does not touch speed or state. Each of the three must be set on its own.
     */
    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public void setFromInterface(int fromInterface) {
        this.fromInterface = fromInterface;
    }

    public void setGameDownloadNum(String gameDownloadNum) {
        this.gameDownloadNum = gameDownloadNum;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameIntro(String gameIntro) {
        this.gameIntro = gameIntro;
    }

    public void setGameLanguage(String gameLanguage) {
        this.gameLanguage = gameLanguage;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameScore(int gameScore) {
        this.gameScore = gameScore;
    }

    public void setGameStar(double gameStar) {
        this.gameStar = gameStar;
    }

    public void setGameVersionName(String gameVersionName) {
        this.gameVersionName = gameVersionName;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * setState accepts any int, including -1.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }


}
