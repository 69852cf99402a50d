package com.calvivio.shuowan.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.ActivityListActivity;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.PersonalInfoActivity;
import com.calvivio.shuowan.activities.account.AccountActivity;
import com.calvivio.shuowan.activities.gift.MyGiftListActivity;
import com.calvivio.shuowan.activities.my.GameUpdateActivity;
import com.calvivio.shuowan.activities.my.MyAboutActivity;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.activities.my.MyCollectActivity;
import com.calvivio.shuowan.activities.my.MyGameActivity;
import com.calvivio.shuowan.activities.my.MyMessageActivity;
import com.calvivio.shuowan.activities.my.MyShareActivity;
import com.calvivio.shuowan.activities.my.SettingsActivity;
import com.calvivio.shuowan.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCentreTest extends AccountTestCase {

    private static void assertOpens(MyActivity my, int id, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), component(opens(my, my.findViewById(id))));
    }

    @Test
    public void theCentreShowsTheUserAndLeadsToEachMyScreen() {
        String phone = newUser("secret1");
        MyActivity my = myCentre();
        assertEquals("玩家" + phone.substring(7), text(my, R.id.activity_my_user_name));
        waitForText(my, "游戏币：" + UserManager.getInst().getmUserGold());
        assertOpens(my, R.id.activity_my_user_layout, PersonalInfoActivity.class);
        assertOpens(my, R.id.activity_my_game, MyGameActivity.class);
        assertOpens(my, R.id.activity_my_gift, MyGiftListActivity.class);
        assertOpens(my, R.id.activity_my_collect, MyCollectActivity.class);
        assertOpens(my, R.id.activity_my_share, MyShareActivity.class);
        assertOpens(my, R.id.activity_my_message, MyMessageActivity.class);
        assertOpens(my, R.id.activity_my_activity, ActivityListActivity.class);
        assertOpens(my, R.id.activity_my_game_update, GameUpdateActivity.class);
        assertOpens(my, R.id.activity_my_account, AccountActivity.class);
        assertOpens(my, R.id.activity_my_settings, SettingsActivity.class);
        assertOpens(my, R.id.activity_my_about, MyAboutActivity.class);
    }

    @Test
    public void loggedOutTheUsersOwnScreensAskForALoginFirst() {
        MyActivity my = myCentre();
        waitForText(my, "点击登录");
        int[] own = {R.id.activity_my_user_layout, R.id.activity_my_gift, R.id.activity_my_collect, R.id.activity_my_share,
                R.id.activity_my_account, R.id.activity_my_message};
        for (int id : own) {
            assertOpens(my, id, LoginActivity.class);
        }
        assertOpens(my, R.id.activity_my_settings, SettingsActivity.class);
    }
}
