package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.earn.LastWeekRankActivity;
import com.calvivio.shuowan.activities.earn.MoneyRankActivity;
import com.calvivio.shuowan.activities.earn.MoneyRankRuleActivity;
import com.calvivio.shuowan.activities.earn.RankGuideActivity;
import com.calvivio.shuowan.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RankTest extends EarnTestCase {

    @Test
    public void theWealthRankListsThisWeeksEarnersWithTheUsersPlaceAndItsRules() {
        newUser(PASSWORD);
        final MoneyRankActivity rank = open(earnTab(), R.id.fragment_earn_rank);
        // the list scrolls to the user's own row; back at its top the header tells the user's place
        waitForText(rank, UserManager.getInst().getNickName());
        ((RecyclerView) rank.findViewById(R.id.activity_money_rank_recyclerview)).scrollToPosition(0);
        waitForView(rank, R.id.money_rank_head_tv_myrank);
        assertEquals("第", text(rank, R.id.item_money_rank_tv_one));
        assertTrue(text(rank, R.id.money_rank_head_tv_myrank).matches("[1-9]\\d*"));

        LastWeekRankActivity lastWeek = open(rank, R.id.item_money_rank_head_last_week);
        waitForText(lastWeek, "暂未上榜");

        MoneyRankRuleActivity rules = open(rank, R.id.item_money_rank_head_rule);
        final WebView page = (WebView) rules.findViewById(R.id.activity_money_rank_rule_webview);
        waitFor("the rules page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).getLastLoadDataWithBaseURL() != null
                        && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("财富榜规则");
            }
        });

        RankGuideActivity guide = open(rank, R.id.rank_list_iv_guide);
        waitForText(guide, "加470币");
    }

    @Test
    public void loggedOutTheRankShowsNoPlaceAndNoGuide() {
        MoneyRankActivity rank = open(earnTab(), R.id.fragment_earn_rank);
        waitForText(rank, "暂未上榜");
        assertEquals(View.INVISIBLE, rank.findViewById(R.id.rank_list_iv_guide).getVisibility());
    }
}
