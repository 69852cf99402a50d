package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.earn.ImmediatelyEarnActivity;
import com.calvivio.shuowan.fragment.immediately_earn.DemoAllFragment;
import com.calvivio.shuowan.fragment.immediately_earn.UnderwayFragment;
import com.calvivio.shuowan.protocol.ProtocolGameInstalled;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrialPlayTest extends EarnTestCase {

    /** The earn list's "去赚钱" button. */
    static ImmediatelyEarnActivity goEarn(MainActivity main) {
        return open(main, waitForText(main.findViewById(R.id.fragment_earn_recyclerview), "去赚钱"));
    }

    @Test
    public void theTrialTabsListEveryTaskGameAndTheOnesTheUserPlays() {
        newUser(PASSWORD);
        Answer install = new Answer();
        assertNull(await(new ProtocolGameInstalled(app(), "com.example.moyu", install), install));

        ImmediatelyEarnActivity earn = goEarn(earnTab());
        waitForText(fragment(earn, DemoAllFragment.class).getView(), "剑侠问情");
        tap(earn.findViewById(R.id.activity_immediately_earn_underway));
        View underway = fragment(earn, UnderwayFragment.class).getView();
        waitForText(underway, "魔域传说");
        assertNull(findText(underway, "剑侠问情"));

        tap(underway, "魔域传说");
        assertEquals("TaskGameDetailActivity", nextStarted(earn).getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void loggedOutTheUnderwayTabAsksForALogin() {
        ImmediatelyEarnActivity earn = goEarn(earnTab());
        tap(earn.findViewById(R.id.activity_immediately_earn_underway));
        waitForText(fragment(earn, UnderwayFragment.class).getView(), "登录后才能查看");
    }
}
