/*
 * Turns an alarm broadcast carrying a game's name and ID into a custom-layout notification saying
 * that game's server has opened. The game ID does two jobs. It is the PendingIntent request code,
 * so each game keeps its own tap intent, and it is passed to NotificationIdUtil to pick the
 * notification slot. Tapping the notification opens KaifuKaiceActivity.
 */
package com.calvivio.shuowan.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.find.KaifuKaiceActivity;
import com.calvivio.shuowan.utils.NotificationIdUtil;

public class AlarmKfkcReceiver extends BroadcastReceiver {

    public static final String GAME_NAME = "gameName";
    public static final String GAME_ID = "gameId";

    @Override
    public void onReceive(Context context, Intent intent) {
        String gameName = intent.getStringExtra(GAME_NAME);
        // A missing ID reads as 0, so all such alarms share request code 0.
        int gameId = intent.getIntExtra(GAME_ID, 0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.tickerText = "说玩手游宝";
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_app_run);
        remoteViews.setTextViewText(R.id.notification_app_run_tv_name, "说玩手游宝提醒您！");
        remoteViews.setTextViewText(R.id.notification_app_run_tv_info, "您关注的" + gameName + "开服了");

        //点击打开页面
        Intent innerIntent = new Intent(context, KaifuKaiceActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with this game's request code before
        // this one is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, gameId, innerIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);


        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.icon_small);
        builder.setWhen(System.currentTimeMillis());
        builder.setContent(remoteViews);
        builder.setContentIntent(pendingIntent);

        // build() exists from Jelly Bean on; older platforms need getNotification() instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        // Plain assignment replaces whatever flags the builder set, and auto-cancel is then added
        // so the notification clears when tapped.
        notification.flags = Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting again with the same ID replaces the notification already shown instead of adding
        // a second one.
        notificationManager.notify(NotificationIdUtil.getKfkcNotifyId(gameId), notification);
    }
}
