package com.calvivio.shuowan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.ActivityDetailsActivity;
import com.calvivio.shuowan.activities.ActivityListActivity;
import com.calvivio.shuowan.activities.ShareActivity;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.weibo.WBShareActivity;
import com.calvivio.shuowan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AccountTestCase {

    /** The share sheet of the first event, reached from the member centre's event list. */
    private static ShareActivity eventShareSheet(MyActivity my) {
        ActivityListActivity events = open(my, R.id.activity_my_activity);
        final RecyclerView list = (RecyclerView) events.findViewById(R.id.activity_activity_list_recyclerview);
        waitFor("the events", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        ActivityDetailsActivity details = open(events, list.getChildAt(0));
        waitForText(details, "100金币");
        return open(details, R.id.activity_activity_details_shared);
    }

    /** Starts the screen the share SDK stand-in opened for its answer, as the system resolves it. */
    private static Activity answer(Activity from) {
        Intent next = nextStarted(from);
        ResolveInfo target = app().getPackageManager().resolveActivity(next, 0);
        next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return launch(next);
    }

    @Test
    public void theShareSheetHandsAnEventToEachPlatformAndReportsItsFailure() {
        newUser("secret1");
        ShareActivity sheet = eventShareSheet(myCentre());
        sheet.findViewById(R.id.activity_share_qq).performClick();
        sheet.findViewById(R.id.activity_share_qqzone).performClick();
        assertFalse(sheet.isFinishing());

        sheet.findViewById(R.id.activity_share_webchat).performClick();
        Activity wechat = answer(sheet);
        assertTrue(wechat instanceof WXEntryActivity);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(wechat.isFinishing());

        ShadowToast.reset();
        sheet.findViewById(R.id.activity_share_sina_weibo).performClick();
        Activity weibo = answer(sheet);
        assertTrue(weibo instanceof WBShareActivity);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());
        assertFalse(sheet.isFinishing());

        sheet.findViewById(R.id.activity_share_cancel).performClick();
        assertTrue(sheet.isFinishing());
    }
}
