/*
 * Shows one game's download, install, update or open state as a progress button and runs the
 * matching action on tap. bindTask must be called first: it stores the game's fields, works out
 * the apk path, sets the first state and registers for download and database events. That state
 * comes from the installed package, the apk on disk and the stored download record for
 * downloadUrl, and later download callbacks change it only when their url matches. onClick reads
 * the package and record again at tap time rather than trusting the shown label. All listeners and
 * pending handler work are dropped when the activity is destroyed.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.calvivio.shuowan.utils.HistoryUtils;
import com.calvivio.shuowan.utils.NotificationIdUtil;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.File;

/**
 * 下载按钮（进度条）
 * 
 * 
 */
public class DownloadBtnProgressBar extends BaseProgressBar implements View.OnClickListener, DownloadTaskListener, ShuoWanSqliteObserver.LitePalChangeListener, ExitActivityObserver.ExitActivityObserverAction {

	private Context context;

	// 游戏名称
	private String apkName;
	// 游戏下载地址
	private String apkUrl;
	// 游戏包名
	private String packageName;
	// 游戏版本号
	private int versionCode;
	// 游戏文件大小
	private long totalSize;
	// 安装包保存路径
	private String apkPath;
	/**
	 * Key for the download record and for matching callbacks, while the local apk path is derived
	 * from apkUrl; an empty value hides the button.
	 */
	private String downloadUrl;
	// 游戏id
	private String gameId;

	/**
	 * Codes set here: -1 no download, -2 installed and current, -3 update offered, 1 downloading,
	 * 2 waiting, 3 downloaded, 4 paused, 5 failed, 6 out of space.
	 */
	private int downloadState;

	/**
	 * Passed to DownloadManager with each task, then cleared and set to null in onActivityDestory.
	 */
	private Handler handler = new Handler();

