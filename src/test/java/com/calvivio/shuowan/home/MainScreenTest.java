package com.calvivio.shuowan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.activities.search.SaoYiSaoActivity;
import com.calvivio.shuowan.activities.search.SearchMainActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.receiver.MyJpushReceiver;
import com.calvivio.shuowan.utils.PreferenceWrapper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends HomeTestCase {

    @Test
    public void theTabsSwitchAndTheTopBarOpensSearchAndTheMemberCentre() {
        MainActivity main = startMain();
        View bar = main.findViewById(R.id.layout_scroll_controller_search);
        waitForText(bar, "剑侠问情");
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_viewpager);

        tap(main, "排行");
        assertEquals(MainActivity.TAB_LIST, pager.getCurrentItem());
        tap(main, "礼包");
        assertEquals(MainActivity.TAB_GIFT, pager.getCurrentItem());
        waitForText(main, "三国策天下开服礼包");
        tap(main, "赚钱");
        assertEquals(MainActivity.TAB_EARN, pager.getCurrentItem());
        tap(main, "首页");
        assertEquals(MainActivity.TAB_HOME, pager.getCurrentItem());

        assertEquals(SearchMainActivity.class.getName(), component(opens(main, bar)));
        assertEquals(MyActivity.class.getName(), component(opens(main, main.findViewById(R.id.layout_earn_fragment_header_user))));
    }

    @Test
    public void theUpdateDialogOffersTheNewerReleaseUntilTheUserIgnoresIt() {
        MainActivity main = main();
        assertNotNull(findText(dialog("不再提醒").getWindow().getDecorView(), "5.1.3"));
        tapInDialog("不再提醒");
        assertEquals("5.1.3", new PreferenceWrapper().getStringValue(MainActivity.VERSION_INFO, ""));
        main.finish();

        MainActivity again = main();
        waitForText(again.findViewById(R.id.layout_scroll_controller_search), "剑侠问情");
        idle(1500);
        assertTrue(findDialog("不再提醒") == null);
    }

    @Test
    public void backClosesOnlyWhenPressedTwiceWithinTheInterval() {
        MainActivity main = startMain();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回键关闭程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLoggedInUserWhoHasNotSignedIsRemindedAndSignsFromTheReminder() {
        String phone = newUser("pass123");
        assertEquals(0, UserManager.getInst().mIsSign);
        startMain();
        tapInDialog("今日还未签到，点击签到领金币");
        waitForNoDialog("今日还未签到，点击签到领金币");
        UserManager.getInst().logout(app());
        login(phone, "pass123");
        assertEquals(1, UserManager.getInst().mIsSign);
    }

    @Test
    public void scanAsksForTheCameraAndHoldingTheMicOpensVoiceSearch() {
        MainActivity main = startMain();
        shadowOf(app()).denyPermissions(android.Manifest.permission.CAMERA);
        tap(main, "扫一扫");
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.CAMERA, asked[0]);
        shadowOf(main).getNextStartedActivity();
        grantPermissions();
        main.onRequestPermissionsResult(1024, asked, new int[1]);
        assertEquals(SaoYiSaoActivity.class.getName(), component(shadowOf(main).getNextStartedActivity()));

        View mic = main.findViewById(R.id.long_click_main_speechsearch);
        long down = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitForText(main, "松开搜索");
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 0, 0, 0));
        waitForText(main, "长按说话");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.findViewById(R.id.layout_activity_main_speechsearch).isShown());
        assertFalse(main.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPushedDanmakuScrollsAcrossTheMainScreen() {
        MainActivity main = startMain();
        View danmaku = main.findViewById(R.id.danmaku_layout_danmuview);
        assertEquals(0, drawnPixels(danmaku));
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":7,\"userId\":\"all\",\"mationDes\":\"小萌新 刚刚领取了剑侠问情新手礼包\"}");
        new MyJpushReceiver().onReceive(app(), push);
        idle(500);
        // each frame the display draws moves the text 4 px in from the right edge
        int drawn = 0;
        for (int frame = 0; frame < 10 && drawn == 0; frame++) {
            drawn = drawnPixels(danmaku);
        }
        assertTrue(drawn > 0);
    }

    static int drawnPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                n += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return n;
    }
}
