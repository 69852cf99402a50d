package com.calvivio.shuowan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.my.MyCollectActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolRemovedMyCollect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectTest extends AccountTestCase {

    /** Collects as the game detail and article screens do (their collect buttons send this). */
    static void collect(int type, String refId) {
        Answer answer = new Answer();
        assertNull(await(new ProtocolRemovedMyCollect(app(), UserManager.getInst().getUserId(), type, refId, answer), answer));
    }

    @Test
    public void collectedGamesAndArticlesAreListedAndOneIsRemoved() {
        newUser("secret1");
        collect(1, "101");
        collect(1, "102");
        collect(1, "103");
        collect(2, "202");
        MyCollectActivity collected = open(myCentre(), R.id.activity_my_collect);
        waitForText(collected, "游戏（3）");
        waitForText(collected, "剑侠问情");
        waitForText(collected, "糖果消消乐");
        RecyclerView games = (RecyclerView) collected.findViewById(R.id.fragment_my_collect_game_recyclerview);
        View first = games.getChildAt(0);
        first.findViewById(R.id.item_my_collect_game_clear).performClick();
        waitForText(collected, "游戏（2）");
        assertEquals(2, games.getAdapter().getItemCount() - 1);

        collected.findViewById(R.id.activity_my_collect_article).performClick();
        waitForText(collected, "文章（1）");
        waitForText(collected, "三国策天下新版本今日上线");
    }

    /** Two removals tapped before the first reply arrives: both rows go, the empty view shows. */
    @Test
    public void twoGamesRemovedInQuickSuccessionBothLeaveTheList() {
        newUser("secret1");
        collect(1, "101");
        collect(1, "102");
        MyCollectActivity collected = open(myCentre(), R.id.activity_my_collect);
        waitForText(collected, "游戏（2）");
        waitForText(collected, "剑侠问情");
        RecyclerView games = (RecyclerView) collected.findViewById(R.id.fragment_my_collect_game_recyclerview);
        games.getChildAt(0).findViewById(R.id.item_my_collect_game_clear).performClick();
        games.getChildAt(1).findViewById(R.id.item_my_collect_game_clear).performClick();
        waitForText(collected, "游戏（0）");
        assertEquals(0, games.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, collected.findViewById(R.id.fragment_my_collect_game_view).getVisibility());
    }

    @Test
    public void withoutFavouritesBothTabsShowTheirEmptyViews() {
        newUser("secret1");
        MyCollectActivity collected = open(myCentre(), R.id.activity_my_collect);
        waitForText(collected, "游戏（0）");
        collected.findViewById(R.id.activity_my_collect_article).performClick();
        waitForText(collected, "文章（0）");
        assertEquals(View.VISIBLE, collected.findViewById(R.id.fragment_my_collect_game_view).getVisibility());
        assertEquals(View.VISIBLE, collected.findViewById(R.id.fragment_my_collect_article_view).getVisibility());
    }
}
