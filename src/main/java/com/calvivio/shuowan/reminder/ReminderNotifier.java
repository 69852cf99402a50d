package com.calvivio.shuowan.reminder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.kaifukaice.KaiFuKaiCeActivity;
import com.calvivio.shuowan.activities.my.SignActivity;
import com.calvivio.shuowan.utils.NotificationIdUtil;

/**
 * The reminders AlarmReceiver posts. Each kind has its own notification id, so a repeat replaces
 * the earlier one, and a tap opens the screen it is about.
 */
public class ReminderNotifier {
	private static final int ID_COMMON = 300000001;
	private static final int ID_KAIFU = 300000002;
	private static final int ID_SHAITU = 300000003;
	private static final int ID_SIGN = 300000004;

	public static void showCommonNotification(Context context) {
		show(context, ID_COMMON, "说玩手游宝", "好玩的游戏都在这里，快来看看吧！", MainActivity.class);
	}

	public static void showKaifuReminder(Context context) {
		show(context, ID_KAIFU, "说玩手游宝提醒您！", "今天又有新服开启了，快去看看吧！", KaiFuKaiCeActivity.class);
	}

	public static void showShaituReminder(Context context) {
		show(context, ID_SHAITU, "说玩手游宝提醒您！", "快来晒晒你的游戏截图吧！", MainActivity.class);
	}

	public static void showSignHint(Context context) {
		show(context, ID_SIGN, "说玩手游宝提醒您！", "今天还没有签到哦，签到领金币！", SignActivity.class);
	}

	private static void show(Context context, int id, String title, String content, Class<?> target) {
		Notification notification = NotificationIdUtil.createNotification(context, title, content);
		Intent intent = new Intent(context, target);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.contentIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationIdUtil.notify(context, id, notification);
	}
}
