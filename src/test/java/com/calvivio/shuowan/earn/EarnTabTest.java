package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertEquals;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.earn.BalanceOfPaymentActivity;

import org.junit.Test;

import java.util.concurrent.Callable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EarnTabTest extends EarnTestCase {

    @Test
    public void earnTabShowsTheUsersGoldAndTheTaskGamesAndOpensTheGoldRecords() {
        newUser(PASSWORD);
        final MainActivity main = earnTab();
        waitFor("the user's gold", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.layout_earn_main_header_gold_sum).equals("100");
            }
        });
        assertEquals("1.0", text(main, R.id.layout_earn_main_header_today_earn));
        assertEquals("1.0", text(main, R.id.layout_earn_main_header_balance));
        waitForText(main, "奖180币");

        BalanceOfPaymentActivity records = open(main, R.id.item_gold_sum_parent);
        waitForText(records, "注册奖励");
        waitForText(records, "+100");
    }

    @Test
    public void loggedOutTheHeaderShowsNothingEarnedAndEntriesAskForALogin() {
        MainActivity main = earnTab();
        assertEquals("0", text(main, R.id.layout_earn_main_header_gold_sum));
        for (int entry : new int[] {R.id.fragment_earn_sign_in, R.id.fragment_earn_do_daily, R.id.fragment_earn_withdraw, R.id.item_gold_sum_parent}) {
            tap(main.findViewById(entry));
            assertEquals("LoginActivity", nextStarted(main).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        tap(main.findViewById(R.id.fragment_earn_recyclerview), "火线突击");
        assertEquals("LoginActivity", nextStarted(main).getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }
}
