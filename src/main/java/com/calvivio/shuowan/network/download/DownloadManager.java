/*
 * Keeps one process-wide manager for downloads, keyed by their URL. addDownloadTask reports a new
 * URL to the server and builds a DownloadTask wired to the shared ManagerTaskListener. It then
 * queues the task on DownloadThreadPool and records it in taskMap. A URL that is already in the
 * map is accepted without a second task. The pause and delete methods undo this work: they pause
 * the task, take it off the pool and drop its taskMap entry, and delete also removes the stored
 * download record through HistoryUtils.
 */
package com.calvivio.shuowan.network.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calvivio.shuowan.protocol.ProtocolReportDownload;
import com.calvivio.shuowan.utils.HistoryUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理 可以添加多个下载
 */

public class DownloadManager {
	private static DownloadManager instance = null;
	Context appContext = null;
	// 保存任务信息
	HashMap<String, DownloadTask> taskMap = new HashMap<String, DownloadTask>();
	// 下载进度监听，更新下载的进度
	List<DownloadStateListener> listeners = new ArrayList<DownloadStateListener>();
	// 下载监听器 接收下载进度
	DownloadTask.TaskListener downloadListener = new ManagerTaskListener(this);

	public static final int DOWNLOAD_IDE = -1;
	public static final int DOWNLOADING = 1;// 下载中
	public static final int TO_DOWNLOAD = 2;// 等待下载
	public static final int DOWNLOADED = 3;// 下载完成
	public static final int DOWNLOAD_PAUSE = 4;// 下载暂停
	public static final int DOWNLOAD_ERROR = 5; // 下载出错
	public static final int DOWNLOAD_MEMORY_OUT = 6; // 内存不足

	private DownloadManager(Context context) {
		appContext = context;
	}

