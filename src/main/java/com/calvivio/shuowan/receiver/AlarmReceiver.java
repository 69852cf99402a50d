/*
 * Routes alarm broadcasts by action string to the matching ReminderNotifier method; the
 * game-update action and any action not listed produce nothing.
 */
package com.calvivio.shuowan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvivio.shuowan.reminder.ReminderNotifier;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Each branch compares against a full package-prefixed action, so senders must use exactly
        // these strings.
        if(intent.getAction().equals("com.calvivio.shuowan.SHAITU")) {
            ReminderNotifier.showShaituReminder(context);
        } else if ( intent.getAction().equals("com.calvivio.shuowan.Notification1")) {
            ReminderNotifier.showCommonNotification(context);
        } else if (intent.getAction().equals("com.calvivio.shuowan.SIGN_HINT")) {
            ReminderNotifier.showSignHint(context);
        } else if (intent.getAction().equals("com.calvivio.shuowan.GAMEUPDATE")) {
            // 游戏更新提醒不做处理
        } else if (intent.getAction().equals("com.calvivio.shuowan.KAIFU")) {
            ReminderNotifier.showKaifuReminder(context);
        }
    }
}
