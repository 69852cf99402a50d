package com.calvivio.shuowan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.calvivio.shuowan.AppTestCase;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.my.GoldRecordActivity;
import com.calvivio.shuowan.activities.my.HomePageActivity;
import com.calvivio.shuowan.activities.my.TodayTaskActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolSign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The older member-area screens, opened from plain intents, show what the backend keeps for a new user who signed in today. */
@RunWith(RobolectricTestRunner.class)
public class MemberAreaTest extends AppTestCase {

    @Test
    public void homePageGoldRecordAndTodaysTasksShowTheUsersData() {
        String phone = newUser("secret1");
        Answer signed = new Answer();
        assertNull(await(new ProtocolSign(app(), UserManager.getInst().getUserId(), signed), signed));

        HomePageActivity home = start(HomePageActivity.class);
        waitForText(home, "玩家" + phone.substring(7));
        assertEquals(phone + "(解绑)", text(home, R.id.tv_phone));

        final ListView gold = (ListView) start(GoldRecordActivity.class).findViewById(R.id.gold_record_list);
        waitFor("the user's two earnings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gold.getCount() == 2;
            }
        });
        String rows = gold.getItemAtPosition(0) + "\n" + gold.getItemAtPosition(1);
        assertTrue(rows, rows.contains("注册奖励  +100  ") && rows.contains("每日签到  +10  "));

        TodayTaskActivity tasks = start(TodayTaskActivity.class);
        waitForText(tasks, "我的金币：110");
        assertEquals("已完成", text((View) waitForText(tasks, "每日签到").getParent().getParent(), R.id.item_today_task_state));
        assertEquals("去完成", text((View) waitForText(tasks, "手机加速").getParent().getParent(), R.id.item_today_task_state));
    }
}