	/**
	 * Double-checked creation. The context from the first call is kept for the life of the
	 * singleton, and contexts passed on later calls are ignored.
	 */
	public static DownloadManager getInst(Context context) {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 上报下载的游戏到服务器
	 * 
	 * @param gameId
	 *            游戏ID
	 * @param downloadUrl
	 *            下载地址
	 */
	private void reportTask(String gameId, String downloadUrl) {
		// The report is posted without waiting on it. Its reply goes to a ReportDownloadCallback
		// bound to this manager.
		ProtocolReportDownload request = new ProtocolReportDownload(appContext, gameId, downloadUrl,
				new ReportDownloadCallback(this));
		request.postRequest();
	}

	/**
	 * 添加下载任务
	 * 
	 * @param gameId
	 *            游戏id
	 * @param type
	 *            游戏类型
	 * @param gameName
	 *            游戏名称
	 * @param gameIcon
	 *            游戏图标
	 * @param downloadUrl
	 *            下载地址
	 * @param pkgName
	 *            下载的包名
	 * @param version
	 *            下载游戏的版本号
	 * @param gameSize
	 *            游戏大小
	 * @return 下载地址为空时返回 false
	 */
	public synchronized boolean addDownloadTask(final Context context,
			final Handler handler, String gameId, int type, String gameName,
			String gameIcon, String downloadUrl, String pkgName,
			String version, long gameSize) {
		// A null URL takes this path too, since TextUtils.isEmpty treats null as empty.
		if (TextUtils.isEmpty(downloadUrl)) {
			ToastUtils.showToast(appContext, "下载地址无效");
			return false;
		}
		// If taskMap already has an entry for the URL, nothing is reported or created, and the
		// method still returns true.
		if (!taskMap.containsKey(downloadUrl)) {
			reportTask(gameId, downloadUrl);
			DownloadTask task = new DownloadTask(
					context, handler, gameId, type, gameName, gameIcon,
					downloadUrl, pkgName, version, gameSize, downloadListener);
			DownloadThreadPool.getInstance().addTask(task);
			// Pause and delete remove this entry. After that, adding the same URL reports it again
			// and creates a fresh task.
			taskMap.put(downloadUrl, task);
		}
		return true;
	}

	/**
	 * 注册一个回调监听器
	 */
	public void addListener(DownloadStateListener listener) {
		// Adding a listener that is already registered has no effect.
		if (listeners != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 移除一个回调监听器
	 */
	public void removeListener(DownloadStateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 删除下载任务及其记录
	 * 
	 * @param downloadUrl
	 *            下载地址
	 */
	public void deleteDownloadTask(String downloadUrl) {
		// There are three outcomes. A running task is paused with a DeleteTaskCallback. An idle
		// task is reported through onDeleted and its record removed. An unknown URL only has its
		// stored record removed.
		if (taskMap.containsKey(downloadUrl)) {
			DownloadTask task = taskMap.get(downloadUrl);
			if (task != null) {
				DownloadThreadPool.getInstance().removeTask(task);
				if(task.isDownloading()){
					task.pause(new DeleteTaskCallback(this,downloadUrl));
				}else{
					// 删除数据库里的任务记录
					downloadListener.onDeleted(HistoryUtils.getDownloadInfo(downloadUrl));
					HistoryUtils.deleteDownloadInfo(downloadUrl);
				}
				taskMap.remove(downloadUrl);

			} else {
				HistoryUtils.deleteDownloadInfo(downloadUrl);
			}
		} else {
			HistoryUtils.deleteDownloadInfo(downloadUrl);
		}
	}

	/**
	 * 是否有任务正在下载游戏,不包括本应用自身的更新
	 */
	public boolean isApkDownloading() {
		// Counts entries whose package differs from the app's own. For example, three tasks, one
		// of them the app's own update, give 2, so the result is true. If the only task is the
		// app's own, the count is 0 and the result is false.
		boolean isDowing = false;
		if (taskMap != null) {
			int pkgs = taskMap.size();
			for (Map.Entry<String, DownloadTask> tasks : taskMap.entrySet()) {
				if (tasks.getValue().getPackageName().equals("com.calvivio.shuowan")) {
					pkgs--;
				}
			}
			isDowing = pkgs > 0;
		}
		return isDowing;
	}

	public void notifyInstall(String downloadUrl) {
		if (downloadListener != null) {
			downloadListener.onInstall(downloadUrl);
		}
	}

	/**
	 * 回调接口 用于知道实际停止下载时候的回调
	 */
	public static interface DownloadCallback {
		/** 下载已暂停 */
		void onPaused();

		/** 下载已删除 */
		void onCancelled();
	}

	/**
	 * 停止所有的下载任务
	 */
	public synchronized void pauseAllDownloads() {
		if (taskMap != null) {
			for (Map.Entry<String, DownloadTask> task : taskMap.entrySet()) {
				DownloadTask value = task.getValue();
				// Each task is paused with no callback. Entries are removed by clear after the
				// loop rather than inside it, because removing during entrySet iteration would
				// throw ConcurrentModificationException.
				value.pause((DownloadCallback) null);
				DownloadThreadPool.getInstance().removeTask(
						value);
			}
			taskMap.clear();
		}
	}

	/**
	 * 暂停正在下载的任务
	 * 
	 * @param downloadUrl
	 *            下载地址
	 * @param callback
	 *            回调
	 */
	public synchronized void pauseDownloadingTask(String downloadUrl,
			DownloadCallback callback) {
		// For a URL with no entry, nothing is paused and taskMap is left unchanged.
		DownloadTask task = taskMap.get(downloadUrl);
		if (task != null) {
			task.pause(callback);
		}
		DownloadThreadPool.getInstance().removeTask(task);
		if (taskMap.containsKey(downloadUrl)) {
			taskMap.remove(downloadUrl);
		}
	}

	/**
	 * 暂停等待中的任务
	 */
	public synchronized void pauseToDownloadTask(String downloadUrl,
			DownloadCallback callback) {
		DownloadTask task = taskMap.get(downloadUrl);
		if (task != null) {
			// Works like pauseDownloadingTask, and also calls pauseWaiting with the task's stored
			// download record.
			task.pause(callback);
			task.pauseWaiting(HistoryUtils.getDownloadInfo(downloadUrl));
		}
		DownloadThreadPool.getInstance().removeTask(task);
		if (taskMap.containsKey(downloadUrl)) {
			taskMap.remove(downloadUrl);
		}
	}

}
