/*
 * Callbacks a download service invokes as a game download moves through waiting, start, progress,
 * pause, end, failure or deletion, plus install and package-removal events and a contains query
 * keyed by URL.
 */
package com.calvivio.shuowan.network.download;

import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;

/**
 * downloadService 回调接口，执行各下载状态时调用
 */
public interface IDownloadProgress {

	void onDownloadStart(DownloadGameInfoBean gameInfo);

	void onDownloadProgress(DownloadGameInfoBean gameInfo);

	void onDownloadPaused(DownloadGameInfoBean gameInfo);

	void onDownloadEnd(DownloadGameInfoBean gameInfo);

	void onDownloadFailed(DownloadGameInfoBean gameInfo, String errorMsg);

	void onInstall(String apkPath);

	void onDownloadWait(DownloadGameInfoBean gameInfo);

	boolean contains(String url);

	void onRemove(String packageName);

	void onDownloadDelete(DownloadGameInfoBean gameInfo);
}
