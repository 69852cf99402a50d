/*
 * Decides what a high-speed download request does for one game. It looks up the full game details
 * by id, falling back to a minimal bean, then weighs the installed package, the stored download
 * state and any APK already on disk. From these it offers to open the game, installs the local
 * APK, reports a running download, or starts a new one. New downloads go through
 * downloadWithNetworkCheck, which may show a no-network or mobile-data dialog before handing off
 * to DownloadManager.addDownloadTask. tabChange receives 0 or 1 depending on which of these
 * outcomes applies.
 */
package com.calvivio.shuowan.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.dialog.HighSpeedDownloadDialog;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.download.DownloadProgressNotifyManager;
import com.calvivio.shuowan.protocol.ProtocolGetGameDetailById;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.NotificationIdUtil;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.File;

/**
 * Singleton whose Context is replaced by the one passed to each getInstance call.
 */
public class HightSpeedDownloadManager {

    private static HightSpeedDownloadManager instance;

    /**
     * Used for the package lookups, dialogs, toasts and the detail request; getInstance overwrites
     * it on each call.
     */
    Context context;

    private ProtocolGetGameDetailById gameDetailRequest;

    /**
     * Set before the detail lookup is posted and cleared when its result is handled, so a call
     * made while a lookup is pending is dropped without any callback.
     */
    private boolean requesting;

    public HightSpeedDownloadManager(Context context) {
        this.context = context;

    }

