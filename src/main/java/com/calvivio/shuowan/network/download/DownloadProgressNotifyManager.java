/*
 * Lazily creates, through double-checked getInstance, one process-wide holder for a list of
 * download notifications. It also offers a helper that cancels any notification by id using the
 * application context. The list starts empty, and nothing in this class adds to it.
 */
package com.calvivio.shuowan.network.download;

import android.app.NotificationManager;
import android.content.Context;

import com.calvivio.shuowan.application.ShuoWanApplication;

import java.util.ArrayList;
import java.util.List;

public class DownloadProgressNotifyManager {
	public static DownloadProgressNotifyManager mInstance = null;

	public List<DownloadGameNotification> mDownloadGameNotifications;

	public DownloadProgressNotifyManager() {
		super();
		mDownloadGameNotifications = new ArrayList<DownloadGameNotification>();
	}

	public static DownloadProgressNotifyManager getInstance() {
		if (mInstance == null) {
			synchronized (DownloadProgressNotifyManager.class) {
				if (mInstance == null) {
					mInstance = new DownloadProgressNotifyManager();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Callers must pass the same id that was used when the success or failure notification was
	 * posted.
	 */
	public void cancelSuccessOrFailNotification(int id) {
		NotificationManager manager = (NotificationManager) ShuoWanApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}
}
