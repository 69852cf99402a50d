package com.calvivio.shuowan.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.activities.my.MyMessageActivity;
import com.calvivio.shuowan.activities.my.MyMessageDetailsActivity;
import com.calvivio.shuowan.activities.my.MyMessageListActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.JPushDBTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AccountTestCase {

    /** What the push service hands the app: its broadcast with the message in the extra. */
    private static void push(String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app().getPackageName());
        app().sendBroadcast(intent.putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void push(String mationId, int type, String userId, String des) {
        push("{\"mationId\":\"" + mationId + "\",\"type\":" + type + ",\"mationTitle\":\"新服\",\"mationTime\":1700000000,"
                + "\"mationDes\":\"" + des + "\",\"userId\":\"" + userId + "\"}");
    }

    @Test
    public void aPushedMessageIsStoredNotifiedListedReadAndCleared() {
        newUser("secret1");
        MyActivity my = myCentre();
        MyMessageActivity messages = open(my, R.id.activity_my_message);
        push("901", 1, UserManager.getInst().getUserId(), "新服今晚开启");
        assertEquals("1", text(messages, R.id.activity_my_information_tv_daily_num));
        assertEquals(1, shadowOf(notifications()).size());

        MyMessageListActivity list = open(messages, R.id.activity_my_information_rl_daily);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.activity_my_information_recyclerview);
        waitForText(list, "新服今晚开启");
        waitForText(list, "最新");
        MyMessageDetailsActivity details = open(list, recycler.getChildAt(0));
        waitForText(details, "剑侠问情新服开启");
        waitForText(details, "新服“问鼎天下”今晚开服，快来抢占先机！");
        waitForText(list, "已阅读");
        assertEquals(View.INVISIBLE, messages.findViewById(R.id.activity_my_information_tv_daily_num).getVisibility());

        ((View) findText(list.getWindow().getDecorView(), "清空").getParent()).performClick();
        waitForText(list, "暂无消息");
        assertEquals(0, JPushDBTool.queryJPushMessagesByType(1).size());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void onlyMessagesForThisUserOrForAllAreNotifiedAndCounted() {
        newUser("secret1");
        MyMessageActivity messages = open(myCentre(), R.id.activity_my_message);
        push("902", 4, "all", "活动开始");
        push("905", 4, "someone-else", "别人的消息");
        push("906", 4, "", "没有收件人");
        push("907", 7, "all", "弹幕");
        push("not a message");
        assertEquals("1", text(messages, R.id.activity_my_information_tv_active_message_num));
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals(1, JPushDBTool.queryJPushMessagesByType(4).size());
        assertEquals(0, JPushDBTool.queryJPushMessagesByType(7).size());
    }
}
