package com.calvivio.shuowan.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.AppTestCase;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.find.GiftActivity;
import com.calvivio.shuowan.activities.find.GiftContentActivity;
import com.calvivio.shuowan.activities.my.GoldRecordActivity;
import com.calvivio.shuowan.activities.my.HomePageActivity;
import com.calvivio.shuowan.activities.my.TodayTaskActivity;
import com.calvivio.shuowan.activities.my.UpdatePhoneActivity;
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

        // 手机: unbinds the bound number with the code sent to it, then binds a new one from the same row
        Intent request = opens(home, home.findViewById(R.id.lay_phone));
        UpdatePhoneActivity unbind = launch(request);
        type(unbind, R.id.et_phone_yanzheng, requestCode(unbind.findViewById(R.id.send_code), phone));
        tap(unbind.findViewById(R.id.jiechu));
        waitForToast("解绑成功");
        shadowOf(home).receiveResult(request, shadowOf(unbind).getResultCode(), shadowOf(unbind).getResultIntent());
        assertEquals("绑定手机", text(home, R.id.tv_phone));
        String newPhone = freshPhone();
        request = opens(home, home.findViewById(R.id.lay_phone));
        UpdatePhoneActivity bind = launch(request);
        type(bind, R.id.et_phone_bangding, newPhone);
        type(bind, R.id.et_phone_yanzheng, requestCode(bind.findViewById(R.id.send_code), newPhone));
        tap(bind.findViewById(R.id.home_page_submit));
        waitForToast("绑定成功");
        shadowOf(home).receiveResult(request, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(newPhone + "(解绑)", text(home, R.id.tv_phone));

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

    /** 礼包专区 (the gift screen's first tab): a row shows its gift's name and codes left, opens that gift, and 领取 gives a code. */
    @Test
    public void giftZoneRowOpensItsGiftAndGivesACode() {
        newUser("secret1");
        GiftActivity gifts = start(GiftActivity.class);
        TextView name = waitForText(gifts, "魔域传说特权礼包");
        assertEquals("剩余3", text((View) name.getParent(), R.id.item_gift_zone_remaining));
        GiftContentActivity gift = open(gifts, name);
        waitForText(gift, "坐骑x1，钻石x100");
        assertEquals("魔域传说特权礼包", text(gift, R.id.giftbag_name));
        tap(gift.findViewById(R.id.btn_get));
        String code = ((TextView) dialog("恭喜你获得激活码!").findViewById(R.id.base_dialog_content_text)).getText().toString();
        assertTrue(code, code.startsWith("MOYU-"));
    }
}
