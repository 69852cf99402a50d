package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.earn.DailyMustCompleteActivity;
import com.calvivio.shuowan.activities.earn.TaskDetailsActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolCountDownload;
import com.calvivio.shuowan.protocol.ProtocolDailyMustCompleteCoins;
import com.calvivio.shuowan.protocol.ProtocolGameInstalled;
import com.calvivio.shuowan.protocol.ProtocolShareMark;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskTest extends EarnTestCase {

    @Test
    public void doneWithTodaysFourTasksTheUserClaimsTheDailyCoinsOnce() {
        userWithFriends(1);
        String uid = UserManager.getInst().getUserId();
        Answer share = new Answer(), trial = new Answer(), install = new Answer();
        assertNull(await(new ProtocolShareMark(app(), 1, 1, uid, "102", share), share));
        assertNull(await(new ProtocolCountDownload(app(), "102", "", 1, trial), trial));
        assertNull(await(new ProtocolGameInstalled(app(), "com.example.sanguo", install), install));

        DailyMustCompleteActivity daily = open(earnTab(), R.id.fragment_earn_do_daily);
        waitForText(daily, "今日已分享");
        waitForText(daily, "今日已邀请");
        tap(daily, "50金币");
        waitForText(daily, "明日再来");

        Answer again = new Answer();
        assertEquals("今日奖励已经领取过了", await(new ProtocolDailyMustCompleteCoins(app(), uid, 50, again), again));
    }

    @Test
    public void unfinishedTasksLeaveTheCoinsUnclaimedAndEachTaskOpensItsDetail() {
        newUser(PASSWORD);
        DailyMustCompleteActivity daily = open(earnTab(), R.id.fragment_earn_do_daily);
        waitForText(daily, "分享任意内容给好友");
        // the user pulls to refresh and comes back to the screen before the refresh is back
        daily.onRefresh();
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(daily);
        idle(1000);
        tap(daily.findViewById(R.id.activity_daily_must_complete_tv_get));
        assertEquals("50金币", text(daily, R.id.activity_daily_must_complete_tv_get));
        Answer claim = new Answer();
        assertEquals("今日任务还没有全部完成", await(new ProtocolDailyMustCompleteCoins(app(), UserManager.getInst().getUserId(), 50, claim), claim));

        TaskDetailsActivity detail = open(daily, R.id.activity_daily_must_complete_share_buttonDes);
        waitForText(detail, "分享内容");
        assertEquals("去分享", text(detail, R.id.activity_daily_must_complete_search_tv_get));
    }
}
