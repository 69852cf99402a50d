package com.calvivio.shuowan.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.AppTestCase;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.view.DownloadProgressButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/** The host's parts that the game, download and install jobs share. */
public abstract class GameTestCase extends AppTestCase {

    /** The program's start, then the home tab once it lists the served games. */
    protected static MainActivity openMain() {
        MainActivity main = main();
        waitForView(main, R.id.game_item_layout_has_fire_game_item);
        return main;
    }

    /** Taps the game of that name in the home list and opens its detail screen. */
    protected static <T extends Activity> T openGame(MainActivity main, String name) {
        View row = title(main.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.game_item_layout_has_fire_game_item) == null) {
            row = (View) row.getParent();
        }
        return open(main, row.findViewById(R.id.game_item_layout_has_fire_game_item));
    }

    private static View title(View view, String name) {
        if (view.getId() == R.id.game_item_layout_has_fire_game_title && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = title(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The network the device is on: Wi-Fi, mobile data, or none (null). */
    protected static void network(Integer type) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Creates the services of that kind that the app started, as the host does; returns the last. */
    protected static <T extends Service> ServiceController<T> startServices(Class<T> type) {
        Intent intent;
        ServiceController<T> service = null;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (component(intent).equals(type.getName())) {
                service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        }
        return service;
    }

    protected static void waitForButton(final DownloadProgressButton button, final String text) {
        waitFor("the download button to show " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(button.getText());
            }
        });
    }
}
