package com.calvivio.shuowan.gift;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvivio.shuowan.AppTestCase;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.protocol.ProtocolGiftGet;

import java.util.concurrent.Callable;

/** Runs the ranking and gift jobs from the program's start, tapping the app's own views. */
abstract class GiftTestCase extends AppTestCase {

    /** The program's start, then the main screen's tab behind the given view. */
    static MainActivity startMain(int tabId) {
        MainActivity main = main();
        main.findViewById(tabId).performClick();
        return main;
    }

    /** The page of the host's ViewPager that is shown. */
    static Fragment shownPage(Fragment host) {
        return shownPage(host.getView());
    }

    static Fragment shownPage(Activity host) {
        return shownPage(host.getWindow().getDecorView());
    }

    private static Fragment shownPage(View host) {
        ViewPager pager = (ViewPager) host.findViewById(R.id.fragment_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Waits for the page's view to show the text and returns that view. */
    static View waitForText(final Fragment page, final String text) {
        waitFor("\"" + text + "\" on " + page.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(page.getView(), text) != null;
            }
        });
        return findText(page.getView(), text);
    }

    /** Asks the backend for a code of the pack through the app's own protocol, as the gift screens do. */
    static ProtocolGiftGet getCode(String giftId) {
        Answer answer = new Answer();
        ProtocolGiftGet get = new ProtocolGiftGet(app(), giftId, answer);
        await(get, answer);
        return get;
    }

    static String clipboard() {
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getPrimaryClip() == null ? null : clip.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
