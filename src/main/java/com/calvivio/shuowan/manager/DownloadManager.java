/*
 * Tracks in-flight APK downloads by download URL, starts each one through a thread pool, and
 * relays the request's lifecycle callbacks to UI listeners that claim that URL. addDownloadTask
 * puts a request in the map, and the shared downloadProgressCallback removes the entry when the
 * download pauses, fails or ends, so the map holds only queued or running work. Pause and delete
 * use the same map and also pull the request from the pool. On each reconnect reported by the
 * network observer, it waits briefly and re-queues downloads stored with the error state:
 * automatically on Wi-Fi, otherwise as the first stored row's network state decides.
 */
package com.calvivio.shuowan.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.network.download.DownloadApkRequest;
import com.calvivio.shuowan.network.download.DownloadProgressNotifyManager;
import com.calvivio.shuowan.network.download.DownloadThreadPool;
import com.calvivio.shuowan.network.download.IDownloadProgress;
import com.calvivio.shuowan.observer.NetOberver;
import com.calvivio.shuowan.protocol.ProtocolCountClickDownload;
import com.calvivio.shuowan.protocol.ProtocolCountDownload;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.NotificationIdUtil;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadManager implements NetOberver.OnNetTypeChangeListener {

    /**
     * State codes compared against the state stored in the download table; DOWNLOAD_IDE is also
     * used as the default when no stored row exists.
     */
    public static final int DOWNLOAD_IDE = -1;

    public static final int DOWNLOADING = 1;

    public static final int TO_DOWNLOAD = 2;

    public static final int DOWNLOADED = 3;

    public static final int DOWNLOAD_PAUSE = 4;

    public static final int DOWNLOAD_ERROR = 5;

    public static final int DOWNLOAD_MEMORY_OUT = 6;


    /**
     * Active requests keyed by gameDownloadUrl; a URL present here counts as downloading for
     * isApkDownloading and getDownloadingCount.
     */
    private HashMap<String, DownloadApkRequest> downloadRequests = new HashMap<>();

    /**
     * Each progress event goes only to listeners whose contains() accepts the URL, while install
     * and remove events go to all of them.
     */
    private List<IDownloadProgress> progressListeners = new ArrayList<>();

    private static DownloadManager instance;

    /**
     * Double-checked lazy creation; the constructor subscribes to network changes, so the first
     * call also starts reconnect handling.
     */
    public static DownloadManager getInst() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
        //注册网络链接变化回调，包括 断开连接 切换wifi 切换2G3G
        NetOberver.getInstance().addNetTypeChangeListener(this);
    }

    /**
     * 下载apk task
     *
     * @param context
     * @param handler
     * @param fromInterface
     * @param gameInfoBean
     * @return
     */
    public synchronized boolean addDownloadTask(final Context context, Handler handler, final int fromInterface, final BaseGameInfoBean gameInfoBean) {
        // A missing URL is rejected with a toast; this is the only path that returns false.
        if (TextUtils.isEmpty(gameInfoBean.gameDownloadUrl)) {
            ToastUtils.showShortToast(context, "下载地址无效");
            return false;
        }
        // A URL already in the map is left alone and still returns true, so a repeated tap starts
        // no second request and sends no second click count.
        if (!downloadRequests.containsKey(gameInfoBean.gameDownloadUrl)) {

            // Starts the service before queuing, and clears any success or failure notification
            // left by an earlier attempt for this game id.
            ActivityUtils.startDownloadApkService(context);
            final DownloadApkRequest request = new DownloadApkRequest(context, handler, fromInterface, gameInfoBean, this.downloadProgressCallback);
            DownloadThreadPool.getInstance().addTask(request);

            DownloadProgressNotifyManager.getInstance().cancelSuccessOrFailNotification(NotificationIdUtil.getDownloadSuccessOrFailNotifyId(gameInfoBean.getGameId()));
            // Later pause, delete and callback handlers find the request through this entry;
            // onDownloadPaused, onDownloadFailed and onDownloadEnd remove it.
            downloadRequests.put(gameInfoBean.gameDownloadUrl, request);
            //点击下载 计数
            ProtocolCountClickDownload clickDownloadCount = new ProtocolCountClickDownload(ShuoWanApplication.getAppContext(), gameInfoBean.getGameId(), gameInfoBean.getGameDownloadUrl(), -1, null);
            clickDownloadCount.postRequest();
        }
        return true;
    }

    /**
     * 删除apk task
     *
     * @param downloadUrl
     */
    public void deleteDownloadTask(final String downloadUrl) {
        // A tracked request is pulled from the pool. If it is running, its DB row is deleted only
        // after exit reports onPaused; if not, the row is deleted at once. An untracked URL just
        // has its row deleted.
        if (downloadRequests.containsKey(downloadUrl)) {
            DownloadApkRequest request = downloadRequests.get(downloadUrl);
            if (request != null) {
                DownloadThreadPool.getInstance().removeTask(request);
                if (request.getIsRunning()) {
                    request.exit(new IDownloadPause() {
                        @Override
                        public void onPauseing() {
                        }

                        @Override
                        public void onPaused() {
                            // The row is read before it is deleted so listeners receive the game
                            // info; onDownloadDelete skips a null row.
                            downloadProgressCallback.onDownloadDelete(DBTool.queryDownloadApkInfo(downloadUrl));
                            DBTool.deleteDownloadApkInfo(downloadUrl);
                        }
                    });
                } else {
                    downloadProgressCallback.onDownloadDelete(DBTool.queryDownloadApkInfo(downloadUrl));
                    DBTool.deleteDownloadApkInfo(downloadUrl);
                }
                // Removed from the map at once, even when a running request's row deletion waits
                // for onPaused.
                downloadRequests.remove(downloadUrl);
                return;
            }
        }
        DBTool.deleteDownloadApkInfo(downloadUrl);
    }

    /**
     * One callback shared by every DownloadApkRequest. Each handler fans the event out to
     * listeners, and pause, fail and end also drop the URL from downloadRequests, which lets the
     * same URL be queued again.
     */
    private DownloadApkRequest.IDownloadApkInterProgress downloadProgressCallback = new DownloadApkRequest.IDownloadApkInterProgress() {

        @Override
        public void onDownloadProgress(DownloadGameInfoBean gameInfo) {
            for (int i = 0; i < progressListeners.size(); i++) {
                IDownloadProgress listener = progressListeners.get(i);
                if (listener.contains(gameInfo.gameDownloadUrl)) {
                    listener.onDownloadProgress(gameInfo);
                }
            }
        }

        @Override
        public void onDownloadPaused(DownloadGameInfoBean gameInfo) {
            // The request is fetched before removal so it can still be marked paused after
            // listeners have been told.
            DownloadApkRequest downloadApkRequest = downloadRequests.get(gameInfo.gameDownloadUrl);
            downloadRequests.remove(gameInfo.gameDownloadUrl);

            for (int i = 0; i < progressListeners.size(); i++) {
                IDownloadProgress listener = progressListeners.get(i);
                if (listener.contains(gameInfo.gameDownloadUrl)) {
                    listener.onDownloadPaused(gameInfo);
                }
            }
            if (downloadApkRequest != null) {
                downloadApkRequest.setHasPaused();
            }
        }

        @Override
        public void onDownloadFailed(DownloadGameInfoBean gameInfo, String error) {
            downloadRequests.remove(gameInfo.gameDownloadUrl);
            for (int i = 0; i < progressListeners.size(); i++) {
                IDownloadProgress listener = progressListeners.get(i);
                if (listener.contains(gameInfo.gameDownloadUrl)) {
                    listener.onDownloadFailed(gameInfo, error);
                }
            }
        }

        @Override
        public void onDownloadEnd(DownloadGameInfoBean gameInfo) {
            downloadRequests.remove(gameInfo.gameDownloadUrl);

            for (int i = 0; i < progressListeners.size(); i++) {
                IDownloadProgress listener = progressListeners.get(i);
                if (listener.contains(gameInfo.gameDownloadUrl)) {
                    listener.onDownloadEnd(gameInfo);
                }
            }
            //弹框提示安装，有则显示，没有就不显示
            PreferenceWrapper pre = new PreferenceWrapper();
            // The install prompt is on by default when the preference has never been set.
            boolean isAlert = pre.getBooleanValue("is_alert_install", true);
            if (isAlert) {
                CommonHelper.installApk(ShuoWanApplication.getAppContext(), gameInfo.getSavePath());
            }

            //count
            ProtocolCountDownload downloadCount = new ProtocolCountDownload(ShuoWanApplication.getAppContext(), gameInfo.getGameId(), gameInfo.getGameDownloadUrl(), gameInfo.fromInterface, null);
            downloadCount.postRequest();
        }

        @Override
        public void onDownloadStart(DownloadGameInfoBean gameInfo) {
            for (int i = 0; i < progressListeners.size(); i++) {
                IDownloadProgress listener = progressListeners.get(i);
                if (listener.contains(gameInfo.gameDownloadUrl)) {
                    listener.onDownloadStart(gameInfo);
                }
            }
        }

        @Override
        public void onInstall(String pkgName) {
            // Install and remove events carry only a package name, so they reach every listener
            // without a URL filter.
            for (int i = 0; i < progressListeners.size(); i++) {
                IDownloadProgress listener = progressListeners.get(i);
                listener.onInstall(pkgName);
            }
        }

        @Override
        public void onRemove(String pkgName) {
            for (int i = 0; i < progressListeners.size(); i++) {
                IDownloadProgress listener = progressListeners.get(i);
                listener.onRemove(pkgName);
            }
        }

        @Override
        public void onDownloadDelete(DownloadGameInfoBean gameInfo) {
            for (int i = 0; i < progressListeners.size(); i++) {
                IDownloadProgress listener = progressListeners.get(i);
                if (gameInfo != null && listener.contains(gameInfo.gameDownloadUrl)) {
                    listener.onDownloadDelete(gameInfo);
                }
            }
        }

        @Override
        public void onDownloadWait(DownloadGameInfoBean gameInfo) {
            for (int i = 0; i < progressListeners.size(); i++) {
                IDownloadProgress listener = progressListeners.get(i);
                if (listener.contains(gameInfo.gameDownloadUrl)) {
                    listener.onDownloadWait(gameInfo);
                }
            }
        }
    };

    /**
     * 添加 task 数据状态 回调
     *
     * @param progressListener
     */
    public void addListener(IDownloadProgress progressListener) {
        if (progressListeners == null) {
            return;
        }
        // A listener already in the list is not added again, so it receives each event once.
        if (!progressListeners.contains(progressListener)) {
            progressListeners.add(progressListener);
        }
    }

    /**
     * 移除 task 数据状态 回调
     * <p/>
     * removeUpdateListener
     *
     * @param progressListener
     */
    public void removeListener(IDownloadProgress progressListener) {
        progressListeners.remove(progressListener);
    }

    /**
     * 暂停所有的任务
     */
    public synchronized void pauseAllDownloads() {
        if (downloadRequests != null) {
            // Each request exits with no pause callback and is removed from the pool. The map is
            // cleared once after the loop, so it is not modified while being iterated.
            Iterator iterator = downloadRequests.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                DownloadApkRequest val = (DownloadApkRequest) entry.getValue();
                val.exit(null);
                DownloadThreadPool.getInstance().removeTask(val);
            }
            downloadRequests.clear();
        }
    }

    /**
     * 暂停 task
     *
     * @param downloadUrl
     */
    public synchronized void pauseDownloadingTask(final String downloadUrl, int fromInterface, final IDownloadPause iDownloadPause) {
        // exit receives the caller's pause callback, and the map entry is removed here instead of
        // waiting for onDownloadPaused.
        DownloadApkRequest request = downloadRequests.get(downloadUrl);
        if (request != null) {
            request.exit(iDownloadPause);
        }
        DownloadThreadPool.getInstance().removeTask(request);
        if (downloadRequests.containsKey(downloadUrl)) {
            downloadRequests.remove(downloadUrl);
        }
    }

    /**
     * @param isConnected 是否已经连接网络
     * @param isWifi      是否是wifi
     */
    @Override
    public void onNetChange(boolean isConnected, boolean isWifi) {
        // Disconnects are ignored; only a connected event starts the recheck.
        if (isConnected) {
            new NetChangeCheckTask().execute();
        }
    }

    /**
     * Rechecks the network off the main thread, then resumes downloads stored with DOWNLOAD_ERROR.
     */
    private class NetChangeCheckTask extends AsyncTask {
        private boolean wifi;

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // Waits 1500 ms before querying connectivity again, so a connection that dropped
                // in the meantime ends the task with nothing queued; an interrupt is only printed.
                Thread.sleep(1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isConnected = CommonHelper.isNetworkAvailable(ShuoWanApplication.getAppContext());
            if (!isConnected) return null;
            wifi = CommonHelper.isWifi(ShuoWanApplication.getAppContext());
            if (wifi) {
                // On Wi-Fi every errored download is re-queued with fromInterface -1;
                // addDownloadTask skips URLs already in the map.
                final List<DownloadGameInfoBean> waitingList = DBTool.queryDownloadApkInfoByState(DOWNLOAD_ERROR);
                if (waitingList == null) {
                    return null;
                }
                for (int i = 0; i < waitingList.size(); i++) {
                    addDownloadTask(ShuoWanApplication.getAppContext(), ShuoWanApplication.getHandler(), -1, BaseGameInfoBean.downloadApkInfoBean2BaseGameInfoBean(waitingList.get(i)));
                }
            } else {
                final List<DownloadGameInfoBean> waitingList = DBTool.queryDownloadApkInfoByState(DOWNLOAD_ERROR);
                if (waitingList == null) {
                    return null;
                }
                if (waitingList.size() > 0) {
                    // Only the first row's netState decides for the whole list: 1 opens the
                    // dialog, 2 re-queues every row, and 0 or any other value does nothing.
                    int netState = waitingList.get(0).getNetState();
                    switch (netState) {
                        case 0://正常状态
                            break;
                        case 1://等待重新连接wifi下载
                            showDownloadDialog(waitingList);
                            break;
                        case 2://自动在移动网络下下载
                            for (int i = 0; i < waitingList.size(); i++) {
                                addDownloadTask(ShuoWanApplication.getAppContext(), ShuoWanApplication.getHandler(), -1, BaseGameInfoBean.downloadApkInfoBean2BaseGameInfoBean(waitingList.get(i)));
                            }
                            break;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 在主线程打开下载提示对话框
     *
     * @param downloadInfos
     */
    private void showDownloadDialog(final List<DownloadGameInfoBean> downloadInfos) {
        // Posted to the application handler because this method is reached from doInBackground,
        // not from the handler's thread.
        ShuoWanApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startDialogActivity(ShuoWanApplication.getAppContext(), downloadInfos);
            }
        });
    }

    /**
     * @param pkg
     */
    public void notifyInstall(String pkg) {
        // A blank package name is dropped; otherwise every listener is told, with no URL filter.
        if (downloadProgressCallback != null && !TextUtils.isEmpty(pkg)) {
            downloadProgressCallback.onInstall(pkg);
        }
    }

    /**
     * @param pkg
     */
    public void notifyRemove(String pkg) {
        if (downloadProgressCallback != null && !TextUtils.isEmpty(pkg)) {
            downloadProgressCallback.onRemove(pkg);
        }
    }

    /**
     * 得到下载任务个数
     */
    public int getDownloadingCount() {
        if (downloadRequests != null) {
            return downloadRequests.size();
        } else {
            return 0;
        }
    }

    /**
     * @param gameDownLoadUrl
     * @return
     */
    public boolean isApkDownloading(String gameDownLoadUrl) {
        if (downloadRequests == null)
            return false;
        return downloadRequests.containsKey(gameDownLoadUrl);
    }

    /**
     * 暂停state
     */
    public interface IDownloadPause {

        /**
         * 正在暂停回调
         */
        void onPauseing();

        /**
         * 暂停回调
         */
        void onPaused();
    }

}