	public DownloadBtnProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		updateText("0.0M");
		setMax(100);
		setProgress(0);
		setClickable(true);
		setOnClickListener(this);
		// Registers so onActivityDestory runs when this view's activity is destroyed.
		ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
	}

	/**
	 * 更新下载按钮状态
	 * 
	 * @param text
	 * @param resId
	 * @param percent
	 * @param downloadType
	 */
	private void updateButton(String text, int resId, double percent, int downloadType) {
		downloadState = downloadType;
		updateText(text);
		setStaticIconId(resId);
		// The cast truncates, e.g. 37.9 shows as 37.
		setProgress((int) percent);
	}

	/**
	 * 开始下载
	 */
	private boolean startDownload() {
		return DownloadManager.getInst(getContext()).addDownloadTask(getContext(), handler, apkName, versionCode, apkUrl, packageName, downloadUrl, gameId, apkPath, totalSize);
	}

	/**
	 * 检测是否安装应用
	 */
	private void checkInstalledApp() {
		try {
			// getPackageInfo throws when the package is not installed, so the catch below is the
			// not-installed path, which falls back to the download record.
			PackageInfo pi = getContext().getPackageManager().getPackageInfo(packageName, 0);
			if (pi != null) {
				// When a newer version is offered, the button only says install if the apk on disk
				// is the same package with a higher version than the installed one; otherwise it
				// offers the update.
				if (versionCode > pi.versionCode) {
					File file = new File(apkPath);
					if (file.exists()) {
						PackageInfo packageInfo = getContext().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
						if (packageInfo != null) {
							if (packageInfo.versionCode > pi.versionCode && packageInfo.packageName.equals(pi.packageName)) {
								updateButton("安装", R.mipmap.pro_install, 100, 3);
								return;
							}
						}
					}
					updateButton("更新", R.mipmap.pro_download, 0, -3);
				} else {
					updateButton("打开", R.mipmap.pro_open, 100, -2);
				}
			}
		} catch (Exception e) {
			updateFromDownloadState();
		}
	}

	/**
	 * 根据下载状态更新UI
	 */
	private void updateFromDownloadState() {
		DownloadApkInfoBean info = HistoryUtils.queryByUrl(downloadUrl);
		if (info != null) {
			if (info.getState() == 1 || info.getState() == 2) {
				// Percent of bytes fetched, e.g. 512 of 2048 gives 25 before doubleDeal; both
				// states 1 and 2 show the pause icon.
				double percent = CommonHelper.doubleDeal(100.0 * info.getCurrentPos() / info.getEndPos());
				String text = CommonHelper.doubleDeal(info.getCurrentPos() * 100.0 / info.getEndPos()) + "%";
				updateButton(text, R.mipmap.pro_pause, percent, info.getState());
			} else if (info.getState() == 3) {
				updateButton("安装", R.mipmap.pro_install, 100, info.getState());
			} else if (info.getState() == 4) {
				updateButton("继续", R.mipmap.pro_goon, CommonHelper.doubleDeal(100.0 * info.getCurrentPos() / info.getEndPos()), info.getState());
			} else if (info.getState() == 5) {
				updateButton("下载失败", R.mipmap.pro_goon, CommonHelper.doubleDeal(100.0 * info.getCurrentPos() / info.getEndPos()), info.getState());
			} else if (info.getState() == 6) {
				updateButton("空间不足", R.mipmap.pro_goon, CommonHelper.doubleDeal(100.0 * info.getCurrentPos() / info.getEndPos()), info.getState());
			}
		} else {
			// No record for this url means nothing has been downloaded yet.
			updateButton("下载", R.mipmap.pro_download, 0, -1);
		}
	}

	/**
	 * 绑定任务id
	 */
	public void bindTask(String name, String url, String packageName, int versionCode, String url1, String gameId, long size) {
		this.apkName = name;
		this.apkUrl = url;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.downloadUrl = url1;
		this.gameId = gameId;
		this.totalSize = size;
		apkPath = CommonHelper.getApkPath(context, apkUrl);
		// The first state is set here; later changes arrive through the listeners registered next.
		checkInstalledApp();
		DownloadManager.getInst(getContext()).addListener(this);
		ShuoWanSqliteObserver.getInstance().registerLitePalChangeListener(this);
		if (TextUtils.isEmpty(this.downloadUrl)) {
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		PackageInfo pi = null;
		try {
			pi = getContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {

		}
		DownloadApkInfoBean apkInfoBean = HistoryUtils.queryByUrl(downloadUrl);
		int state = -1;
		if (apkInfoBean != null) {
			state = apkInfoBean.getState();
		}

		// Installed with no record, or with a finished one: install, update or open. Any other
		// case goes through the download state below.
		if (pi != null && (state == -1 || state == 3)) {// 正常安装状态下
			if (versionCode > pi.versionCode) {
				File file = new File(apkPath);
				if (file.exists()) {
					PackageInfo packageInfo = getContext().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
					if (packageInfo != null) {
						if (packageInfo.versionCode > pi.versionCode && packageInfo.packageName.equals(pi.packageName)) {
							CommonHelper.installApk(getContext(), apkPath);
							if (apkInfoBean != null) {
								DownloadProgressNotifyManager.getInstance().cancelSuccessOrFailNotification(NotificationIdUtil.getDownloadSuccessOrFailNotifyId(apkInfoBean.getGameId()));
							}
						} else {
							// An apk that is not a newer build of the same package is deleted and
							// downloaded again.
							file.delete();
							startDownload();
						}
					} else {
						file.delete();
						startDownload();
					}
				} else {
					startDownload();
				}
			} else {
				CommonHelper.openApp(getContext(), packageName);
				setSelected(false);
			}
		} else {
			// 下载状态判断
			long percent = 0;
			// Guarded against a zero end, e.g. 300 of 1200 gives 25, and 0 when there is no
			// record.
			if(apkInfoBean != null && apkInfoBean.getEndPos() > 0){
				percent = (long) (apkInfoBean.getCurrentPos() * 100.0 / apkInfoBean.getEndPos());
			}
			if (state == 3) {// 安装
				// A finished record whose file is gone is deleted and the download starts over.
				if (new File(apkPath).exists()) {
					CommonHelper.installApk(getContext(), apkPath);
					// apkInfoBean is non-null here because state 3 can only come from a record.
					DownloadProgressNotifyManager.getInstance().cancelSuccessOrFailNotification(NotificationIdUtil.getDownloadSuccessOrFailNotifyId(apkInfoBean.getGameId()));
				} else {
					HistoryUtils.deleteByUrl(downloadUrl);
					startDownload();
				}
			} else if (state == -1 || state == 4) {// 开始下载
				// The waiting label appears only if DownloadManager accepted the task.
				if (startDownload()) {
					updateButton("等候下载", R.mipmap.pro_pause, percent, -1);
				}
			} else if (state == 1) {// 下载中
				// A running task is paused with a callback, while a waiting task below is paused
				// without one.
				DownloadManager.getInst(context).pauseDownloadingTask(downloadUrl, new PauseDownloadCallback(this));
			} else if (state == 2) {// 等候下载
				DownloadManager.getInst(context).pauseToDownloadTask(downloadUrl, null);
			} else if (state == 5) {
				// A failed record is shown as an error and the download is started again right
				// away.
				updateButton("下载错误", R.mipmap.pro_goon, percent, -1);
				startDownload();
			} else if (state == 6) {
				updateButton("空间不足", R.mipmap.pro_goon, percent, -1);
			}
		}
	}

	@Override
	public void onDownloadAdd(DownloadApkInfoBean info) {
	}

	@Override
	public void onDownloadCancel(DownloadApkInfoBean info) {
		// Each callback ignores other games' downloads by comparing urls, so bindTask must have
		// set downloadUrl before any event arrives.
		if (downloadUrl.equals(info.getUrl())) {
			updateButton("下载", R.mipmap.pro_download, 0, -1);
		}
	}

	@Override
	public void onDownloadPause(DownloadApkInfoBean info) {
		if (downloadUrl.equals(info.getUrl())) {
			// Same percent as updateFromDownloadState, so a paused button keeps its bar position.
			double percent = CommonHelper.doubleDeal(info.getCurrentPos() * 100.0 / info.getEndPos());
			updateButton("继续", R.mipmap.pro_goon, percent, 4);
		}
	}

	@Override
	public void onDownloadComplete(DownloadApkInfoBean info) {
		if (downloadUrl.equals(info.getUrl())) {
			updateButton("安装", R.mipmap.pro_install, 100, 3);
		}
	}

	@Override
	public void onDownloadWait(DownloadApkInfoBean info) {
		if (downloadUrl.equals(info.getUrl())) {
			double percent = CommonHelper.doubleDeal(info.getCurrentPos() * 100.0 / info.getEndPos());
			updateButton("等候下载", R.mipmap.pro_pause, percent, 2);
		}
	}

	@Override
	public void onDownloadProgress(DownloadApkInfoBean info) {
		if (downloadUrl.equals(info.getUrl())) {
			double percent = CommonHelper.doubleDeal(info.getCurrentPos() * 100.0 / info.getEndPos());
			String text = CommonHelper.doubleDeal(info.getCurrentPos() * 100.0 / info.getEndPos())+"%";
			updateButton(text, R.mipmap.pro_pause, percent, 1);
		}
	}

	@Override
	public void onDownloadStart(DownloadApkInfoBean info) {
		if (downloadUrl.equals(info.getUrl())) {
			String text = CommonHelper.doubleDeal(info.getCurrentPos() * 100.0 / info.getEndPos())+"%";
			double percent = CommonHelper.doubleDeal(info.getCurrentPos() * 100.0 / info.getEndPos());
			updateButton(text, R.mipmap.pro_pause, percent, 1);
		}
	}

	@Override
	public void onDownloadPrepare(DownloadApkInfoBean info) {
	}

	@Override
	public void onDownloadFail(DownloadApkInfoBean info, String msg) {
		if (downloadUrl.equals(info.getUrl())) {
			ToastUtils.showShortToast(getContext(), msg);
			double percent = CommonHelper.doubleDeal(info.getCurrentPos() * 100.0 / info.getEndPos());
			updateButton("下载失败", R.mipmap.pro_goon, percent, 5);
		}
	}

	@Override
	public boolean matchUrl(String url) {
		return downloadUrl.equals(url);
	}

	@Override
	public void onAppInstalled(String packageName) {
		// A matching install switches the button to open, whatever download state it showed.
		if (DownloadBtnProgressBar.this.packageName.equals(packageName)) {
			updateButton("打开", R.mipmap.pro_open, 100, -2);
		}
	}

	@Override
	public void onDownloadRecordDeleted(String url, int type) {
		if (downloadUrl.equals(url)) {
			updateButton("下载", R.mipmap.pro_download, 0, -1);
		}
	}

	@Override
	public void onActivityDestory() {
		// Unregisters from both shared observers so they stop calling this view, then drops any
		// queued handler work.
		DownloadManager.getInst(getContext()).removeListener(this);
		ShuoWanSqliteObserver.getInstance().unregisterLitePalChangeListener(this);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
}
