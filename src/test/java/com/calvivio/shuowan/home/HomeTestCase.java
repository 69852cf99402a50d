package com.calvivio.shuowan.home;

import com.calvivio.shuowan.AppTestCase;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;

import java.util.concurrent.Callable;

/** Starts the program as a user does (welcome, agree) and taps the app's own views. */
abstract class HomeTestCase extends AppTestCase {

    /** The main screen, its update dialog closed. */
    static MainActivity startMain() {
        MainActivity main = main();
        dialog("不再提醒").findViewById(R.id.btn_cancel).performClick();
        return main;
    }

    static void waitForNoDialog(final String text) {
        waitFor("no dialog with \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findDialog(text) == null;
            }
        });
    }
}
