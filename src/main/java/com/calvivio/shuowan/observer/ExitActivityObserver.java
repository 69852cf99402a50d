package com.calvivio.shuowan.observer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views, dialogs and helpers register here under the screen they live in. When that activity is
 * destroyed (BaseActivity / BaseFragmentActivity.onDestroy), each of them is told once through
 * onActivityDestory and dropped, so none keeps the screen alive.
 */
public class ExitActivityObserver {

    private static ExitActivityObserver instance;

    private HashMap<Context, List<ExitActivityObserverAction>> actions = new HashMap<Context, List<ExitActivityObserverAction>>();

    public interface ExitActivityObserverAction {
        void onActivityDestory();
    }

    private ExitActivityObserver() {
    }

    public static synchronized ExitActivityObserver getInst() {
        if (instance == null) {
            instance = new ExitActivityObserver();
        }
        return instance;
    }

    /**
     * A dialog's or themed view's context is unwrapped to its activity, so it is told when that
     * activity goes.
     */
    public synchronized void addExitActivityObserverAction(Context context, ExitActivityObserverAction action) {
        Context key = getActivityContext(context);
        List<ExitActivityObserverAction> list = actions.get(key);
        if (list == null) {
            list = new ArrayList<ExitActivityObserverAction>();
            actions.put(key, list);
        }
        if (!list.contains(action)) {
            list.add(action);
        }
    }

    public void onActivityDestory(Activity activity) {
        List<ExitActivityObserverAction> list;
        synchronized (this) {
            list = actions.remove(activity);
        }
        if (list != null) {
            for (ExitActivityObserverAction action : list) {
                action.onActivityDestory();
            }
        }
    }

    private static Context getActivityContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null) {
                break;
            }
            c = base;
        }
        return c instanceof Activity ? c : context;
    }
}
