package com.calvivio.shuowan.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.gift.GiftListActivity;
import com.calvivio.shuowan.fragment.gift.GiftFragment;
import com.calvivio.shuowan.fragment.gift.GiftHotGetFragment;
import com.calvivio.shuowan.fragment.gift.GiftMyGiftFragment;
import com.calvivio.shuowan.fragment.gift.GiftNewCardFragment;
import com.calvivio.shuowan.fragment.gift.GiftSpecialFragment;
import com.calvivio.shuowan.fragment.gift.GiftTaoHaoFragment;
import com.calvivio.shuowan.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftTabTest extends GiftTestCase {

    /** Hot packs with the share of codes left; each tab shows its own list (newbie cards newest first). */
    @Test
    public void giftTabShowsCodesLeftAndEachTabItsOwnList() {
        MainActivity main = startMain(R.id.activity_main_gift_tab);
        GiftFragment gifts = fragment(main, GiftFragment.class);
        Fragment hot = shownPage(gifts);
        assertTrue(hot instanceof GiftHotGetFragment);
        assertEquals("抢号", text(row(waitForText(hot, "剑侠问情新手礼包")), R.id.item_gift_have_progress_tv_get));
        View empty = row(waitForText(hot, "糖果消消乐体力礼包"));
        assertEquals("剩余0%", text(empty, R.id.layout_app_detail_gift_item_tv_progresstext));
        assertEquals(0, ((ProgressBar) empty.findViewById(R.id.item_gift_have_progress_pb_remaining_progressBar)).getProgress());
        assertEquals("已领完", text(empty, R.id.item_gift_have_progress_tv_get));
        View full = row(scrollTo((RecyclerView) hot.getView().findViewById(R.id.fragment_gift_classify_recyclerview), "街头格斗王周末礼包"));
        assertEquals("剩余100%", text(full, R.id.layout_app_detail_gift_item_tv_progresstext));
        assertEquals(100, ((ProgressBar) full.findViewById(R.id.item_gift_have_progress_pb_remaining_progressBar)).getProgress());
        assertEquals("已过期", text(full, R.id.item_gift_have_progress_tv_get));

        main.findViewById(R.id.fragment_gift_main_special).performClick();
        Fragment special = shownPage(gifts);
        assertTrue(special instanceof GiftSpecialFragment);
        waitForText(special, "魔域传说特权礼包");
        assertNull(findText(special.getView(), "三国策天下开服礼包"));

        main.findViewById(R.id.fragment_gift_main_new_card).performClick();
        Fragment newCard = shownPage(gifts);
        assertTrue(newCard instanceof GiftNewCardFragment);
        waitForText(newCard, "糖果消消乐体力礼包");
        RecyclerView newest = (RecyclerView) newCard.getView().findViewById(R.id.fragment_gift_classify_recyclerview);
        assertEquals("糖果消消乐体力礼包", text(newest.getChildAt(0), R.id.item_gift_have_progress_tv_name));

        main.findViewById(R.id.fragment_gift_main_tao_hao).performClick();
        Fragment tao = shownPage(gifts);
        assertTrue(tao instanceof GiftTaoHaoFragment);
        assertEquals("淘号", text(row(waitForText(tao, "糖果消消乐体力礼包")), R.id.item_gift_taohao_tv_get));
    }

    /** My gifts asks a logged-out user to log in; then it shows none, and a code as soon as one is got. */
    @Test
    public void myGiftTabAsksToLogInThenFollowsTheCodesGot() {
        MainActivity main = startMain(R.id.activity_main_gift_tab);
        GiftFragment gifts = fragment(main, GiftFragment.class);
        assertEquals(LoginActivity.class.getName(), component(opens(main, main.findViewById(R.id.fragment_gift_main_my_gift))));
        assertTrue(shownPage(gifts) instanceof GiftHotGetFragment);

        newUser("gift123");
        main.findViewById(R.id.fragment_gift_main_my_gift).performClick();
        Fragment mine = shownPage(gifts);
        assertTrue(mine instanceof GiftMyGiftFragment);
        waitForText(mine, "您暂时还没有领取礼包");
        String code = getCode("401").serials;
        assertEquals("剑侠问情新手礼包", text(row(waitForText(mine, code)), R.id.item_gift_mine_tv_name));
    }

    /** The gift list screen opens on the tab it is asked for, and its tabs switch lists. */
    @Test
    public void giftListScreenOpensTheAskedTab() {
        ActivityUtils.startGiftListActivity(app(), GiftListActivity.TAB_SPECIAL);
        Intent next = shadowOf(app()).getNextStartedActivity();
        GiftListActivity list = launch(next);
        Fragment special = shownPage(list);
        assertTrue(special instanceof GiftSpecialFragment);
        waitForText(special, "魔域传说特权礼包");

        list.findViewById(R.id.activity_gift_list_tab_taohao).performClick();
        Fragment tao = shownPage(list);
        assertTrue(tao instanceof GiftTaoHaoFragment);
        waitForText(tao, "糖果消消乐体力礼包");
    }
}
