package com.calvivio.shuowan.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.gift.GiftDetailActivity;
import com.calvivio.shuowan.fragment.gift.GiftFragment;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolGiftGet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetGiftCodeTest extends GiftTestCase {

    /** A logged-in user gets one code, copies it, and the detail and the list show the pack as got. */
    @Test
    public void loggedInUserGetsACodeAndCopiesIt() {
        newUser("gift123");
        MainActivity main = startMain(R.id.activity_main_gift_tab);
        TextView get = (TextView) row(waitForText(shownPage(fragment(main, GiftFragment.class)), "剑侠问情新手礼包"))
                .findViewById(R.id.item_gift_have_progress_tv_get);
        assertEquals("抢号", get.getText().toString());
        GiftDetailActivity detail = open(main, get);
        tap(detail, "领取");

        Dialog got = dialog("恭喜你获得激活码!");
        String code = ((TextView) got.findViewById(R.id.base_dialog_content_text)).getText().toString();
        assertTrue(code, code.startsWith("JXWQ-"));
        got.findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
        assertEquals(code, clipboard());
        waitForText(detail, "复制");
        assertEquals("复制", get.getText().toString());
    }

    /** 淘号 takes a code that another user got. */
    @Test
    public void taoHaoTakesACodeAnotherUserGot() {
        newUser("gift123");
        MainActivity main = startMain(R.id.activity_main_gift_tab);
        main.findViewById(R.id.fragment_gift_main_tao_hao).performClick();
        View pack = row(waitForText(shownPage(fragment(main, GiftFragment.class)), "糖果消消乐体力礼包"));
        GiftDetailActivity detail = open(main, pack);
        tap(detail, "淘号");

        String code = ((TextView) dialog("恭喜你获得激活码!").findViewById(R.id.base_dialog_content_text)).getText().toString();
        assertTrue(code, code.equals("CANDY-1111") || code.equals("CANDY-2222"));
    }

    /**
     * Logged out, getting asks to log in; a pack the user already got and one with no codes left give
     * the backend's message.
     */
    @Test
    public void getCodeAsksToLogInOrGivesTheBackendsMessage() {
        String phone = newUser("gift123");
        String code = getCode("401").serials;
        UserManager.getInst().logout(app());

        MainActivity main = startMain(R.id.activity_main_gift_tab);
        Fragment hot = shownPage(fragment(main, GiftFragment.class));
        View get = row(waitForText(hot, "剑侠问情新手礼包")).findViewById(R.id.item_gift_have_progress_tv_get);
        GiftDetailActivity detail = open(main, get);
        waitForText(detail, "领取");
        assertEquals(LoginActivity.class.getName(), component(opens(detail, findText(detail.getWindow().getDecorView(), "领取"))));

        login(phone, "gift123");
        findText(detail.getWindow().getDecorView(), "领取").performClick();
        dialog("友情提醒");
        dialog("您已经领取过该礼包");
        assertEquals(code, getCode("401").serials);

        ProtocolGiftGet none = getCode("403");
        assertTrue(none.mHasGet);
        assertEquals("礼包已经领完了，去淘号试试吧", none.mMsg);
    }
}
