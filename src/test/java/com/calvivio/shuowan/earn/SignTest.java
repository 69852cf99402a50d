package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.GoldIntroduceActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.my.SignActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolSign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignTest extends EarnTestCase {

    @Test
    public void signingInOnceADayPaysTheDaysGoldAndMarksTheDay() {
        newUser(PASSWORD);
        MainActivity main = earnTab();
        SignActivity sign = open(main, R.id.fragment_earn_sign_in);
        waitForText(sign, "今日签到+10");
        waitForText(sign, "金币：100");

        tap(sign.findViewById(R.id.item_of_sign_tv_sign));
        waitForToast("签到成功");
        waitForText(sign, "已签到");
        waitForText(sign, "金币：110");
        waitForText(sign, "1天");

        GoldIntroduceActivity introduce = open(sign, R.id.item_of_sign_tv_introduce);
        waitForText(introduce, "金币可以兑换礼品、参与抽奖，也可以提现。");
    }

    @Test
    public void theBackendRefusesASecondSignAndTheReminderTakesThatAsDone() {
        newUser(PASSWORD);
        Answer first = new Answer();
        assertEquals(null, await(new ProtocolSign(app(), UserManager.getInst().getUserId(), first), first));
        Answer second = new Answer();
        assertEquals("今天已签到，明天再来吧！", await(new ProtocolSign(app(), UserManager.getInst().getUserId(), second), second));

        // signed since the login: the reminder still shows, and the refusal closes it
        grantPermissions();
        start(MainActivity.class);
        Dialog reminder = dialog("今日还未签到，点击签到领金币");
        tap(reminder.getWindow().getDecorView(), "今日还未签到，点击签到领金币");
        waitForToast("今天已签到，明天再来吧！");
        assertFalse(reminder.isShowing());
    }
}
