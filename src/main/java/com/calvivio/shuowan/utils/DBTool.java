/*
 * Stores download records, search history and ignored-update entries through LitePal's
 * DataSupport, and tells observers about download changes. Download rows are keyed by
 * gameDownloadUrl: lookups take one row, while updates and deletes use updateAll or deleteAll on
 * the same URL condition. Inserts call notifyAdd on ShuoWanSqliteObserver; full updates, progress
 * and state changes call notifyUpdate; deletion calls notifyDelete; size updates notify no one.
 * Ignored updates are stored as BaseGameInfoBean rows and mirrored in UpdateableGameIgnoreObserver
 * and in the info's mIgnore flag, where 0 means ignored and 1 means not ignored.
 */
package com.calvivio.shuowan.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.bean.table.History;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.observer.ShuoWanSqliteObserver;
import com.calvivio.shuowan.observer.UpdateableGameIgnoreObserver;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Download-record methods are synchronized on the class and run one at a time. History and ignore
 * methods are not synchronized. Rows are matched on the URL exactly.
 */
public class DBTool {

    /**
     * 更新下载信息，如果没有就添加
     */
    public static synchronized void addDownloadApkInfo(DownloadGameInfoBean bean) {
        // An empty URL is refused because the URL is the only key used to find the row again.
        if (bean == null || TextUtils.isEmpty(bean.getGameDownloadUrl())) {
            return;
        }
        // An existing row is overwritten column by column instead of being saved again, which
        // keeps one row per URL; speed is not among the columns written here, unlike in
        // updateDownloadApkInfo.
        List<DownloadGameInfoBean> list = DataSupport.where("gameDownloadUrl = ? ", bean.getGameDownloadUrl()).limit(1).find(DownloadGameInfoBean.class);
        if (list == null || list.size() < 1) {//没有
            bean.save();
            ShuoWanSqliteObserver.getInstance().notifyAdd(bean);
        } else {
            ContentValues values = new ContentValues();
            values.put("savePath", bean.getSavePath());
            values.put("state", bean.getState());
            values.put("currentPos", bean.getCurrentPos());
            values.put("endPos", bean.getEndPos());
            values.put("gameId", bean.getGameId());
            values.put("gameName", bean.getGameName());
            values.put("pkgName", bean.getPkgName());
            values.put("gameVersionName", bean.getGameVersionName());
            values.put("versionCode", bean.getVersionCode());
            values.put("gameIconUrl", bean.getGameIconUrl());
            values.put("gameDownloadNum", bean.getGameDownloadNum());
            values.put("gameLanguage", bean.getGameLanguage());
            values.put("gameStar", bean.getGameStar());
            values.put("gameScore", bean.getGameScore());
            values.put("netState", bean.getNetState());
            DataSupport.updateAll(DownloadGameInfoBean.class, values, "gameDownloadUrl = ? ", bean.getGameDownloadUrl());
            ShuoWanSqliteObserver.getInstance().notifyUpdate(bean);
        }
    }

    /**
     * 只更新下载信息(断点续传)中的已下载位置和速度
     */
    public static synchronized void updateDownloadProgress(DownloadGameInfoBean bean) {
        // Only currentPos and speed change; there is no existence check, so observers receive
        // notifyUpdate whether or not a row matched.
        if (bean == null || TextUtils.isEmpty(bean.gameDownloadUrl)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("currentPos", bean.getCurrentPos());
        values.put("speed", bean.getSpeed());
        DataSupport.updateAll(DownloadGameInfoBean.class, values, "gameDownloadUrl = ? ", bean.gameDownloadUrl);
        ShuoWanSqliteObserver.getInstance().notifyUpdate(bean);
    }

    /**
     * 只更新下载信息(断点续传)中的游戏大小
     */
    public static synchronized void updateDownloadSize(String url, long size) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The lookup only guards the update; no observer hears about the new size.
        List<DownloadGameInfoBean> list = DataSupport.where("gameDownloadUrl = ? ", url).limit(1).find(DownloadGameInfoBean.class);
        if (list != null && list.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("endPos", size);
            DataSupport.updateAll(DownloadGameInfoBean.class, values, "gameDownloadUrl = ? ", url);
        }
    }


