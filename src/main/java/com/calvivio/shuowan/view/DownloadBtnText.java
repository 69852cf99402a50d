/*
 * Shows the install or download state of one app as text only, and drives the same install, open,
 * update, download, pause and retry decisions on tap. bind fills the identity fields, draws the
 * initial state from the package manager or, for an uninstalled package, from the stored record,
 * and registers for manager and database events. Every redraw goes through showState, which stores
 * the state number at once and posts the text change to mHandler. The state field is written but
 * never read here; onClick takes its decisions from the stored record. onActivityDestory
 * unregisters both listeners and nulls the handler.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.table.DownloadApkInfoBean;
import com.calvivio.shuowan.network.download.DownloadManager;
import com.calvivio.shuowan.network.download.DownloadProgressNotifyManager;
import com.calvivio.shuowan.network.download.DownloadTaskListener;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ShuoWanSqliteObserver;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.HistoryUtils;
import com.calvivio.shuowan.utils.NotificationIdUtil;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.File;

public class DownloadBtnText extends TextView implements View.OnClickListener, DownloadTaskListener, ShuoWanSqliteObserver.LitePalChangeListener, ExitActivityObserver.ExitActivityObserverAction {

    private String gameName;
    private String downloadUrl;
    private String packageName;
    private int versionCode;
    private String url;
    private String iconUrl;
    private String apkPath;
    private long fileSize;

    /**
     * Built during field initialisation, on the constructing thread. It carries the text updates
     * posted by showState and is passed to every task that startDownload adds.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the last state number given to showState; nothing in this class reads it back.
     */
    private int state;
    private Context context;

    public DownloadBtnText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.mipmap.grid_bg);
        setTextColor(getResources().getColor(R.color.details_tab_text_color_green));
        setClickable(true);
        setOnClickListener(this);
        // Registered at construction so that onActivityDestory can undo the listener registrations
        // made in bind.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    /**
     * The state is recorded immediately, but the text changes later on the handler's thread. A
     * download event from a worker thread therefore still updates the view on that looper.
     */
    private void showState(String message, int state) {
        this.state = state;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setText(message);
            }
        });
    }

    private boolean startDownload() {
        return DownloadManager.getInst(getContext()).addDownloadTask(getContext(), mHandler, gameName, versionCode, downloadUrl, packageName, url, iconUrl, apkPath, fileSize);
    }

    /**
     * The decision matches the round button: a newer archive of the same package shows install
     * (3), a missing or unsuitable archive shows update (-3), and an up-to-date install shows open
     * (-2). For a package that is not installed, getPackageInfo throws, and refreshFromDb runs
     * instead.
     */
    private void checkInstalledState() {
        boolean flag = false;
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                if (versionCode > packageInfo.versionCode) {// 安装有旧版本
                    File file = new File(apkPath);
                    if (file.exists()) { // 判断apk是否存在
                        PackageInfo apkPackageInfo = getContext().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                        if (apkPackageInfo != null && apkPackageInfo.versionCode > packageInfo.versionCode && apkPackageInfo.packageName.equals(packageInfo.packageName)) {// 确保apk文件也是新版本
                            flag = true;
                            showState("\u5b89\u88c5", 3);
                        }
                    }
                    if (!flag) {
                        showState("\u66f4\u65b0", -3);
                    }
                } else { // 安装是最新版本
                    showState("\u6253\u5f00", -2);
                }
            }
        } catch (Exception e) {
            refreshFromDb();
        }
    }

    /**
     * Only states 1 and 2 show a percent, computed as currentPos*100/endPos and passed through
     * doubleDeal; for example, 512 of 2048 gives 25.0. States 3 to 6 get fixed labels, other
     * stored states change nothing, and no record shows the default label with state -1.
     */
    private void refreshFromDb() {
        DownloadApkInfoBean bean = HistoryUtils.getDownloadBean(url);
        if (bean != null) {
            if (bean.getState() == 1 || bean.getState() == 2) {
                showState(CommonHelper.doubleDeal(bean.getCurrentPos() * 100.0 / bean.getEndPos()) + "%", bean.getState());
            } else if (bean.getState() == 3) {
                showState("\u5b89\u88c5", bean.getState());
            } else if (bean.getState() == 4) {
                showState("\u7ee7\u7eed", bean.getState());
            } else if (bean.getState() == 5) {
                showState("\u4e0b\u8f7d\u5931\u8d25", bean.getState());
            } else if (bean.getState() == 6) {
                showState("\u7a7a\u95f4\u4e0d\u8db3", bean.getState());
            }
        } else {
            showState("\u4e0b\u8f7d", -1);
        }
    }

    @Override
    public void onAppInstalled(String packageName) {
        // Matches on the package name set by bind; other packages are ignored.
        if (this.packageName.equals(packageName)) {
            showState("\u6253\u5f00", -2);
        }
    }

    @Override
    public void onDownloadRecordDeleted(String url, int extra) {
        // The extra argument is not used; removing this URL's record always returns the button to
        // state -1.
        if (this.url.equals(url)) {
            showState("\u4e0b\u8f7d", -1);
        }
    }

    @Override
    public void onDownloadAdded(DownloadApkInfoBean downloadApkInfoBean) {

    }

    @Override
    public void onDownloadWaiting(DownloadApkInfoBean downloadApkInfoBean) {
        // Waiting shows a fixed label and no percent.
        if (this.url.equals(downloadApkInfoBean.getUrl())) {
            showState("\u7b49\u5019\u4e0b\u8f7d", 2);
        }
    }

    @Override
    public void onDownloadProgress(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            // A percent label with state 1, the same state onDownloadStarted uses.
            showState(CommonHelper.doubleDeal(downloadApkInfoBean.getCurrentPos() * 100.0 / downloadApkInfoBean.getEndPos()) + "%", 1);
        }
    }

    @Override
    public void onDownloadPaused(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            showState("\u7ee7\u7eed", 4);
        }
    }

    @Override
    public void onDownloadPrepared(DownloadApkInfoBean downloadApkInfoBean) {

    }

    @Override
    public void onDownloadStarted(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            showState(CommonHelper.doubleDeal(downloadApkInfoBean.getCurrentPos() * 100.0 / downloadApkInfoBean.getEndPos()) + "%", 1);
        }
    }

    @Override
    public void onDownloadCompleted(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            showState("\u5b89\u88c5", 3);
        }
    }

    @Override
    public void onDownloadCanceled(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            showState("\u4e0b\u8f7d", -1);
        }
    }

    @Override
    public void onDownloadFailed(DownloadApkInfoBean downloadApkInfoBean, String msg) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            // The failure label is shown and the manager's message is toasted.
            showState("\u4e0b\u8f7d\u5931\u8d25", 5);
            ToastUtils.showShortToast(getContext(), msg);
        }
    }

    @Override
    public boolean matchUrl(String url) {
        // Used by the manager to pick listeners by record URL; bind must run first.
        return this.url.equals(url);
    }

    public void bind(String gameName, String downloadUrl, String packageName, int apkVersionCode, String url, String iconUrl, long fileSize) {
        this.gameName = gameName;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.versionCode = apkVersionCode;
        this.url = url;
        this.iconUrl = iconUrl;
        this.fileSize = fileSize;
        // The APK path is derived from downloadUrl, not from the record key url.
        this.apkPath = CommonHelper.getApkPath(context, downloadUrl);
        checkInstalledState();
        DownloadManager.getInst(getContext()).addListener(this);
        ShuoWanSqliteObserver.getInstance().registerLitePalChangeListener(this);
        // An empty url hides the view, although its listeners stay registered.
        if (TextUtils.isEmpty(this.url)) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        // No record maps to status -1, the same value as the not-downloaded state.
        DownloadApkInfoBean bean = HistoryUtils.getDownloadBean(url);
        int status = bean != null ? bean.getState() : -1;
        // The installed branch runs only with no record or a completed record; an active, paused,
        // failed or space-short record goes to the download branch.
        if (packageInfo != null && (status == -1 || status == 3)) {// 已安装
            if (versionCode > packageInfo.versionCode) { // 更新操作
                final File file = new File(apkPath);
                if (file.exists()) { // 判断是否已下载未安装
                    PackageInfo apkPackageInfo = getContext().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                    if (apkPackageInfo != null) {
                        // 已下载更新的版本
                        if (apkPackageInfo.versionCode > packageInfo.versionCode && apkPackageInfo.packageName.equals(packageInfo.packageName)) {
                            CommonHelper.installApk(getContext(), apkPath);
                            if (bean != null) {
                                // The notification is cancelled only when a record exists to
                                // supply the game id.
                                DownloadProgressNotifyManager.getInstance().cancelSuccessOrFailNotification(NotificationIdUtil.getDownloadSuccessOrFailNotifyId(bean.getGameId()));
                            }
                        } else {
                            // 删除已下载的非新版本或者删除不完整的apk文件
                            file.delete();
                            // 开始下载新的版本
                            startDownload();
                        }
                    } else {// 已下载不完整的apk文件，删除后重新下载新的版本
                        file.delete();
                        // 开始下载新的版本
                        startDownload();
                    }
                } else {
                    // 开始下载
                    startDownload();
                }
            } else {// 打开操作
                CommonHelper.openApp(getContext(), packageName);
                // After opening, the view is unselected and the label is left as it was.
                this.setSelected(false);
            }
        } else {
            if (status == 3) {
                if (new File(apkPath).exists()) {
                    CommonHelper.installApk(getContext(), apkPath);
                    // Status 3 can only come from a non-null bean, so the game id lookup has a
                    // record.
                    DownloadProgressNotifyManager.getInstance().cancelSuccessOrFailNotification(NotificationIdUtil.getDownloadSuccessOrFailNotifyId(bean.getGameId()));
                } else {
                    // 删除数据库
                    HistoryUtils.deleteDownloadBean(url);
                    startDownload();
                }
            } else if (status == -1 || status == 4) { // 未下载和暂停 可进行下载
                if (startDownload()) {
                    // The waiting label is paired with state -1, and it appears only when the
                    // manager accepted the task.
                    showState("\u7b49\u5019\u4e0b\u8f7d", -1);
                }
            } else if (status == 1) { // 下载中，可进行暂停
                // A running task is paused with a listener wrapping this view.
                DownloadManager.getInst(context).pauseDownloadingTask(url, new TextBtnPauseListener(this));
            } else if (status == 2) { // 等待下载，可进行暂停
                // A waiting task is paused without a listener, so any redraw depends on later
                // manager events.
                DownloadManager.getInst(context).pauseToDownloadTask(url, null);
            } else if (status == 5) { //下载失败
                showState("\u4e0b\u8f7d\u9519\u8bef", -1);
                // Shows the error label and retries at once.
                startDownload();
            } else if (status == 6) { //空间不足
                // Only the label changes; no retry is made for lack of space.
                showState("\u7a7a\u95f4\u4e0d\u8db3", -1);
            }
        }
    }

    @Override
    public void onActivityDestory() {
        DownloadManager.getInst(getContext()).removeListener(this);
        ShuoWanSqliteObserver.getInstance().unregisterLitePalChangeListener(this);
        if (mHandler != null) {
            // Dropping queued posts keeps pending text updates from running after the activity
            // ends. Any later showState call finds mHandler null.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
