/*
 * Builds Android status-bar notifications for the app and derives the integer ids they are posted
 * under. Each id helper adds a numeric string or game id to a fixed base. Notifications of one
 * kind with the same id therefore replace each other, while different kinds fall in separate
 * number ranges. The notice methods build a base notification with createNotification, attach a
 * PendingIntent that opens a screen, and post it through notify. The given id serves both as the
 * notification id and as the PendingIntent request code.
 */
package com.calvivio.shuowan.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.DownloadManagerActivity;
import com.calvivio.shuowan.activities.my.MyMessageDetailsActivity;

public class NotificationIdUtil {
	// 用户登录退出的通知栏ID
	public static final int LOGIN_ID = 1000;
	// 签到成功的通知栏ID
	public static final int SING_ID = 1000;

	/** 极光推送的通知栏ID基础值 */
	public static final int FOREGROUND_ID_INIT_VALUE = 9999999;
	// 下载前台service的通知栏ID基础值
	public static final int DOWNLOAD_FOREGROUND_ID_INIT_VALUE = 9999998;

	/** 获取极光推送的通知栏ID */
	public static int getJPushNotifyId(String id) {
		// An empty or null id counts as 0, and a non-numeric string makes Integer.valueOf throw
		// NumberFormatException. Example: "5" gives 9999999 + 1 + 5 = 10000005.
		int value = TextUtils.isEmpty(id) ? 0 : Integer.valueOf(id);
		return FOREGROUND_ID_INIT_VALUE + 1 + value;
	}

	/** 获取开始下载的通知栏ID */
	public static int getDownloadGameNotifyId(String id) {
		int value = TextUtils.isEmpty(id) ? 0 : Integer.valueOf(id);
		// Downloads use their own base, so a push and a download with equal ids get separate slots.
		return 400000000 + value;
	}

	/** 获取下载成功或者失败的通知栏ID */
	public static int getDownloadSuccessOrFailNotifyId(String id) {
		// Parses the id the same way as the push helper, so "7" gives 100000007.
		int value = TextUtils.isEmpty(id) ? 0 : Integer.valueOf(id);
		return 100000000 + value;
	}

	/** 获取开服提醒的通知栏ID：每个游戏一个，与上面的ID段不重叠 */
	public static int getKfkcNotifyId(int gameId) {
		return 200000000 + gameId;
	}

	/** 发送下载成功或者失败通知栏，currentTab当前需要展示的tab页面 0:下载  1：安装 */
	public static void noticeSuccessOrFail(Context context, String title, String content, int notifyId, boolean isSuccess) {
		Notification notification = createNotification(context, title, content);
		Intent intent = new Intent(context, DownloadManagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 0:下载  1：安装
		int currentTab = isSuccess ? DownloadManagerActivity.TAB_DOWNLOADED : DownloadManagerActivity.TAB_DOWNLOADING;
		intent.putExtra("current_tab", currentTab);
		//requestCode是私有变量 相同值可覆盖
		PendingIntent pintent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Intents that differ only in extras would otherwise share one PendingIntent, and
		// FLAG_UPDATE_CURRENT would then overwrite the tab of an earlier notification. Using
		// notifyId as the request code keeps one PendingIntent per notification.
		notification.contentIntent = pintent;
		notify(context, notifyId, notification);
	}

	/** 发送极光推送消息通知栏 */
	public static void noticeJPushMessage (Context context, String title, String content, int notifyId, String messageId, int messageType){
		Notification notification = createNotification(context, title, content);
		Intent intent = new Intent(context, MyMessageDetailsActivity.class);
		intent.putExtra("message_activity_id", messageId);
		intent.putExtra("message_type",messageType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// requestCode是私有变量 相同值可覆盖
		PendingIntent pintent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pintent;
		notify(context, notifyId, notification);
	}

	public static void notify(Context context, int notifyId, Notification notification) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again under an id that is already showing replaces that notification instead of
		// adding a second one.
		manager.notify(notifyId, notification);
	}

	/**
	 * 创建通知栏
	 */
	public static Notification createNotification(Context context, String title, String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setContentTitle(title);   //设置标题
		builder.setTicker(title);         //设置通知栏接收的一行文字
		builder.setContentText(content);  //设置内容
		builder.setSmallIcon(R.mipmap.icon);  //设置状态栏小图标
		Notification n = builder.getNotification();  //获取已创建的通知
		n.flags |= Notification.FLAG_AUTO_CANCEL;    //设置点击后自动消失
		return n;
	}
}
