package com.calvivio.shuowan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.earn.VouchersActivity;
import com.calvivio.shuowan.bean.VouchersBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolMainEarnGold;
import com.calvivio.shuowan.protocol.ProtocolVouchers;
import com.calvivio.shuowan.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaiDanTest extends HomeTestCase {

    @Test
    public void anEggFoundOnAScreenIsClaimedForItsCoins() {
        newUser("pass123"); // registering logs the new user in
        MainActivity main = startMain();
        int gold = gold();
        ActivityUtils.startMyAboutActivity(main);
        Activity about = launch(nextStarted(main));
        egg(about).performClick();
        tapInDialog("领取");
        waitForNoDialog("领取");
        assertEquals(gold + 30, gold());
    }

    @Test
    public void aVoucherEggAddsTheVoucherAndThenLinksToTheVouchers() {
        newUser("pass123");
        MainActivity main = startMain();
        ActivityUtils.startGiftDetailActivity(main, "401", false);
        Activity gift = launch(nextStarted(main));
        egg(gift).performClick();
        tapInDialog("领取");
        tapInDialog("查看抵用券");
        assertEquals(VouchersActivity.class.getName(), component(nextStarted(gift)));
        Answer answer = new Answer();
        ProtocolVouchers vouchers = new ProtocolVouchers(app(), UserManager.getInst().getUserId(), 0, 10, answer);
        assertNull(await(vouchers, answer));
        int found = 0;
        for (VouchersBean voucher : vouchers.mData) {
            found += "5元代金券".equals(voucher.name) ? 1 : 0;
        }
        assertEquals(1, found);
    }

    @Test
    public void anEggIsOfferedOnlyToALoggedInUserWhoHasNotClaimedItYet() {
        MainActivity main = startMain();
        ActivityUtils.startMyAboutActivity(main);
        Activity loggedOut = launch(nextStarted(main));
        idle(1500);
        assertNull(loggedOut.findViewById(R.id.layout_cai_dan_discover_img));

        newUser("pass123");
        ActivityUtils.startMyAboutActivity(main);
        Activity first = launch(nextStarted(main));
        egg(first).performClick();
        tapInDialog("领取");
        waitForNoDialog("领取");
        ActivityUtils.startMyAboutActivity(main);
        Activity again = launch(nextStarted(main));
        idle(1500);
        assertNull(again.findViewById(R.id.layout_cai_dan_discover_img));
    }

    /** The egg the screen shows once the backend offers one. */
    static View egg(Activity screen) {
        return waitForView(screen, R.id.layout_cai_dan_discover_img);
    }

    /** The user's coins, as the earn page reads them. */
    static int gold() {
        Answer answer = new Answer();
        ProtocolMainEarnGold earn = new ProtocolMainEarnGold(app(), answer);
        assertNull(await(earn, answer));
        return earn.mSumGold;
    }
}