    public static HightSpeedDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HightSpeedDownloadManager.class) {
                if (instance == null) {
                    instance = new HightSpeedDownloadManager(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * 尝试添加一个高速下载的任务
     *
     * @param handler   队列处理
     * @param gameId    游戏的id
     * @param gameUrl   游戏的下载地址
     * @param gameName  游戏名称
     * @param tabChange 主页切换到下载管理器的监听
     */
    public void addHighSpeedDownloadTask(final Handler handler, final String gameId, final String gameUrl, final String gameName, final OnTabChangeListenner tabChange) {
        if (!requesting) {
            requesting = true;
            gameDetailRequest = new ProtocolGetGameDetailById(context, gameId, new ProtocolBase.IProtocolListener() {
                // Counts retries for this one lookup: a failure is reposted up to twice, so after
                // three failures the code falls back to a minimal bean built from the id, URL and
                // name passed in.
                private int retryCount = 0;//失败自动尝试连接 两次

                @Override
                public void onSuccess(Object data) {
                    requesting = false;
                    // Success always clears the flag, but the result is used only while a context
                    // is set.
                    if (context != null) {
                        checkAndDownload(handler, (BaseGameInfoBean) ((KeyValuePair) data).second, tabChange);
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    if (context != null) {
                        if (retryCount < 2) {
                            retryCount++;
                            gameDetailRequest.postRequest();
                        } else {
                            requesting = false;
                            checkAndDownload(handler, BaseGameInfoBean.getSimpleGameInfo(gameId, gameUrl, gameName), tabChange);
                        }
                    }
                }
            });
            gameDetailRequest.postRequest();
        }
    }

    /**
     * 尝试添加一个高速下载的任务 只传入了下载地址
     *
     * @param handler   队列处理
     * @param gameUrl   下载地址
     * @param tabChange 主页切换到下载管理器的监听
     */
    public void addHighSpeedDownloadTaskJustUrl(Handler handler, final String gameUrl, final OnTabChangeListenner tabChange) {
        // Skips both the detail lookup and the requesting guard; the bean is built from the URL
        // alone, with empty id and name.
        checkAndDownload(handler, BaseGameInfoBean.getSimpleGameInfo("", gameUrl, ""), tabChange);
    }

    /**
     * 合理性的检查与判断
     *
     * @param handler
     * @param bean    游戏的基础信息
     */
    private void checkAndDownload(final Handler handler, final BaseGameInfoBean bean, OnTabChangeListenner tabChange) {
        PackageInfo pkgInfo;
        // Any failure, including a package that is not installed, leaves pkgInfo null, which sends
        // the flow to the branches that look only at the stored state.
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(bean.pkgName, 0);
        } catch (Exception e) {
            pkgInfo = null;
        }
        DownloadGameInfoBean downloadBean = DBTool.queryDownloadApkInfo(bean.gameDownloadUrl);
        // A game with no stored download row counts as idle.
        int state = DownloadManager.DOWNLOAD_IDE;
        if (downloadBean != null) {
            state = downloadBean.getState();
        }
        Log.e("TAG", "highDownlaod : pkg : " + bean.pkgName + "  Id : " + bean.gameId + "  versionCode : " + bean.versionCode);
        if (pkgInfo != null && (state == DownloadManager.DOWNLOAD_IDE || state == DownloadManager.DOWNLOADED)) {
            // A known version that is not newer than the installed one counts as already
            // installed. For example, bean versionCode 12 against installed 12 shows the open
            // dialog, while versionCode 0 always goes on to the file check.
            if (bean.versionCode > 0 && bean.versionCode <= pkgInfo.versionCode) {
                ToastUtils.showShortToast(context, "您已安装该游戏");
                HighSpeedDownloadDialog dlg = new HighSpeedDownloadDialog(context, (TextUtils.isEmpty(bean.gameName) ? "该游戏" : bean.gameName) + "已经安装在您的手机里面是否马上打开?");
                dlg.setGameInfo(bean.pkgName, bean.gameId);
                dlg.show();
            } else {
                File apkFile = new File(CommonHelper.getApkPath(context, bean.gameName));
                if (apkFile.exists()) {//文件存在 则直接安装文件
                    PackageInfo localPkg = context.getPackageManager().getPackageArchiveInfo(CommonHelper.getApkPath(context, bean.gameName), PackageManager.GET_ACTIVITIES);
                    // The saved APK is installed only if it parses, names the same package and has
                    // a higher versionCode than the installed one; otherwise the file is passed
                    // along so downloadWithNetworkCheck can delete it before downloading again.
                    if (localPkg == null || !(localPkg.versionCode > pkgInfo.versionCode && localPkg.packageName.equals(pkgInfo.packageName))) {//文件不存在 或者 跟要安装的不是同一个文件则重新下载
                        tabChange.onTabChange(0);
                        downloadWithNetworkCheck(apkFile, handler, bean);
                    } else {//本地存在 同时安装包是一样的
                        CommonHelper.installApk(context, CommonHelper.getApkPath(context, bean.gameName));
                        DownloadProgressNotifyManager.getInstance().cancelSuccessOrFailNotification(NotificationIdUtil.getDownloadSuccessOrFailNotifyId(bean.gameId));
                        tabChange.onTabChange(1);
                    }
                } else {//不存在 直接下载
                    tabChange.onTabChange(0);
                    downloadWithNetworkCheck(null, handler, bean);
                }
            }
        } else if (state == DownloadManager.DOWNLOADED) {//已下载但是本地安装包没有提示重新下载
            File apkFile = new File(CommonHelper.getApkPath(context, bean.gameName));
            if (apkFile.exists()) {//文件存在 则提示安装
                tabChange.onTabChange(1);
                //点击安装
                ToastUtils.showShortToast(context, "您的游戏已下载!");
            } else {//没有则清除且重新下载
                DBTool.deleteDownloadApkInfo(bean.gameDownloadUrl);
                tabChange.onTabChange(0);
                downloadWithNetworkCheck(null, handler, bean);
            }
        } else if (state == DownloadManager.DOWNLOAD_IDE || state == DownloadManager.DOWNLOAD_PAUSE || state == DownloadManager.DOWNLOAD_ERROR) {//未下载 强行重新下载
            tabChange.onTabChange(0);
            downloadWithNetworkCheck(null, handler, bean);
        } else if (state == DownloadManager.DOWNLOADING || state == DownloadManager.TO_DOWNLOAD) {//正在下载状态， 跳转到下载页面
            tabChange.onTabChange(0);
            ToastUtils.showShortToast(context, "您的游戏正在下载!");
        } else if (state == DownloadManager.DOWNLOAD_MEMORY_OUT) {//内存空间不足
            tabChange.onTabChange(0);
            ToastUtils.showShortToast(context, "存储空间不足!");
        }
    }

    /**
     * 下载之前的网络检查
     *
     * @param apkFile  要安装的安装包
     * @param handler
     * @param gameInfo 游戏的信息
     */
    private void downloadWithNetworkCheck(File apkFile, final Handler handler, final BaseGameInfoBean gameInfo) {
        final PreferenceWrapper pre = new PreferenceWrapper();
        // With this preference off, no dialog is shown and any APK passed in is deleted before
        // queuing.
        boolean isRemindMobileDownload = pre.getBooleanValue("download_method", true);
        if (isRemindMobileDownload) {
            // Dialogs appear only when context is an Activity; with any other context the checks
            // fall through to queuing the download.
            if (!CommonHelper.isNetworkAvailable(context) && context instanceof Activity) {
                //弹出未连接网络的提示窗口
                WifiSettingNoticeDialog dlg = new WifiSettingNoticeDialog(this, context, false, "您当前没有网络，无法下载游戏", new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                    }
                });
                dlg.show();
                dlg.setConfirmText("打开网络");
                dlg.setCancelText("知道了");
                return;
            } else if (!CommonHelper.isWifi(context) && context instanceof Activity) {//如果是移动网络需要判断
                boolean isRemid = pre.getBooleanValue("download_method", true);
                if (isRemid) {
                    // The file, handler and game info are handed to the dialog and this method
                    // returns without queuing. Ticking the checkbox stores the inverse, which
                    // turns later mobile-data reminders off.
                    DeleteFileDownloadDialog dlg = new DeleteFileDownloadDialog(this, context, true, "当前使用的是移动网络,是否继续下载?",
                            new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    pre.setBooleanValueAndCommit("download_method", !isChecked);

                                }
                            }, apkFile, handler, gameInfo);
                    dlg.show();
                    dlg.setCancelText("取消下载");
                    dlg.setConfirmText("继续下载");
                    return;
                } else {//选择不在提示  则删除该文件
                    if (apkFile != null)
                        apkFile.delete();
                }
            } else if (apkFile != null) {
                //wifi状态  直接删除文件
                apkFile.delete();
            }
        } else if (apkFile != null) {
            apkFile.delete();
        }
        // Queued with fromInterface -1; DownloadManager ignores a URL it already tracks and
        // returns true.
        DownloadManager.getInst().addDownloadTask(context, handler, -1, gameInfo);
    }

    public interface OnTabChangeListenner {
        void onTabChange(int index);
    }
}
