/*
 * Carries the common game description parsed from JSON and converts between it and the other game
 * shapes: AdBean, FloatingGame and the DownloadGameInfoBean download record. Extending LitePal's
 * DataSupport makes it a persistable model, and Serializable lets it be written into serialized
 * extras as one object. Each converter copies fields one by one into a fresh object, so a field a
 * converter does not list keeps its default in the result. The download converter also adds state,
 * starting a record at position 0 with gameSize as its end.
 */
package com.calvivio.shuowan.bean;

import android.text.TextUtils;

import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.utils.CommonHelper;

import java.io.Serializable;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;


public class BaseGameInfoBean extends DataSupport implements Serializable{
    public String gameId;
    public String gameName;
    public String pkgName;
    public String gameVersionName;
    public int versionCode;
    public String gameDownloadUrl;
    /**
     * Also used as the download end position; parsing a JSON object turns 0 into 10 and
     * getSimpleGameInfo sets 1, so those paths never produce a zero size.
     */
    public long gameSize;
    public String gameIconUrl;
    public String gameDownloadNum;
    public String gameLanguage;
    public String gameIntro;
    public double gameStar;
    public int gameScore;
    public int gameType;
    public String gameClassification;

    /**
     * gameClassification is filled only by the JSON constructor and this setter; none of the
     * static converters copy it.
     */
    public String getGameClassification() {
        return gameClassification;
    }

    public void setGameClassification(String gameClassification) {
        this.gameClassification = gameClassification;
    }

    public BaseGameInfoBean() {

    }

    /**
     * A null object leaves every field at its default; otherwise missing keys give empty strings
     * and zeros through the opt methods, except gameStar.
     */
    public BaseGameInfoBean(JSONObject obj) {
        if (null != obj) {
            gameId = obj.optString("gameId");
            gameName = obj.optString("gameName");
            pkgName = obj.optString("pkgName");
            gameVersionName = obj.optString("gameVersionName");
            versionCode = obj.optInt("versionCode");
            gameDownloadUrl = obj.optString("gameDownloadUrl");
            gameSize = obj.optLong("gameSize");
            // A missing or zero size becomes 10, which baseGameInfoBean2DownloadApkInfoBean later
            // copies as the end position.
            if(0 == gameSize ){
                gameSize = 10;
            }
            gameIconUrl = obj.optString("gameIconUrl");
            gameDownloadNum = obj.optString("gameDownloadNum");
            gameLanguage = obj.optString("gameLanguage");
            // optDouble returns NaN, not 0, when gameStar is missing or not numeric.
            gameStar = obj.optDouble("gameStar");
            gameScore = obj.optInt("gameScore");
            // The JSON key here is gameIntroduce while the field is named gameIntro.
            gameIntro = obj.optString("gameIntroduce");
            gameType = obj.optInt("gameType");
            gameClassification = obj.optString("gameClassification");
        }
    }

    /**
     * Copies the game fields of an AdBean into a new plain bean; the advert's pic, type and id are
     * dropped and gameClassification stays null. A null adBean throws NullPointerException.
     */
    public static BaseGameInfoBean adBean2BaseGameInfoBean(AdBean adBean) {
        BaseGameInfoBean baseGameInfoBean = new BaseGameInfoBean();

        baseGameInfoBean.gameId = adBean.getGameId();
        baseGameInfoBean.gameName = adBean.getGameName();
        baseGameInfoBean.pkgName = adBean.getPkgName();
        baseGameInfoBean.gameVersionName = adBean.getGameVersionName();
        baseGameInfoBean.versionCode = adBean.getVersionCode();
        baseGameInfoBean.gameDownloadUrl = adBean.getGameDownloadUrl();
        baseGameInfoBean.gameSize = adBean.gameSize;
        baseGameInfoBean.gameIconUrl = adBean.getGameIconUrl();
        baseGameInfoBean.gameDownloadNum = adBean.getGameDownloadNum();
        baseGameInfoBean.gameLanguage = adBean.getGameLanguage();
        baseGameInfoBean.gameStar = adBean.getGameStar();
        baseGameInfoBean.gameScore = adBean.getGameScore();
        baseGameInfoBean.gameIntro = adBean.getGameIntro();
        baseGameInfoBean.gameType = adBean.gameType;
        return baseGameInfoBean;
    }

    /**
     * Builds a fresh download record in the TO_DOWNLOAD state with current position 0, end
     * position gameSize, and a save path from CommonHelper.getApkPath using the app context and
     * the game name. For a parsed game whose JSON size was 0, the record ends at 10. gameType and
     * gameClassification are not carried into the record.
     */
    public static DownloadGameInfoBean baseGameInfoBean2DownloadApkInfoBean(BaseGameInfoBean baseGameInfoBean) {
        DownloadGameInfoBean downloadGameInfoBean = new DownloadGameInfoBean();

        downloadGameInfoBean.setSavePath(CommonHelper.getApkPath(ShuoWanApplication.getAppContext(), baseGameInfoBean.gameName));
        downloadGameInfoBean.setState(DownloadManager.TO_DOWNLOAD);
        downloadGameInfoBean.setCurrentPos(0L);
        downloadGameInfoBean.setEndPos(baseGameInfoBean.gameSize);

        downloadGameInfoBean.setGameId(baseGameInfoBean.gameId);
        downloadGameInfoBean.setGameName(baseGameInfoBean.gameName);
        downloadGameInfoBean.setPkgName(baseGameInfoBean.pkgName);
        // gameVersionName, gameStar and gameScore are assigned straight to the record's fields,
        // while the other values go through its setters.
        downloadGameInfoBean.gameVersionName = (baseGameInfoBean.getGameVersionName());
        downloadGameInfoBean.setVersionCode(baseGameInfoBean.versionCode);
        downloadGameInfoBean.setGameDownloadUrl(baseGameInfoBean.gameDownloadUrl);
        downloadGameInfoBean.setGameIconUrl(baseGameInfoBean.getGameIconUrl());
        downloadGameInfoBean.setGameDownloadNum(baseGameInfoBean.gameDownloadNum);
        downloadGameInfoBean.setGameLanguage(baseGameInfoBean.gameLanguage);
        downloadGameInfoBean.setGameIntro(baseGameInfoBean.gameIntro);
        downloadGameInfoBean.gameStar= (baseGameInfoBean.gameStar);
        downloadGameInfoBean.gameScore = (baseGameInfoBean.gameScore);

        return downloadGameInfoBean;
    }

