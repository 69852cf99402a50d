/*
 * Shows the install or download state of one app in a round progress button, and turns taps into
 * install, open, update, download, pause or retry actions. After bind supplies the app's identity,
 * checkInstalledState asks the package manager about the installed version. If the package is
 * absent, it falls back to the saved download record through refreshFromDb. DownloadManager and
 * ShuoWanSqliteObserver then push events into the listener methods, which skip other URLs and
 * redraw through updateButton. bind must run before any callback, click or matchUrl, because url
 * and packageName are dereferenced directly, and onActivityDestory detaches both listeners and
 * drops the handler.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.table.DownloadApkInfoBean;
import com.calvivio.shuowan.network.download.DownloadManager;
import com.calvivio.shuowan.network.download.DownloadProgressNotifyManager;
import com.calvivio.shuowan.network.download.DownloadTaskListener;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ShuoWanSqliteObserver;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.HistoryUtils;
import com.calvivio.shuowan.utils.NotificationIdUtil;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.File;

public class DownloadBtnRoundPB extends RoundProgressBar implements View.OnClickListener, DownloadTaskListener, ShuoWanSqliteObserver.LitePalChangeListener, ExitActivityObserver.ExitActivityObserverAction {

    /**
     * Label size and text read from the DownloadBtnRoundPB styleable; they give the idle look
     * until bind computes the real state.
     */
    private float textSize2;
    private String text2;

    private String gameName;
    private String downloadUrl;
    private String packageName;
    private int versionCode;
    /**
     * Key of the stored download record and of every event comparison; downloadUrl is separate and
     * is only used to derive apkPath and start tasks.
     */
    private String url;
    private String iconUrl;
    private String apkPath;
    private long fileSize;

    /**
     * Created on the constructing thread, handed to every download task this view starts, and
     * nulled in onActivityDestory.
     */
    private Handler handler;
    private Context context;

    public DownloadBtnRoundPB(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered first so that onActivityDestory can later detach the download and database
        // listeners added in bind.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
        handler = new Handler();
        this.context = context;
        setCricleColor(getResources().getColor(R.color.huise999999));
        setCricleProgressColor(getResources().getColor(R.color.chengse));
        setTextColor(getResources().getColor(R.color.huise999999));
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DownloadBtnRoundPB);
        // index 0: text size, index 1: text
        textSize2 = attributes.getDimension(0, DisplayUtils.sp2px(context, 12.0F));
        text2 = attributes.getString(1);
        // An absent or empty attribute falls back to the default label.
        if (TextUtils.isEmpty(text2)) {
            text2 = "\u4e0b\u8f7d";
        }
        setTextSize(textSize2);
        setText(text2);
        // Progress is on a 0–100 scale everywhere in this class; starting at 100 draws a full ring
        // until bind sets the real state.
        setMax(100);
        setProgress(100);
        setRoundWidth(DisplayUtils.dip2px(context, 2.0F));
        setOnClickListener(this);
        setClickable(true);
        // The TypedArray is recycled only after both values are read.
        attributes.recycle();
    }

    /**
     * The cast truncates, so 45.9 draws as 45. Only text, icon and progress change; onClick reads
     * the state from the stored record, not from the state argument.
     */
    private void updateButton(String text, int iconId, double percent, int state) {
        setText(text);
        setStaticIconId(iconId);
        setProgress((int) (percent));
    }

    /**
     * Returns the manager's acceptance flag; onClick redraws to the waiting look only when this is
     * true.
     */
    private boolean startDownload() {
        return DownloadManager.getInst(getContext()).addDownloadTask(getContext(), handler, gameName, versionCode, downloadUrl, packageName, url, iconUrl, apkPath, fileSize);
    }

    /**
     * Example: installed versionCode 5 and bound version 7. If apkPath holds an archive of the
     * same package at version 7, the install look with a full ring is shown. If the archive is
     * missing, older or of another package, the update look with an empty ring is shown. With a
     * bound version of 5 or lower, the open look is shown. getPackageInfo throws
     * NameNotFoundException for an uninstalled package, which leads to refreshFromDb.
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
                            updateButton("\u5b89\u88c5", R.mipmap.icon_down_install, 100, 3);
                        }
                    }
                    if (!flag) {
                        updateButton("\u66f4\u65b0", R.mipmap.icon_down_defaule, 0, -3);
                    }
                } else { // 安装是最新版本
                    updateButton("\u6253\u5f00", R.mipmap.icon_down_open, 100, -2);
                }
            }
        } catch (Exception e) {
            refreshFromDb();
        }
    }

    /**
     * Percent is currentPos*100/endPos, passed through CommonHelper.doubleDeal; for example, 30 of
     * 120 bytes gives 25.0. States 1 and 2 show the percent as the label, 3 shows a full ring, and
     * 4, 5 and 6 keep the partial ring. Any other stored state leaves the view untouched, and no
     * record resets it to the default download look.
     */
    private void refreshFromDb() {
        DownloadApkInfoBean bean = HistoryUtils.getDownloadBean(url);
        if (bean != null) {
            if (bean.getState() == 1 || bean.getState() == 2) {
                updateButton(CommonHelper.doubleDeal(bean.getCurrentPos() * 100.0 / bean.getEndPos()) + "%", R.mipmap.icon_down_pause, CommonHelper.doubleDeal(bean.getCurrentPos() * 100.0 / bean.getEndPos()), bean.getState());
            } else if (bean.getState() == 3) {
                updateButton("\u5b89\u88c5", R.mipmap.icon_down_install, 100, bean.getState());
            } else if (bean.getState() == 4) {
                updateButton("\u7ee7\u7eed", R.mipmap.icon_down_goon, CommonHelper.doubleDeal(bean.getCurrentPos() * 100.0 / bean.getEndPos()), bean.getState());
            } else if (bean.getState() == 5) {
                updateButton("\u4e0b\u8f7d\u5931\u8d25", R.mipmap.icon_down_goon, CommonHelper.doubleDeal(bean.getCurrentPos() * 100.0 / bean.getEndPos()), bean.getState());
            } else if (bean.getState() == 6) {
                updateButton("\u7a7a\u95f4\u4e0d\u8db3", R.mipmap.icon_down_goon, CommonHelper.doubleDeal(bean.getCurrentPos() * 100.0 / bean.getEndPos()), bean.getState());
            }
        } else {
            updateButton("\u4e0b\u8f7d", R.mipmap.icon_down_defaule, 100, -1);
        }
    }

    @Override
    public void onAppInstalled(String packageName) {
        // packageName must already be set by bind, or this comparison throws.
        if (this.packageName.equals(packageName)) {
            updateButton("\u6253\u5f00", R.mipmap.icon_down_open, 100, -2);
        }
    }

    @Override
    public void onDownloadRecordDeleted(String url, int extra) {
        // The extra argument is ignored; any deletion of this URL's record resets the button to
        // the not-downloaded look.
        if (this.url.equals(url)) {
            updateButton("\u4e0b\u8f7d", R.mipmap.icon_down_defaule, 100, -1);
        }
    }

    @Override
    public void onDownloadAdded(DownloadApkInfoBean downloadApkInfoBean) {

    }

    @Override
    public void onDownloadWaiting(DownloadApkInfoBean downloadApkInfoBean) {
        // One shared manager instance serves every registered button, so events for other URLs are
        // skipped.
        if (url.equals(downloadApkInfoBean.getUrl())) {
            updateButton("\u7b49\u5019\u4e0b\u8f7d", R.mipmap.icon_down_pause, CommonHelper.doubleDeal(downloadApkInfoBean.getCurrentPos() * 100.0 / downloadApkInfoBean.getEndPos()), 2);
        }
    }

    @Override
    public void onDownloadProgress(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            // The label and the ring use the same percent, but the ring is truncated to an int, so
            // 25.7 shows "25.7%" over a 25 ring.
            updateButton(CommonHelper.doubleDeal(downloadApkInfoBean.getCurrentPos() * 100.0 / downloadApkInfoBean.getEndPos()) + "%", R.mipmap.icon_down_pause, CommonHelper.doubleDeal(downloadApkInfoBean.getCurrentPos() * 100.0 / downloadApkInfoBean.getEndPos()), 1);
        }
    }

    @Override
    public void onDownloadPaused(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            updateButton("\u7ee7\u7eed", R.mipmap.icon_down_goon, CommonHelper.doubleDeal(downloadApkInfoBean.getCurrentPos() * 100.0 / downloadApkInfoBean.getEndPos()), 4);
        }
    }

    @Override
    public void onDownloadPrepared(DownloadApkInfoBean downloadApkInfoBean) {

    }

    @Override
    public void onDownloadStarted(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            updateButton(CommonHelper.doubleDeal(downloadApkInfoBean.getCurrentPos() * 100.0 / downloadApkInfoBean.getEndPos()) + "%", R.mipmap.icon_down_pause, CommonHelper.doubleDeal(downloadApkInfoBean.getCurrentPos() * 100.0 / downloadApkInfoBean.getEndPos()), 1);
        }
    }

    @Override
    public void onDownloadCompleted(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            updateButton("\u5b89\u88c5", R.mipmap.icon_down_install, 100, 3);
        }
    }

    @Override
    public void onDownloadCanceled(DownloadApkInfoBean downloadApkInfoBean) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            updateButton("\u4e0b\u8f7d", R.mipmap.icon_down_defaule, 100, -1);
        }
    }

    @Override
    public void onDownloadFailed(DownloadApkInfoBean downloadApkInfoBean, String msg) {
        if (url.equals(downloadApkInfoBean.getUrl())) {
            // The partial ring is kept and the manager's message is shown as a short toast.
            updateButton("\u4e0b\u8f7d\u5931\u8d25", R.mipmap.icon_down_goon, CommonHelper.doubleDeal(downloadApkInfoBean.getCurrentPos() * 100.0 / downloadApkInfoBean.getEndPos()), 5);
            ToastUtils.showShortToast(getContext(), msg);
        }
    }

    @Override
    public boolean matchUrl(String url) {
        // Lets the manager test ownership by record URL; bind must have set url first.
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
        // The local file path comes from downloadUrl, while record lookups and event matching use
        // url.
        this.apkPath = CommonHelper.getApkPath(context, downloadUrl);
        // The state is drawn before the listeners are added, so the first event arriving after
        // registration overrides this initial look.
        checkInstalledState();
        DownloadManager.getInst(getContext()).addListener(this);
        ShuoWanSqliteObserver.getInstance().registerLitePalChangeListener(this);
        // With an empty url, the button is hidden but stays registered as a listener.
        if (TextUtils.isEmpty(this.url)) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A lookup failure is swallowed and leaves packageInfo null, which is treated as not
        // installed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getContext().getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        DownloadApkInfoBean bean = HistoryUtils.getDownloadBean(url);
        int status = bean != null ? bean.getState() : -1;
        // The installed branch runs only with no record or a completed record. Any record in
        // states 1, 2, 4, 5 or 6 takes the download branch, even when an older version is
        // installed.
        if (packageInfo != null && (status == -1 || status == 3)) {// 已安装
            if (versionCode > packageInfo.versionCode) { // 更新操作
                final File file = new File(apkPath);
                if (file.exists()) { // 判断是否已下载未安装
                    PackageInfo apkPackageInfo = getContext()
                            .getPackageManager().getPackageArchiveInfo(apkPath,
                                    PackageManager.GET_ACTIVITIES);
                    if (apkPackageInfo != null) {
                        // 已下载更新的版本
                        if (apkPackageInfo.versionCode > packageInfo.versionCode && apkPackageInfo.packageName.equals(packageInfo.packageName)) {
                            // The success-or-fail notification is keyed by the record's game id
                            // and is only cancelled when a record exists.
                            CommonHelper.installApk(getContext(), apkPath);
                            if (bean != null) {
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
                // Opens the installed app and redraws the open look, since a stale download label
                // may have been showing.
                CommonHelper.openApp(getContext(), packageName);
                updateButton("\u6253\u5f00", R.mipmap.icon_down_open, 100, -2);
            }
        } else {
            long progress = 0L;
            if (bean != null) {
                // Truncated to whole percent for the redraw below; for example, 30 of 120 gives
                // 25.
                progress = (long) (bean.getCurrentPos() * 100.0 / bean.getEndPos());
            }
            // Status 3 only comes from a non-null bean, so bean.getGameId below has a record to
            // read.
            if (status == 3) {
                if (new File(apkPath).exists()) {
                    CommonHelper.installApk(getContext(), apkPath);
                    DownloadProgressNotifyManager.getInstance().cancelSuccessOrFailNotification(NotificationIdUtil.getDownloadSuccessOrFailNotifyId(bean.getGameId()));
                } else {
                    // 删除数据库
                    HistoryUtils.deleteDownloadBean(url);
                    startDownload();
                }
            } else if (status == -1 || status == 4) { // 未下载和暂停 可进行下载
                if (startDownload()) {
                    // The waiting look is drawn only when the manager accepted the task.
                    updateButton("\u7b49\u5019\u4e0b\u8f7d", R.mipmap.icon_down_pause, progress, -1);
                }
            } else if (status == 1) { // 下载中，可进行暂停
                // A running task is paused with a listener wrapping this view.
                DownloadManager.getInst(context).pauseDownloadingTask(url, new RoundPBPauseListener(this));
            } else if (status == 2) { // 等待下载，可进行暂停
                // A waiting task is paused with no listener; the view changes only through later
                // manager events.
                DownloadManager.getInst(context).pauseToDownloadTask(url, null);
            } else if (status == 5) { //下载失败
                // Shows the error look with the saved progress, then retries right away.
                updateButton("\u4e0b\u8f7d\u9519\u8bef", R.mipmap.icon_down_goon, progress, -1);
                startDownload();
            } else if (status == 6) { //空间不足
                // Only redraws; no retry is made while space is short.
                updateButton("\u7a7a\u95f4\u4e0d\u8db3", R.mipmap.icon_down_goon, progress, -1);
            }
        }
    }

    @Override
    public void onActivityDestory() {
        // Both unregistrations pair with the registrations in bind.
        DownloadManager.getInst(getContext()).removeListener(this);
        ShuoWanSqliteObserver.getInstance().unregisterLitePalChangeListener(this);
        if (handler != null) {
            // Clears anything queued on the handler and nulls it, so startDownload after this
            // point passes a null handler to the manager.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