    /**
     * 只更新已有下载信息中的state
     */
    public static synchronized void updateDownloadState(DownloadGameInfoBean bean) {
        if (TextUtils.isEmpty(bean.getGameDownloadUrl())) {
            return;
        }
        List<DownloadGameInfoBean> list = DataSupport.where("gameDownloadUrl = ? ", bean.getGameDownloadUrl()).limit(1).find(DownloadGameInfoBean.class);
        // Observers are notified only when a matching row existed.
        if (list != null && list.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("state", bean.getState());
            DataSupport.updateAll(DownloadGameInfoBean.class, values, "gameDownloadUrl = ? ", bean.getGameDownloadUrl());
            ShuoWanSqliteObserver.getInstance().notifyUpdate(bean);
        }
    }

    /**
     * 更新下载信息(断点续传)，包括下载速度，如果没有就添加
     */
    public static synchronized void updateDownloadApkInfo(DownloadGameInfoBean bean) {
        // The same insert-or-update as addDownloadApkInfo, except that the update also writes
        // speed.
        if (bean == null) {
            return;
        }
        List<DownloadGameInfoBean> list = DataSupport.where("gameDownloadUrl = ? ", bean.getGameDownloadUrl()).limit(1).find(DownloadGameInfoBean.class);
        if (list == null || list.size() < 1) {//没有
            bean.save();
            ShuoWanSqliteObserver.getInstance().notifyAdd(bean);
        } else {
            ContentValues values = new ContentValues();
            values.put("savePath", bean.getSavePath());
            values.put("state", bean.getState());
            values.put("currentPos", bean.getCurrentPos());
            values.put("endPos", bean.getEndPos());
            values.put("gameId", bean.getGameId());
            values.put("gameName", bean.getGameName());
            values.put("pkgName", bean.getPkgName());
            values.put("gameVersionName", bean.getGameVersionName());
            values.put("versionCode", bean.getVersionCode());
            values.put("gameIconUrl", bean.getGameIconUrl());
            values.put("gameDownloadNum", bean.getGameDownloadNum());
            values.put("gameLanguage", bean.getGameLanguage());
            values.put("gameStar", bean.getGameStar());
            values.put("gameScore", bean.getGameScore());
            values.put("netState", bean.getNetState());
            values.put("speed", bean.getSpeed());
            DataSupport.updateAll(DownloadGameInfoBean.class, values, "gameDownloadUrl = ? ", bean.getGameDownloadUrl());
            ShuoWanSqliteObserver.getInstance().notifyUpdate(bean);
        }
    }

