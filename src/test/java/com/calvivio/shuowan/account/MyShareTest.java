package com.calvivio.shuowan.account;

import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.activities.my.MyShareActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolShareMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyShareTest extends AccountTestCase {

    /** Records a share as the share sheet does when a platform reports success (type: 1 game ... 4 gift). */
    private static void shared(int type, String contentId) {
        Answer answer = new Answer();
        assertNull(await(new ProtocolShareMark(app(), type, 1, UserManager.getInst().getUserId(), contentId, answer), answer));
    }

    private static void waitForRows(final RecyclerView list, final int rows) {
        waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the adapter adds a footer row
                return list.getAdapter() != null && list.getAdapter().getItemCount() - 1 == rows;
            }
        });
    }

    @Test
    public void sharedItemsAreListedByKindAndRemovedOneByOneOrAll() {
        newUser("secret1");
        shared(1, "101");
        shared(1, "102");
        shared(2, "201");
        MyActivity my = myCentre();
        MyShareActivity shares = open(my, R.id.activity_my_share);
        waitForText(shares, "剑侠问情");
        waitForText(shares, "三国策天下");
        ((View) findText(shares.getWindow().getDecorView(), "编辑").getParent()).performClick();
        RecyclerView games = (RecyclerView) shares.findViewById(R.id.fragment_my_share_game_recyclerview);
        games.getChildAt(0).findViewById(R.id.item_my_share_game_iv_clear).performClick();
        waitForRows(games, 1);

        shares.findViewById(R.id.activity_my_share_news).performClick();
        waitForText(shares, "剑侠问情新手攻略：前期快速升级");
        shares.findViewById(R.id.activity_my_share_clear_all).performClick();
        waitForRows((RecyclerView) shares.findViewById(R.id.fragment_my_share_news_recyclerview), 0);

        MyShareActivity again = open(my, R.id.activity_my_share);
        waitForRows((RecyclerView) again.findViewById(R.id.fragment_my_share_game_recyclerview), 1);
    }
}