    /**
     * Reverses the download conversion: gameSize comes back from the record's end position, and
     * gameType stays 0 because it is not copied.
     */
    public static BaseGameInfoBean downloadApkInfoBean2BaseGameInfoBean(DownloadGameInfoBean downloadGameInfoBean) {
        BaseGameInfoBean baseGameInfoBean = new BaseGameInfoBean();

        baseGameInfoBean.gameId = downloadGameInfoBean.getGameId();
        baseGameInfoBean.gameName = downloadGameInfoBean.getGameName();
        baseGameInfoBean.pkgName = downloadGameInfoBean.getPkgName();
        baseGameInfoBean.gameVersionName = downloadGameInfoBean.getGameVersionName();
        baseGameInfoBean.versionCode = downloadGameInfoBean.getVersionCode();
        baseGameInfoBean.gameDownloadUrl = downloadGameInfoBean.getGameDownloadUrl();
        baseGameInfoBean.gameSize = downloadGameInfoBean.getEndPos();
        baseGameInfoBean.gameIconUrl = downloadGameInfoBean.getGameIconUrl();
        baseGameInfoBean.gameDownloadNum = downloadGameInfoBean.getGameDownloadNum();
        baseGameInfoBean.gameLanguage = downloadGameInfoBean.getGameLanguage();
        baseGameInfoBean.gameStar = downloadGameInfoBean.getGameStar();
        baseGameInfoBean.gameIntro = downloadGameInfoBean.getGameIntro();
        baseGameInfoBean.gameScore = downloadGameInfoBean.getGameScore();

        return baseGameInfoBean;
    }

    /**
     * Same field copy as adBean2BaseGameInfoBean, taken from a FloatingGame; gameClassification
     * stays null.
     */
    public static BaseGameInfoBean floatingGame2BaseGameInfoBean(FloatingGame gameBean) {
        BaseGameInfoBean baseGameInfoBean = new BaseGameInfoBean();

        baseGameInfoBean.gameId = gameBean.getGameId();
        baseGameInfoBean.gameName = gameBean.getGameName();
        baseGameInfoBean.pkgName = gameBean.getPkgName();
        baseGameInfoBean.gameVersionName = gameBean.getGameVersionName();
        baseGameInfoBean.versionCode = gameBean.getVersionCode();
        baseGameInfoBean.gameDownloadUrl = gameBean.getGameDownloadUrl();
        baseGameInfoBean.gameSize = gameBean.gameSize;
        baseGameInfoBean.gameIconUrl = gameBean.getGameIconUrl();
        baseGameInfoBean.gameDownloadNum = gameBean.getGameDownloadNum();
        baseGameInfoBean.gameLanguage = gameBean.getGameLanguage();
        baseGameInfoBean.gameStar = gameBean.getGameStar();
        baseGameInfoBean.gameScore = gameBean.getGameScore();
        baseGameInfoBean.gameIntro = gameBean.getGameIntro();
        baseGameInfoBean.gameType = gameBean.gameType;
        return baseGameInfoBean;
    }

    /**
     * Builds a minimal bean from an id, url and package: text fields become empty strings, numbers
     * zero, and gameSize 1, so a download record made from it has a nonzero end.
     */
    public static BaseGameInfoBean getSimpleGameInfo(String gameId, String url, String pkgName) {
        BaseGameInfoBean baseGameInfoBean = new BaseGameInfoBean();

        baseGameInfoBean.gameId = gameId;
        baseGameInfoBean.gameDownloadUrl = url;
        baseGameInfoBean.pkgName = pkgName;

        baseGameInfoBean.gameName = "";
        if(!TextUtils.isEmpty(url)) {
            // derive a placeholder name from a slice of the download url
            baseGameInfoBean.gameName = url.length() >= 15 ? url.substring(url.length() - 12, url.length() - 5) : url;
        }

        baseGameInfoBean.gameVersionName = "";
        baseGameInfoBean.versionCode = 0;
        baseGameInfoBean.gameSize = 1;
        baseGameInfoBean.gameIconUrl = "";
        baseGameInfoBean.gameDownloadNum = "";
        baseGameInfoBean.gameLanguage = "";
        baseGameInfoBean.gameIntro = "";
        baseGameInfoBean.gameStar = 0;
        baseGameInfoBean.gameScore = 0;

        return baseGameInfoBean;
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

    /**
     * Returns 10 rather than 0 for a bean parsed from JSON with a zero or missing size.
     */
    public long getGameSize() {
        return gameSize;
    }

    public double getGameStar() {
        return gameStar;
    }

    public int getGameType() {
        return gameType;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getVersionCode() {
        return versionCode;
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

    public void setGameSize(long gameSize) {
        this.gameSize = gameSize;
    }

    public void setGameStar(double gameStar) {
        this.gameStar = gameStar;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setGameVersionName(String gameVersionName) {
        this.gameVersionName = gameVersionName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
