/*
 * Downloads the app's update APK from Global.updateDownloadUrl into the external update directory
 * and then opens the system installer. onStartCommand loads the texts, picks the target file,
 * posts notification 0 and starts an updateRunnable. The runnable streams the file through
 * downloadUpdateFile, which refreshes that notification as percent grows, and posts the result to
 * updateHandler on the main thread. The handler shows the final notification and stops the service
 * on success, failure or any other code.
 */
package com.calvivio.shuowan.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.config.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service
{
	/** 下载完成 ,下载失败 **/
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;

	private File updateDir = null;
	private File updateFile = null;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	/** 下载的文字 **/
	private String download_url;
	private String download_start;
	private String download_doing;
	private String download_state;
	private String download_end;
	/**
	 * String resource id from the titleId extra; its text becomes the APK's file name.
	 */
	private int titleId = 0;
	String imei = "000";

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{

		// 获取软件名字和下载路径
		download_start = getResources().getString(R.string.download_start);
		download_doing = getResources().getString(R.string.download_doing);
		download_end = getResources().getString(R.string.download_end);
		download_state = getResources().getString(R.string.download_state);
		if (intent != null)
		{
			titleId = intent.getIntExtra("titleId", 0);
		}
		download_url = Global.updateDownloadUrl;

		// A null intent, such as one from a system restart, stops the service and cancels
		// notifications this service already posted.
		if (intent == null)
		{
			this.stopSelf();
			if (updateNotificationManager != null)
			{
				updateNotificationManager.cancelAll();
			}
		}
		else
		{
			// sd卡已挂载时放在sd卡中
			if (android.os.Environment.MEDIA_MOUNTED
					.equals(android.os.Environment.getExternalStorageState()))
			{
				// Without mounted storage, updateDir and updateFile keep earlier values, null at
				// first, and the worker's exists() call throws, which is reported as
				// DOWNLOAD_FAIL.
				updateDir = new File(Environment.getExternalStorageDirectory(),
						Global.updateDir);
				updateFile = new File(updateDir.getPath(),
						getResources().getString(titleId) + ".apk");
			}

			// 设置消息栏中的通知
			updateNotificationManager = (NotificationManager) UpdateService.this
					.getSystemService(NOTIFICATION_SERVICE);
			updateNotification = new Notification();
			updateIntent = new Intent();
			updatePendingIntent = PendingIntent.getActivity(
					UpdateService.this, 0, updateIntent, 0);
			updateNotification.icon = R.drawable.icon;
			updateNotification.tickerText = download_start;
			updateNotification.setLatestEventInfo(UpdateService.this,
					download_doing, "0%", updatePendingIntent);
			// Every update of this download uses id 0, so each notify replaces the same entry.
			updateNotificationManager.notify(0, updateNotification);

			// 开启新线程进行下载
			new Thread(new updateRunnable()).start();

		}

		return super.onStartCommand(intent, flags, startId);
	}

	class updateRunnable implements Runnable
	{
		/**
		 * Obtained when the runnable is built on the main thread and filled in by the worker.
		 */
		Message m = updateHandler.obtainMessage();

		@Override
		public void run()
		{
			m.what = UpdateService.DOWNLOAD_COMPLETE;

			try
			{

				if (!updateDir.exists())
				{
					updateDir.mkdirs();
				}
				if (!updateFile.exists())
				{
					updateFile.createNewFile();
				}

				// 下载函数
				long downloadSize = downloadUpdateFile(download_url,
						updateFile);
				// Zero bytes written is treated as a failure.
				if (downloadSize > 0)
				{
					// 下载成功
					updateHandler.sendMessage(m);
				}
				else
				{
					m.what = UpdateService.DOWNLOAD_FAIL;
					updateHandler.sendMessage(m);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				m.what = UpdateService.DOWNLOAD_FAIL;
				updateHandler.sendMessage(m);
			}
		}
	}

	private Handler updateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case UpdateService.DOWNLOAD_COMPLETE:
			{
				// 点击进行安装 1.安装 2.跳转到安装页面
				Uri uri = Uri.fromFile(updateFile);
				// NEW_TASK is required to start an activity from a service.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				UpdateService.this.startActivity(intent);
				updatePendingIntent = PendingIntent.getActivity(
						UpdateService.this, 0, intent, 0);
				// Only the completed notification plays the default sound.
				updateNotification.defaults = Notification.DEFAULT_SOUND;
				updateNotification.setLatestEventInfo(UpdateService.this,
						download_end, download_state, updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
				UpdateService.this.stopSelf();
				break;
			}
			case UpdateService.DOWNLOAD_FAIL:
			{
				updateNotification.setLatestEventInfo(UpdateService.this,
						"下载失败", "", updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
				UpdateService.this.stopSelf();
				break;
			}
			default:
				UpdateService.this.stopSelf();
				break;
			}
		}
	};

	/**
	 * Streams downloadUrl into saveFile, truncating it, and returns the bytes written. There is no
	 * stop check. A 404 throws, and the connection, stream and file are closed in finally.
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile)
			throws Exception
	{
		// 增长量
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;

		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try
		{
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();

			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0)
			{
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ currentSize + "-");
			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// This is -1 when no length is sent. The guard below then never passes, so the
			// notification stays at 0% until the result.
			long updateTotalSize = httpConnection.getContentLength();
			if (httpConnection.getResponseCode() == 404)
			{
				throw new Exception("fail!");
			}

			is = httpConnection.getInputStream();
			fos = new FileOutputStream(saveFile, false);
			byte buffer[] = new byte[4096];
			int readsize = 0;

			while ((readsize = is.read(buffer)) > 0)
			{
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				// 每下载完成10%就通知任务栏进行修改下载进度
				if (updateTotalSize > 0 && (downloadCount == 0
						|| (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount))
				{
					downloadCount += 10;

					updateNotification.setLatestEventInfo(UpdateService.this,
							download_doing,
							(int) (totalSize * 100 / updateTotalSize) + "%",
							updatePendingIntent);
					updateNotificationManager.notify(0, updateNotification);
				}
			}
		} finally
		{
			if (httpConnection != null)
			{
				httpConnection.disconnect();
			}
			if (is != null)
			{
				is.close();
			}
			if (fos != null)
			{
				fos.close();
			}
		}
		return totalSize;
	}
}
