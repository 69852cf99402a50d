package com.calvivio.shuowan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolLogin;
import com.calvivio.shuowan.protocol.ProtocolRegister;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Runs the app against the stand-in backend: the backend starts once, before the app's Config
 * class loads, and the shuowan.base_url property points the app at it.
 */
public abstract class AppTestCase {

    static {
        try {
            System.setProperty("shuowan.base_url", Backend.start(0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int users;

    /** Each test starts logged out (UserManager is process-wide). */
    @After
    public void logOut() {
        if (UserManager.getInst().isLogined()) {
            UserManager.getInst().logout(app());
        }
    }

    /** Registers a new user through the app's own protocols (SMS code, then register) and returns the phone. */
    protected static String newUser(String password) {
        final String phone = String.format("139%04d%04d", (System.nanoTime() / 1000) % 10000, ++users);
        new ProtocolSendMsg(app(), phone, ProtocolSendMsg.PAGE_REGISTER_ACTIVITY, null).postRequest();
        waitFor("an SMS code for " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.code(phone) != null;
            }
        });
        final boolean[] done = new boolean[1];
        new ProtocolRegister(app(), phone, password, Backend.code(phone), "", new com.calvivio.shuowan.network.ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                done[0] = true;
            }

            @Override
            public void onFailure(int errCode, String failReason) {
                throw new AssertionError("register failed: " + failReason);
            }
        }).postRequest();
        waitFor("registering " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return phone;
    }

    /** Logs in through the app's own login protocol, as LoginActivity does, and waits for UserManager. */
    protected static void login(String phone, String password) {
        new ProtocolLogin(app(), ProtocolLogin.TYPE_NORMAL, phone, password, null).postRequest();
        waitFor("login of " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInst().isLogined();
            }
        });
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The system's permission requests answered as granted, as a user who allows them. */
    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 15 s of real time. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another screen, as the host would, and returns its intent. */
    protected static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor("a screen started from " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the screen the intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown view (depth first) whose text is the given one, or null. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void waitForText(final Activity activity, final String text) {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }
}
