/*
 * Drives a game download button whose text, colours and progress bar show whether a game can be
 * downloaded, paused, resumed, retried, installed, updated or opened. setDownloadInfo must be
 * called first. It binds the game bean and derives the first label from the installed package, the
 * downloaded archive and the stored download record. It then registers with DownloadManager and
 * the SQLite observer, whose callbacks keep the label current until onActivityDestory unregisters.
 * Clicks read the same sources again and start, pause, install or open, sending new downloads
 * through the network prompts in isDownloadable. Every label change goes through updateStatus,
 * which posts to mDownloadHandler and redraws only when the state changes or a download is
 * running.
 */
package com.calvivio.shuowan.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.download.DownloadProgressNotifyManager;
import com.calvivio.shuowan.network.download.IDownloadProgress;
import com.calvivio.shuowan.observer.ShuoWanSqliteObserver;
import com.calvivio.shuowan.protocol.ProtocolCheckCaiDanByClass;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CaiDanUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.NotificationIdUtil;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadProgressButton extends BaseProgressButton implements View.OnClickListener, IDownloadProgress,
        ShuoWanSqliteObserver.OnLitePalChangeListener {
    /**
     * State marker for a game that is installed and current; updateStatus draws the outlined open
     * style only for this value.
     */
    protected static final int OPEN = -2;
    /**
     * State marker for an installed game whose bean has a higher versionCode than the installed
     * build, with no newer archive ready to install.
     */
    private static final int UPDATE = -3;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the button. updateStatus posts redraws to it, and downloadApk passes it to
     * DownloadManager. It keeps only a weak reference to the button.
     */
    public static class DownloadHandler extends Handler {
        private WeakReference<DownloadProgressButton> mWeakReference;
        public DownloadHandler(DownloadProgressButton downloadProgressButton) {
            mWeakReference = new WeakReference<>(downloadProgressButton);
        }
    }
    /**
     * Game this button represents. It is null until setDownloadInfo runs, and almost every method
     * dereferences it, so clicks and callbacks need a bound game.
     */
    protected BaseGameInfoBean mBaseGameInfoBean;
    protected DownloadHandler mDownloadHandler;
    /**
     * Chooses between the gradient pair and the single progress colour when updateStatus redraws.
     * The gradient setters set it and setProgressColor clears it.
     */
    protected boolean mGradientProgress;
    /**
     * Last state drawn by updateStatus; each new state is compared with it so that unchanged
     * states skip redrawing the label and colours.
     */
    protected int mState;
    protected int mOpenTextColor;
    protected int mStrokeWidth;
    protected int mIdleTextColor;
    protected int mProgressStartColor;
    protected int mProgressEndColor;
    protected int mOpenBgColor;
    protected int mProgressColor;
    protected int mBackgroundColor;
    private Context mContext;
    /**
     * Percent last computed in onClick from the stored record; reused as the bar value when the
     * waiting or retry label is shown.
     */
    private int mProgress = 0;
    /**
     * Value from setDownloadInfo, passed unchanged to DownloadManager.addDownloadTask.
     */
    private int mFrom;
    /**
     * Kept in a field so the success callback can read mCaiDanBean from the same request object.
     */
    private ProtocolCheckCaiDanByClass mProtocolCheckCaiDanByClass;

    public DownloadProgressButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDownloadHandler = new DownloadHandler(this);
        setOnClickListener(this);
        mOpenBgColor = getResources().getColor(R.color.white);
        mBackgroundColor = getResources().getColor(R.color.download_button_bg);
        mIdleTextColor = getResources().getColor(R.color.white);
        mOpenTextColor = getResources().getColor(R.color.download_progress_color);
        // Width of the outline drawn in the open state: 1.6 dp converted to pixels.
        mStrokeWidth = DisplayUtils.dip2px(context, 1.6f);
        mProgressColor = getResources().getColor(R.color.download_progress_color);
    }

    /**
     * Posts a ProtocolCheckCaiDanByClass request keyed by the runtime class name and the gameId.
     * On success it passes the returned bean to CaiDanUtils.addCaiDan, but only if the hosting
     * Activity is not finishing and the bean is non-null. On failure nothing changes.
     */
    private void checkCaiDan() {
        mProtocolCheckCaiDanByClass = new ProtocolCheckCaiDanByClass(getContext(), getClass().getName(),
                mBaseGameInfoBean.gameId, new ProtocolBase.IProtocolListener() {

                    @Override
                    public void onSuccess(Object object) {
                        if (getContext() != null && !(((Activity) getContext()).isFinishing())
                                && mProtocolCheckCaiDanByClass.mCaiDanBean != null) {
                            CaiDanUtils.addCaiDan(getContext(), mProtocolCheckCaiDanByClass.mCaiDanBean, false);
                        }

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        if (getContext() != null && ((Activity) getContext()).isFinishing()) {
                            return;
                        }
                    }

                });
        mProtocolCheckCaiDanByClass.postRequest();
    }

    /**
     * Starts a download, first asking about the network when the download_method preference
     * (default true) is set and the context is an Activity. With no network, a dialog offers the
     * Wi-Fi settings and nothing downloads. On a non-Wi-Fi network, a dialog asks whether to
     * continue. Otherwise, or when the preference is false, the download starts at once. Each
     * download path first deletes the given file if it is non-null. When isJump is true and the
     * task is accepted, it then shows the waiting label.
     */
    private void isDownloadable(final File file, final boolean isJump) {
        final PreferenceWrapper wrapper = new PreferenceWrapper();
        if (wrapper.getBooleanValue("download_method", true)) {
            if (!CommonHelper.isNetworkAvailable(mContext) && mContext instanceof Activity) {
                // The checkbox listener here does nothing, and confirming only opens the Wi-Fi
                // settings, so the user has to click the button again once connected.
                DownloadNetworkNoticeDialog dialog = new DownloadNetworkNoticeDialog(mContext, false, "您当前没有网络，无法下载游戏",
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}
                        }) {
                    @Override
                    protected void onClickConfirmBtn() {
                        super.onClickConfirmBtn();
                        ActivityUtils.startWifiSetting(mContext);
                    }
                };
                dialog.show();
                dialog.setCancelText("知道了");
                dialog.setConfirmText("打开网络");
            } else if (!CommonHelper.isWifi(mContext) && mContext instanceof Activity) {
                if (wrapper.getBooleanValue("download_method", true)) {
                    DownloadNetworkNoticeDialog dialog = new DownloadNetworkNoticeDialog(mContext, true, "当前使用的是移动网络,是否继续下载?",
                            new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // A ticked box means do not ask again, so the stored flag is
                                    // its inverse. It is committed at once, so the next call to
                                    // isDownloadable skips the prompts.
                                    wrapper.setBooleanValueAndCommit("download_method", !isChecked);
                                }
                            }) {
                        @Override
                        protected void onClickConfirmBtn() {
                            super.onClickConfirmBtn();
                            if (file != null) {
                                // Deletes the outdated archive that onClick passed in before the
                                // new download starts.
                                file.delete();
                            }
                            if (downloadApk()) {
                                if (isJump) {
                                    // -1 is a local state that differs from OPEN and UPDATE, so
                                    // the waiting label is drawn; later DownloadManager callbacks
                                    // replace it.
                                    updateStatus("等待..", mProgress, -1);
                                }
                            }
                        }
                    };
                    dialog.show();
                    dialog.setCancelText("取消下载");
                    dialog.setConfirmText("继续下载");
                } else {
                    if (file != null) {
                        file.delete();
                    }
                    if (downloadApk()) {
                        if (isJump) {
                            updateStatus("等待..", mProgress, -1);
                        }
                    }
                }
            } else {
                // Reached on Wi-Fi, or whenever the context is not an Activity; no prompt is
                // shown.
                if (file != null) {
                    file.delete();
                }
                if (downloadApk()) {
                    if (isJump) {
                        updateStatus("等待..", mProgress, -1);
                    }
                }
            }
        } else {
            // download_method is false because the user ticked the mobile-network dialog's box, so
            // no prompt is shown.
            if (file != null) {
                file.delete();
            }
            if (downloadApk()) {
                if (isJump) {
                    updateStatus("等待..", mProgress, -1);
                }
            }
        }
    }

    /**
     * Derives the label from the installed package. getPackageInfo throws when the package is
     * absent, and the catch falls back to updateDownloadStatus. An installed game whose bean
     * versionCode is not higher shows Open. When an update exists, the downloaded archive decides
     * the label, as traced below. For example, installed 10, bean 12 and an archive of 12 with the
     * same package gives Install at 100.
     */
    private void updateDonwloadedStatus() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(mBaseGameInfoBean.pkgName, 0);
            if (info != null) {
                if (mBaseGameInfoBean.versionCode > info.versionCode) {
                    File apk = new File(CommonHelper.getApkPath(mContext, mBaseGameInfoBean.gameName));
                    if (apk.exists()) {
                        PackageInfo packageInfo = getContext().getPackageManager().getPackageArchiveInfo(
                                CommonHelper.getApkPath(mContext, mBaseGameInfoBean.gameName),
                                PackageManager.GET_ACTIVITIES);
                        // getPackageArchiveInfo returns null for a file it cannot parse, so the
                        // stored download record decides the label instead.
                        if (packageInfo == null) {
                            updateInstalledDownloadStatus();
                            return;
                        }
                        // The archive must be newer than the installed build and belong to the
                        // same package; an older or foreign archive falls through to the checks
                        // below.
                        if (packageInfo.versionCode > info.versionCode
                                && packageInfo.packageName.equals(info.packageName)) {
                            updateStatus("安装", 100, DownloadManager.DOWNLOADED);
                            return;
                        }
                        // An archive that is not installable may still be downloading, so a
                        // running task keeps showing its progress.
                        if (DownloadManager.getInst().isApkDownloading(mBaseGameInfoBean.gameDownloadUrl)) {
                            updateDownloadStatus();
                            return;
                        }
                        updateStatus("更新", 100, UPDATE);
                        return;

                    } else {
                        if (DownloadManager.getInst().isApkDownloading(mBaseGameInfoBean.gameDownloadUrl)) {
                            updateDownloadStatus();
                            return;
                        }
                        updateStatus("更新", 100, UPDATE);
                        return;
                    }

                } else {
                    // Reached when the bean's versionCode is equal to or lower than the installed
                    // one.
                    updateStatus("打开",0, OPEN);
                }
            }
        } catch (Exception e) {
            // Also catches any other exception thrown in the block above, falling back to the
            // label derived from the record.
            updateDownloadStatus();
        }
    }

    /**
     * Like updateDownloadStatus, but for an installed game: with no stored record it shows Update
     * at 100 in the DOWNLOAD_IDE state. For a record in a state not listed, it returns without
     * changing the label. Progress uses double division, so 3,000,000 of 12,000,000 bytes gives
     * 25.
     */
    private void updateInstalledDownloadStatus() {
        DownloadGameInfoBean info = DBTool.queryDownloadApkInfo(mBaseGameInfoBean.gameDownloadUrl);
        String text = "更新";
        int pregress = 100;
        int state = DownloadManager.DOWNLOAD_IDE;
        if (info != null) {
            if (info.getState() == DownloadManager.DOWNLOADING || info.getState() == DownloadManager.TO_DOWNLOAD) {
                pregress = (int) (info.getCurrentPos() * 100.0 / info.getEndPos());
                text = "暂停";
                state = info.getState();
            } else if (info.getState() == DownloadManager.DOWNLOADED) {
                text = "安装";
                state = info.getState();
            } else if (info.getState() == DownloadManager.DOWNLOAD_PAUSE) {
                pregress = (int) (info.getCurrentPos() * 100.0 / info.getEndPos());
                text = "继续";
                state = info.getState();
            } else if (info.getState() == DownloadManager.DOWNLOAD_ERROR || info.getState() == DownloadManager.DOWNLOAD_MEMORY_OUT) {
                pregress = (int) (info.getCurrentPos() * 100.0 / info.getEndPos());
                text = "重试";
                state = info.getState();
            } else {
                return;
            }
        }
        updateStatus(text, pregress, state);
    }


    @Override
    public boolean contains(String downloadUrl) {
        return mBaseGameInfoBean.gameDownloadUrl.equals(downloadUrl);
    }

    /**
     * 下载游戏
     */
    public boolean downloadApk() {
        // Only a game with no stored download record triggers checkCaiDan, so resuming or retrying
        // an existing task does not send the request again.
        if (DBTool.queryDownloadApkInfo(mBaseGameInfoBean.gameDownloadUrl) == null) {
            checkCaiDan();
        }
        // The result tells whether the task was accepted; isDownloadable shows the waiting label
        // only when it is true.
        return DownloadManager.getInst().addDownloadTask(getContext(), mDownloadHandler, mFrom, mBaseGameInfoBean);
    }

    @Override
    public void onActivityDestory() {
        super.onActivityDestory();
        DownloadManager.getInst().removeListener(this);
        ShuoWanSqliteObserver.getInstance().unregisterLitePalChangeListener(this);
        if (mDownloadHandler != null) {
            mDownloadHandler.removeCallbacksAndMessages(null);
            mDownloadHandler = null;
        }

    }

    @Override
    public void onAdd(DownloadGameInfoBean downloadGameInfoBean) {

    }

    /**
     * Time of the last accepted click, used for the 500 ms debounce; it starts at 0, so the first
     * click always passes.
     */
    private long mClickTime;

    @Override
    public void onClick(View v) {
        // A click within 500 ms of the previous accepted one is ignored.
        if (System.currentTimeMillis() - mClickTime > 500) {
            mClickTime = System.currentTimeMillis();
            PackageInfo info = null;
            try {
                info = getContext().getPackageManager().getPackageInfo(mBaseGameInfoBean.pkgName, 0);
            } catch (Exception e) {
                // game is not installed
            }
            DownloadGameInfoBean downloadInfo = DBTool.queryDownloadApkInfo(mBaseGameInfoBean.gameDownloadUrl);
            // A missing record counts as DOWNLOAD_IDE.
            int state = DownloadManager.DOWNLOAD_IDE;
            if (downloadInfo != null) {
                state = downloadInfo.getState();
            }
            // An installed game with no active task either installs or downloads an update, or
            // opens. Any other state goes to the download branch below even when the game is
            // installed.
            if (info != null && (state == DownloadManager.DOWNLOAD_IDE || state == DownloadManager.DOWNLOADED)) {
                if (mBaseGameInfoBean.versionCode > info.versionCode) {
                    File apk = new File(CommonHelper.getApkPath(mContext, mBaseGameInfoBean.gameName));
                    if (apk.exists()) {
                        PackageInfo packageInfo = getContext().getPackageManager().getPackageArchiveInfo(
                                CommonHelper.getApkPath(mContext, mBaseGameInfoBean.gameName),
                                PackageManager.GET_ACTIVITIES);
                        // Installs the existing archive only if it parses, is newer than the
                        // installed build and has the same package. Otherwise it goes to
                        // isDownloadable, which deletes it and downloads again.
                        if (packageInfo != null && packageInfo.versionCode > info.versionCode
                                && packageInfo.packageName.equals(info.packageName)) {
                            CommonHelper.installApk(getContext(),
                                    CommonHelper.getApkPath(mContext, mBaseGameInfoBean.gameName));
                            DownloadProgressNotifyManager.getInstance().cancelSuccessOrFailNotification(
                                    NotificationIdUtil.getDownloadSuccessOrFailNotifyId(mBaseGameInfoBean.getGameId()));
                        } else {
                            isDownloadable(apk, false);
                        }
                    } else {
                        isDownloadable(null, false);
                    }
                } else {
                    CommonHelper.openApp(getContext(), mBaseGameInfoBean.pkgName, mBaseGameInfoBean.gameId);
                    setSelected(false);
                }
            } else {
                mProgress = 0;
                if (downloadInfo != null && downloadInfo.getEndPos() != 0) {
                    // The long literal keeps the product in long arithmetic, so large byte
                    // positions don't overflow before the division. For example, 3,000,000 of
                    // 12,000,000 bytes gives 25.
                    mProgress = (int) (downloadInfo.getCurrentPos() * 100L / downloadInfo.getEndPos());
                }
                // For DOWNLOADED, a present archive is installed and this game's success or fail
                // notification is cleared. A missing archive has its stale record deleted and is
                // downloaded again.
                if (state == DownloadManager.DOWNLOADED) {
                    File apk = new File(CommonHelper.getApkPath(mContext, mBaseGameInfoBean.gameName));
                    if (apk.exists()) {
                        CommonHelper.installApk(mContext, CommonHelper.getApkPath(mContext, mBaseGameInfoBean.gameName));
                        DownloadProgressNotifyManager.getInstance().cancelSuccessOrFailNotification(
                                NotificationIdUtil.getDownloadSuccessOrFailNotifyId(downloadInfo.getGameId()));
                    } else {
                        DBTool.deleteDownloadApkInfo(mBaseGameInfoBean.gameDownloadUrl);
                        isDownloadable(null, false);
                    }
                } else if (state == DownloadManager.DOWNLOAD_IDE || state == DownloadManager.DOWNLOAD_PAUSE) {
                    isDownloadable(null, true);
                } else if (state == DownloadManager.DOWNLOADING) {
                    // Pauses a running task; the callbacks are empty, so the listener callbacks
                    // update the label.
                    DownloadManager.getInst().pauseDownloadingTask(mBaseGameInfoBean.gameDownloadUrl, state,
                            new DownloadManager.IDownloadPause() {

                                @Override
                                public void onPauseing() {

                                }

                                @Override
                                public void onPaused() {

                                }
                            });
                } else if (state == DownloadManager.TO_DOWNLOAD) {
                    // A queued task is marked paused in the database before the manager is asked
                    // to pause it.
                    if (downloadInfo != null) {
                        downloadInfo.setState(DownloadManager.DOWNLOAD_PAUSE);
                        DBTool.updateDownloadState(downloadInfo);
                    }
                    DownloadManager.getInst().pauseDownloadingTask(mBaseGameInfoBean.gameDownloadUrl, state, null);
                } else if (state == DownloadManager.DOWNLOAD_ERROR) {
                    // Error and out-of-memory both show Retry at the last known percent, then go
                    // through isDownloadable without the waiting label.
                    updateStatus("重试", mProgress, -1);
                    isDownloadable(null, false);
                } else if (state == DownloadManager.DOWNLOAD_MEMORY_OUT) {
                    updateStatus("重试", mProgress, -1);
                    isDownloadable(null, false);
                }
            }
        }
    }

    @Override
    public void onDelete(String pkgName, int indexId) {
        // Compares the download URL with the first argument, then recomputes the label from the
        // package, archive and record.
        if (mBaseGameInfoBean.gameDownloadUrl.equals(pkgName)) {
            updateDonwloadedStatus();
        }
    }

    @Override
    public void onDownloadDelete(DownloadGameInfoBean downloadGameInfoBean) {
        if (mBaseGameInfoBean.gameDownloadUrl.equals(downloadGameInfoBean.gameDownloadUrl)) {
            updateDonwloadedStatus();
        }
    }

    @Override
    public void onDownloadEnd(DownloadGameInfoBean downloadGameInfoBean) {
        if (mBaseGameInfoBean.gameDownloadUrl.equals(downloadGameInfoBean.gameDownloadUrl)) {
            updateStatus("安装", 100, DownloadManager.DOWNLOADED);
        }
    }

    @Override
    public void onDownloadFailed(DownloadGameInfoBean downloadGameInfoBean, String error) {
        if (mBaseGameInfoBean.gameDownloadUrl.equals(downloadGameInfoBean.gameDownloadUrl)) {
            // The generic download-error text is not shown as a toast; any other message is shown
            // before the label switches to Retry.
            if (!"下载错误".equals(error)) {
                ToastUtils.showLongToast(getContext(), error);
            }
            // A zero end position gives 0% rather than dividing by zero.
            updateStatus("重试", downloadGameInfoBean.getEndPos() == 0 ? 0 : (int) (downloadGameInfoBean.getCurrentPos() * 100L
                    / downloadGameInfoBean.getEndPos()), DownloadManager.DOWNLOAD_ERROR);
        }
    }

    @Override
    public void onDownloadPaused(DownloadGameInfoBean downloadGameInfoBean) {
        if (mBaseGameInfoBean.gameDownloadUrl.equals(downloadGameInfoBean.gameDownloadUrl)) {
            // Keeps the partial percent on the bar next to the Continue label.
            updateStatus("继续", downloadGameInfoBean.getEndPos() == 0 ? 0 : (int) (downloadGameInfoBean.getCurrentPos() * 100L
                    / downloadGameInfoBean.getEndPos()), DownloadManager.DOWNLOAD_PAUSE);
        }
    }

    @Override
    public void onDownloadProgress(DownloadGameInfoBean downloadGameInfoBean) {
        if (mBaseGameInfoBean.gameDownloadUrl.equals(downloadGameInfoBean.gameDownloadUrl)) {
            // Progress arrives repeatedly with the same DOWNLOADING state. updateStatus redraws
            // the bar for DOWNLOADING even when the state has not changed, so each callback moves
            // the bar forward.
            updateStatus("暂停",
                    downloadGameInfoBean.getEndPos() == 0 ? 0
                            : (int) (downloadGameInfoBean.getCurrentPos() * 100L / downloadGameInfoBean.getEndPos()),
                    DownloadManager.DOWNLOADING);
        }
    }

    @Override
    public void onDownloadStart(DownloadGameInfoBean downloadGameInfoBean) {
        if (mBaseGameInfoBean.gameDownloadUrl.equals(downloadGameInfoBean.gameDownloadUrl)) {
            // A start shares the Pause label and the DOWNLOADING state with progress updates.
            updateStatus("暂停",
                    downloadGameInfoBean.getEndPos() == 0 ? 0
                            : (int) (downloadGameInfoBean.getCurrentPos() * 100L / downloadGameInfoBean.getEndPos()),
                    DownloadManager.DOWNLOADING);
        }
    }

    @Override
    public void onDownloadWait(DownloadGameInfoBean downloadGameInfoBean) {
        if (mBaseGameInfoBean.gameDownloadUrl.equals(downloadGameInfoBean.gameDownloadUrl)) {
            // A queued task shows the waiting label in the TO_DOWNLOAD state.
            updateStatus("等待..",
                    downloadGameInfoBean.getEndPos() == 0 ? 0
                            : (int) (downloadGameInfoBean.getCurrentPos() * 100L / downloadGameInfoBean.getEndPos()),
                    DownloadManager.TO_DOWNLOAD);
        }
    }

    @Override
    public void onInstall(String pkgName) {
        // Matched by package name, unlike the download callbacks, which match by URL.
        if (mBaseGameInfoBean.pkgName.equals(pkgName)) {
            updateStatus("打开",0, OPEN);
        }
    }

    @Override
    public void onRemove(String pkgName) {
        // After an uninstall, getPackageInfo throws, so the recomputed label comes from the
        // download record.
        if (mBaseGameInfoBean.pkgName.equals(pkgName)) {
            updateDonwloadedStatus();
        }
    }

    @Override
    public void onUpdate(DownloadGameInfoBean downloadGameInfoBean) {

    }

    /**
     * Colour setters take effect only when updateStatus next redraws, that is, at the next state
     * change or running-download update.
     */
    public void setBgColor(int color) {
        mBackgroundColor = color;
    }

    /**
     * Must be called before the button is used. The label is computed before the listeners are
     * registered. A game with no download URL hides the button but keeps its space. mFrom is set
     * last and is read only when a download starts.
     */
    public void setDownloadInfo(BaseGameInfoBean baseGameInfoBean, int from) {
        mBaseGameInfoBean = baseGameInfoBean;
        updateDonwloadedStatus();
        DownloadManager.getInst().addListener(this);
        ShuoWanSqliteObserver.getInstance().registerLitePalChangeListener(this);
        setVisibility(TextUtils.isEmpty(mBaseGameInfoBean.gameDownloadUrl) ? View.INVISIBLE : View.VISIBLE);
        mFrom = from;
    }


    public void setGradientProgressColor(int progressStartColor, int progressEndColor) {
        mProgressStartColor = progressStartColor;
        mProgressEndColor = progressEndColor;
        mGradientProgress = true;
    }


    public void setGradientProgressColorByDefault() {
        mProgressStartColor = Color.parseColor("#51c16b");
        mProgressEndColor = Color.parseColor("#74cf62");
        mGradientProgress = true;
    }


    public void setIdleTextColor(int color) {
        mIdleTextColor = color;
    }



    public void setOpenBgColor(int color) {
        mOpenBgColor = color;
    }


    public void setOpenTextColor(int color) {
        mOpenTextColor = color;
    }

    /**
     * Choosing a single colour also turns the gradient off.
     */
    public void setProgressColor(int color) {
        this.mProgressColor = color;
        mGradientProgress = false;
    }

    /**
     * Label for a game that is not installed. With no record, it shows Download at 100 in the
     * DOWNLOAD_IDE state. Otherwise, running or queued shows Pause, paused shows Continue, and
     * error or out-of-memory shows Retry, each with the stored percent; DOWNLOADED shows Install.
     * A record in any other state returns without touching the label.
     */
    protected void updateDownloadStatus() {
        DownloadGameInfoBean info = DBTool.queryDownloadApkInfo(mBaseGameInfoBean.gameDownloadUrl);
        int progress = 100;
        int state = DownloadManager.DOWNLOAD_IDE;
        String txt = "下载";
        if (info != null) {
            if (info.getState() == DownloadManager.DOWNLOADING || info.getState() == DownloadManager.TO_DOWNLOAD) {
                progress = (int) (info.getCurrentPos() * 100.0 / info.getEndPos());
                txt = "暂停";
                state = info.getState();
            } else if (info.getState() == DownloadManager.DOWNLOADED) {
                txt = "安装";
                state = info.getState();
            } else if (info.getState() == DownloadManager.DOWNLOAD_PAUSE) {
                progress = (int) (info.getCurrentPos() * 100.0 / info.getEndPos());
                txt = "继续";
                state = info.getState();
            } else if (info.getState() == DownloadManager.DOWNLOAD_ERROR || info.getState() == DownloadManager.DOWNLOAD_MEMORY_OUT) {
                progress = (int) (info.getCurrentPos() * 100.0 / info.getEndPos());
                txt = "重试";
                state = info.getState();
            } else {
                return;
            }
        }
        updateStatus(txt, progress, state);
    }

    protected void updateStatus(final String text, final int progress, final int state) {
        // Posts to mDownloadHandler, so the drawing runs on that handler's looper thread whichever
        // thread calls this method.
        mDownloadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The bar is redrawn on every DOWNLOADING update and otherwise only when the state
                // changes; for example, two DOWNLOAD_PAUSE calls at 40 and then 45 leave the bar
                // at 40.
                if (state == DownloadManager.DOWNLOADING || mState != state) {
                    if (mGradientProgress) {
                        setGradientProgress(mProgressStartColor, mProgressEndColor, 0, mProgressColor);
                    } else {
                        setProgressColor(mProgressColor, 0, mProgressColor);
                    }
                    setDownloadProgress(progress);
                }
                if (mState != state) {
                    // OPEN uses the outlined style with its own text and background colours; every
                    // other state uses the filled background and the idle text colour.
                    if (state == OPEN) {
                        setOpenButton(mOpenTextColor, mOpenBgColor, mStrokeWidth, mProgressColor);
                    } else {
                        setBackgroud(mBackgroundColor, 0, mProgressColor);
                        setTextColor(mIdleTextColor);
                    }
                    setText(text);
                    // Recorded last, so both checks above compare against the previous state.
                    mState = state;
                }
            }
        });
    }
}
