package com.calvivio.shuowan.gift;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.gift.MyGiftListActivity;
import com.calvivio.shuowan.activities.my.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyGiftsTest extends GiftTestCase {

    /** The member centre's gift packs list the codes the user got; a row copies its code. */
    @Test
    public void myGiftPacksListTheCodesGot() {
        newUser("gift123");
        String code = getCode("401").serials;
        MainActivity main = startMain(R.id.activity_main_home_tab);
        MyActivity my = open(main, main.findViewById(R.id.layout_earn_fragment_header_user));
        MyGiftListActivity mine = open(my, my.findViewById(R.id.activity_my_gift));

        waitForText(mine, code);
        View row = row(findText(mine.getWindow().getDecorView(), code));
        assertEquals("剑侠问情新手礼包", ((TextView) row.findViewById(R.id.item_gift_mine_tv_name)).getText().toString());
        row.findViewById(R.id.item_gift_mine_tv_copy).performClick();
        assertEquals(code, clipboard());
    }
}
