package com.calvivio.shuowan;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.WelcomeActivity;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.manager.HightSpeedDownloadManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.InstalledGameObserver;
import com.calvivio.shuowan.observer.NetOberver;
import com.calvivio.shuowan.observer.ShuoWanSqliteObserver;
import com.calvivio.shuowan.observer.UpdateableGameIgnoreObserver;
import com.calvivio.shuowan.protocol.ProtocolLogin;
import com.calvivio.shuowan.protocol.ProtocolRegister;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.utils.MachineInfoUtil;
import com.calvivio.shuowan.utils.PreferenceWrapper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    private static int phones;

    /** The screens the test started, closed after it so that their listeners on the app's singletons go too. */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /**
     * Each test runs as a new process of the app would: the singletons that hold an earlier test's
     * context, listeners or tasks are dropped, FileProvider forgets that test's folders, and the
     * device has an id, as every device has (the app sends it as its IMEI).
     */
    @Before
    public void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {DownloadManager.class, HightSpeedDownloadManager.class, NetOberver.class,
                InstalledGameObserver.class, ShuoWanSqliteObserver.class, UpdateableGameIgnoreObserver.class, MachineInfoUtil.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** The test's screens are closed, and each test starts logged out (UserManager is process-wide). */
    @After
    public void closeScreensAndLogOut() {
        try {
            while (!opened.isEmpty()) {
                opened.remove(opened.size() - 1).pause().stop().destroy();
            }
        } finally {
            opened.clear();
            if (UserManager.getInst().isLogined()) {
                UserManager.getInst().logout(app());
            }
        }
    }

    /** A phone number no one has registered yet. */
    protected static String freshPhone() {
        return String.format("139%04d%04d", (System.nanoTime() / 1000) % 10000, ++phones);
    }

    /** Registers a new user through the app's own protocols (SMS code, then register), which logs the user in; returns the phone. */
    protected static String newUser(String password) {
        return newUser(password, "");
    }

    protected static String newUser(String password, String inviteCode) {
        final String phone = freshPhone();
        new ProtocolSendMsg(app(), phone, ProtocolSendMsg.PAGE_REGISTER_ACTIVITY, null).postRequest();
        waitFor("an SMS code for " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.code(phone) != null;
            }
        });
        Answer answer = new Answer();
        assertNull(await(new ProtocolRegister(app(), phone, password, Backend.code(phone), inviteCode, answer), answer));
        return phone;
    }

    /** Logs in through the app's own login protocol, as LoginActivity does, and waits for its answer. */
    protected static void login(String phone, String password) {
        Answer answer = new Answer();
        assertNull(await(new ProtocolLogin(app(), ProtocolLogin.TYPE_NORMAL, phone, password, answer), answer));
    }

    /** A request's answer: the failure's message, or null on success. */
    public static class Answer implements ProtocolBase.IProtocolListener {
        boolean done;
        String failure;

        @Override
        public void onSuccess(Object object) {
            done = true;
        }

        @Override
        public void onFailure(int state, String message) {
            failure = message;
            done = true;
        }
    }

    /** Posts the request built with the answer as its listener and waits: null on success, else the failure's message. */
    protected static String await(ProtocolBase protocol, final Answer answer) {
        protocol.postRequest();
        waitFor("the answer to " + protocol.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.done;
            }
        });
        return answer.failure;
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

    /** The program's start: the welcome screen (its agreement agreed on a first start), then the main screen it starts. */
    protected static MainActivity main() {
        grantPermissions();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        if (new PreferenceWrapper().getBooleanValue("first_open", true)) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout_xieyi_agree).performClick();
        }
        return launch(nextStarted(welcome));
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

    /** Runs the main looper for a while of real time. */
    protected static void idle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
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

    protected static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Starts the screen the intent names, through its whole start-up; it is closed after the test. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(component(intent)), intent).setup();
            opened.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return launch(new Intent(app(), type));
    }

    /** Taps the view (or the nearest view around it that takes taps) and returns the intent of the screen that the tap starts. */
    protected static Intent opens(Activity from, View view) {
        tap(view);
        return nextStarted(from);
    }

    /** Taps the view and starts the screen that the tap starts. */
    protected static <T extends Activity> T open(Activity from, View view) {
        return launch(opens(from, view));
    }

    protected static <T extends Activity> T open(Activity from, int viewId) {
        return open(from, from.findViewById(viewId));
    }

    protected static <T extends Activity> T open(Activity from, String text) {
        return open(from, waitForText(from, text));
    }

    /** Taps the view, or the nearest view around it that takes taps. */
    protected static void tap(View view) {
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits until a view under root shows the text, and taps it. */
    protected static void tap(View root, String text) {
        tap(waitForText(root, text));
    }

    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text in the shown dialog that has it. */
    protected static void tapInDialog(String text) {
        tap(findText(dialog(text).getWindow().getDecorView(), text));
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

    /** Waits until a view under root shows the text, and returns that view. */
    protected static TextView waitForText(final View root, final String text) {
        waitFor("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(root, text) != null;
            }
        });
        return findText(root, text);
    }

    protected static TextView waitForText(Activity activity, String text) {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the screen has a shown view of that id, and returns it. */
    protected static View waitForView(final Activity activity, final int id) {
        waitFor("the view " + activity.getResources().getResourceEntryName(id), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id) != null && activity.findViewById(id).isShown();
            }
        });
        return activity.findViewById(id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected static void waitForToast(final String text) {
        waitFor("the toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A shown dialog with the text, or null. */
    protected static Dialog findDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** Waits for a shown dialog with the text. */
    protected static Dialog dialog(final String text) {
        waitFor("a dialog with \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findDialog(text) != null;
            }
        });
        return findDialog(text);
    }

    protected static void waitForFinish(final Activity activity) {
        waitFor(activity.getClass().getSimpleName() + " to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The list row (a child of the RecyclerView) that holds the view. */
    protected static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row that shows the text. */
    protected static View row(Activity activity, String text) {
        return row(waitForText(activity, text));
    }

    /** Scrolls the list down, as a user's swipes do, until the condition holds. */
    protected static void scrollUntil(final RecyclerView list, final Callable<Boolean> condition) {
        waitFor("the list to load more", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                list.scrollBy(0, 600);
                return condition.call();
            }
        });
    }

    /** Scrolls the list down until it shows the text, and returns that view. */
    protected static TextView scrollTo(final RecyclerView list, final String text) {
        scrollUntil(list, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(list, text) != null;
            }
        });
        return findText(list, text);
    }

    /** The screen's fragment of the given class. */
    protected static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the view that asks for an SMS (or e-mail) code and returns the new code the backend sends. */
    protected static String requestCode(View button, final String target) {
        final String before = Backend.code(target);
        button.performClick();
        waitFor("a code for " + target, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.code(target) != null && !Backend.code(target).equals(before);
            }
        });
        return Backend.code(target);
    }
}
