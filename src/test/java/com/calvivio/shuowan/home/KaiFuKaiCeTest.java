package com.calvivio.shuowan.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.kaifukaice.KaiFuKaiCeActivity;
import com.calvivio.shuowan.activities.kaifukaice.MySetRemindActivity;
import com.calvivio.shuowan.widget.ItemKaiFuKaiCeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class KaiFuKaiCeTest extends HomeTestCase {

    @Test
    public void aReminderSetOnTheCalendarIsListedInMyRemindersAndCancelledThere() {
        newUser("pass123"); // registering logs the new user in
        KaiFuKaiCeActivity calendar = openCalendar();
        waitForText(calendar, "已设置提醒:0个");
        remindButton(calendar, "幻想卡牌师").performClick();
        waitForText(calendar, "已设置提醒:1个");
        assertEquals("取消", remindText(calendar, "幻想卡牌师"));

        MySetRemindActivity mine = open(calendar, "我的提醒");
        waitForText(mine, "幻想卡牌师");
        remindButton(mine, "幻想卡牌师").performClick();
        waitFor("the cancelled reminder to leave my list", gone(mine, "幻想卡牌师"));
        waitForText(calendar, "已设置提醒:0个");
        assertEquals("提醒", remindText(calendar, "幻想卡牌师"));
    }

    @Test
    public void aLoggedOutUserIsSentToLoginInsteadOfSettingAReminder() {
        KaiFuKaiCeActivity calendar = openCalendar();
        remindButton(calendar, "街头格斗王").performClick();
        assertEquals(LoginActivity.class.getName(), component(nextStarted(calendar)));
        assertEquals("提醒", remindText(calendar, "街头格斗王"));
    }

    @Test
    public void clearingAllRemindersEmptiesMyListAndTheCalendarsCount() {
        newUser("pass123"); // registering logs the new user in
        KaiFuKaiCeActivity calendar = openCalendar();
        remindButton(calendar, "幻想卡牌师").performClick();
        waitForText(calendar, "已设置提醒:1个");
        remindButton(calendar, "街头格斗王").performClick();
        waitForText(calendar, "已设置提醒:2个");

        Intent opened = opens(calendar, waitForText(calendar, "我的提醒"));
        MySetRemindActivity mine = launch(opened);
        waitForText(mine, "街头格斗王");
        tap(mine, "全部清除");
        waitForText(mine, "暂无数据");
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        shadowOf(calendar).receiveResult(opened, Activity.RESULT_OK, null);
        waitForText(calendar, "已设置提醒:0个");
        assertEquals("提醒", remindText(calendar, "街头格斗王"));
    }

    /** The main screen, scrolled to today's open-server list, whose 更多 opens the calendar. */
    static KaiFuKaiCeActivity openCalendar() {
        final MainActivity main = startMain();
        waitForText(main, "今日热门");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.layout_scroll_controller_recyclerview);
        scrollUntil(list, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View more = main.findViewById(R.id.layout_home_today_kaifukaice_more);
                return more != null && more.isShown();
            }
        });
        return open(main, R.id.layout_home_today_kaifukaice_more);
    }

    static Callable<Boolean> gone(final Activity screen, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(screen.getWindow().getDecorView(), text) == null;
            }
        };
    }

    static ItemKaiFuKaiCeLayout entry(Activity screen, String game) {
        waitForText(screen, game);
        View v = findText(screen.getWindow().getDecorView(), game);
        while (!(v instanceof ItemKaiFuKaiCeLayout)) {
            v = (View) v.getParent();
        }
        return (ItemKaiFuKaiCeLayout) v;
    }

    static View remindButton(Activity screen, String game) {
        return entry(screen, game).findViewById(R.id.item_kaifukaice_layout_remind_btn_layout);
    }

    static String remindText(Activity screen, String game) {
        return ((TextView) entry(screen, game).findViewById(R.id.item_kaifukaice_layout_remind_btn)).getText().toString();
    }
}