    /**
     * 根据下载url获取下载信息(断点续传)
     */
    public static synchronized DownloadGameInfoBean queryDownloadApkInfo(String gameDownloadUrl) {
        // Returns the single matching row, or null for an empty URL or when nothing matches.
        if (!TextUtils.isEmpty(gameDownloadUrl)) {
            List<DownloadGameInfoBean> list = DataSupport.where("gameDownloadUrl = ? ", gameDownloadUrl).limit(1).find(DownloadGameInfoBean.class);
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 根据包名获取下载信息(断点续传)
     */
    public static synchronized DownloadGameInfoBean queryDownloadApkInfoByPkg(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            // With LIKE, any % or _ in the package name acts as a wildcard, and SQLite compares
            // ASCII letters without regard to case.
            List<DownloadGameInfoBean> list = DataSupport.where("pkgName like ? ", pkgName).limit(1).find(DownloadGameInfoBean.class);
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        }
        return null;
    }


    /**
     * 根据state下载状态，获取下载信息(断点续传)
     */
    public static synchronized List<DownloadGameInfoBean> queryDownloadApkInfoByState(int state) {
        // Returns every row in that state, possibly an empty list; the int is passed as text
        // because where takes string arguments.
        return DataSupport.where("state = ? ", String.valueOf(state)).find(DownloadGameInfoBean.class);
    }

    /**
     * 根据下载url删除下载的信息
     */
    public static synchronized void deleteDownloadApkInfo(String gameDownloadUrl) {
        if (TextUtils.isEmpty(gameDownloadUrl)) {
            return;
        }


        // The row is read before the delete so that its state can go to notifyDelete and its
        // savePath can be used to remove the file.
        List<DownloadGameInfoBean> list = DataSupport.where("gameDownloadUrl = ? ", gameDownloadUrl).limit(1).find(DownloadGameInfoBean.class);
        if (list != null && list.size() > 0) {
            DataSupport.deleteAll(DownloadGameInfoBean.class, "gameDownloadUrl = ? ", gameDownloadUrl);
            ShuoWanSqliteObserver.getInstance().notifyDelete(gameDownloadUrl, list.get(0).getState());
            // A null save path or a failed file delete is swallowed here; the database row is
            // already gone by this point.
            try {//删除已下载的文件
                File filePath = new File(list.get(0).getSavePath());
                if (filePath.exists()) {
                    filePath.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 在后台线程中把下载状态为1、2的记录更新为状态4
     */
    public static synchronized void resetDownloadState() {
        // The updates run on a new thread, so the method returns at once and the class lock is
        // held only while the thread starts. Rows in DOWNLOADING and rows in TO_DOWNLOAD move to
        // DOWNLOAD_PAUSE in two separate updates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("state", DownloadManager.DOWNLOAD_PAUSE);
                DataSupport.updateAll(DownloadGameInfoBean.class, values, "state = ? ", String.valueOf(DownloadManager.DOWNLOADING));
                DataSupport.updateAll(DownloadGameInfoBean.class, values, "state = ? ", String.valueOf(DownloadManager.TO_DOWNLOAD));
            }
        }).start();
    }


    /**
     * 添加搜索历史，先删除相同关键字的旧记录
     */
    public static void addHistoryData(History history) {
        // Deleting every row with this keyword first means each keyword is stored once, so
        // searching a term again saves a fresh row instead of a duplicate.
        List<History> historyList = DataSupport.where("keyword = ?", history.getKeyword()).find(History.class);
        if (historyList.size() > 0) {
            for (History data : historyList) {
                DataSupport.delete(History.class, data.getId());
            }
        }
        history.save();
    }

    /**
     * 按时间倒序查询指定条数的搜索记录
     */
    public static List<History> queryHistoryData(int nums) {
        // Newest first by date; nums caps how many rows come back.
        return DataSupport.order("date desc").limit(nums).find(History.class);
    }

    /**
     * 删除所有搜索记录
     */
    public static void deleteHistotyData() {
        // The condition id > 0 matches every saved row, which clears the table.
        DataSupport.deleteAll(History.class, "id > 0");
    }

    /**
     * 添加忽略更新
     */
    public static void addIgnore(AppLatestInfo latestInfo) {
        if (latestInfo != null) {
            BaseGameInfoBean gameInfoBean = AppLatestInfo.appLatestInfo2BaseGameInfoBean(latestInfo);
            if (gameInfoBean != null) {
                // mIgnore is set to 0 and observers are told only when the save succeeds.
                if (gameInfoBean.save()) {//保存成功
                    latestInfo.mIgnore = 0;
                    UpdateableGameIgnoreObserver.getInstance().addIgnore(latestInfo);
                }
            }
        }
    }

    /**
     * 取消忽略更新
     */
    public static void cancelIgnore(AppLatestInfo latestInfo) {
        if (latestInfo != null) {
            // Matches the package name with LIKE and the version exactly, so ignoring applies per
            // version; mIgnore becomes 1 only when a row was deleted.
            int num = DataSupport.deleteAll(BaseGameInfoBean.class, "pkgName like ? and versionCode = ? ", latestInfo.pkgName, String.valueOf(latestInfo.versionCode));
            if (num > 0) {
                latestInfo.mIgnore = 1;
                UpdateableGameIgnoreObserver.getInstance().removeIgnore(latestInfo);
            }
        }
    }


    /**
     * 查询此应用是否忽略
     */
    public static int getIsIgnore(AppLatestInfo latestInfo) {
        // Returns 0 when an ignore row exists for this package and version, 1 when none does, and
        // -1 for a null info.
        if (latestInfo != null) {
            List<BaseGameInfoBean> list = DataSupport.where("pkgName like ? and versionCode = ? ", latestInfo.pkgName, String.valueOf(latestInfo.versionCode)).find(BaseGameInfoBean.class);
            if (list != null && list.size() > 0) {
                return 0;
            } else {
                return 1;
            }
        }
        return -1;
    }


}
