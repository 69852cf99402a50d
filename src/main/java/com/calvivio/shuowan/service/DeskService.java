/*
 * Runs as a foreground service that feeds the desk floating ball. Two Timers sample memory usage
 * every 3000 ms and check whether the home screen is showing every 1250 ms. Each sample is stored
 * in a field and then posted to a Handler, which calls the matching static listener list. The
 * listener lists are static and created in onCreate, so registering before onCreate or after
 * onDestroy does nothing. onStartCommand turns on the floating window when the intent's "from"
 * extra equals "outOfGame".
 */
package com.calvivio.shuowan.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.RemoteViews;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.desk.DeskManager;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.PreferenceWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeskService extends BaseService {

    /**
     * These are static so the static add and remove methods can reach them without a service
     * instance. They are null before onCreate and after onDestroy, and every method here checks
     * for that.
     */
    private static List<MemoryListener> memoryListeners;
    private static List<HomeStateListener> homeListeners;
    /**
     * Written on the Timer threads and read inside the posted Runnable. The Runnable reads the
     * field when it runs, so it may pick up a newer sample than the one that posted it.
     */
    private float memoryUsage;
    private boolean homeState;
    private Timer memoryTimer, homeTimer;
    private ServiceHandler handler;
    private HandlerThread workerThread;

    /**
     * Every message that ServiceHandler receives is forwarded here, and the body does nothing with
     * it.
     */
    public void onServiceMessage(Message msg) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        memoryListeners = new ArrayList<>();
        homeListeners = new ArrayList<>();
        //创建工作线程
        workerThread = new HandlerThread("desk_service");
        workerThread.start();
        workerThread.getLooper();

        // ServiceHandler is built without a Looper argument, so it binds to the thread running
        // onCreate. The posted dispatches run on that thread.
        handler = new ServiceHandler(this);
        DeskManager.init(this, handler);

        showForegroundNotification(this);

        DeskManager.getInstance().setServiceRunning(true);

        // The null checks stop a second Timer from being scheduled. With an initial delay of 0,
        // the first samples are taken at once.
        if (memoryTimer == null) {
            memoryTimer = new Timer();
            memoryTimer.scheduleAtFixedRate(new MemoryUsageTask(), 0,
                    3000L);
        }

        if (homeTimer == null) {
            homeTimer = new Timer();
            homeTimer.scheduleAtFixedRate(new HomeCheckTask(), 0, 1250L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Timers are cancelled first so no new samples get posted. The listener lists are then
        // cleared and nulled, which turns later add, remove and dispatch calls into no-ops.
        if (memoryTimer != null) {
            memoryTimer.cancel();
            memoryTimer = null;
        }

        if (homeTimer != null) {
            homeTimer.cancel();
            homeTimer = null;
        }

        if (memoryListeners != null) {
            memoryListeners.clear();
            memoryListeners = null;
        }

        if (homeListeners != null) {
            homeListeners.clear();
            homeListeners = null;
        }

        DeskManager.getInstance().setServiceRunning(false);
        // super.handler is BaseService's field, which is separate from the handler field this
        // class declares.
        if (super.handler != null) {
            super.handler.removeCallbacksAndMessages(null);
            super.handler = null;
        }

        if (DeskManager.getInstance() != null) {
            DeskManager.getInstance().release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // All three conditions must hold. The preference is committed before showFloatingWindow is
        // called.
        if (intent != null
                && "outOfGame".equals(intent
                .getStringExtra("from"))
                && DeskManager.getInstance() != null) {
            PreferenceWrapper pre = new PreferenceWrapper();
            pre.setBooleanValueAndCommit("floating_window_switch", true);

            DeskManager.getInstance().showFloatingWindow();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 前台通知
     */
    private void showForegroundNotification(Context context) {
        Notification mNotification = new Notification();
        mNotification.tickerText = "星辰助手";
        RemoteViews noti_view = new RemoteViews(getPackageName(),
                R.layout.notification_app_run);
        Intent runIntent = new Intent(context,
                MainActivity.class);
        runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                runIntent, 0);
        Notification notification;
        // Both branches build the same notification. API 16 and above use build(), and older
        // versions use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.icon_small);
            builder.setWhen(System.currentTimeMillis());
            builder.setContent(noti_view);
            builder.setContentIntent(contentIntent);
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.icon_small);
            builder.setWhen(System.currentTimeMillis());
            builder.setContent(noti_view);
            builder.setContentIntent(contentIntent);
            notification = builder.getNotification();
        }
        // Plain assignment replaces any flags the builder set. Ongoing, no-clear and
        // foreground-service are then combined with OR.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        // startForeground runs from onCreate under this fixed notification id.
        startForeground(9999999, notification);
    }

    /**
     * 桌面小球内存信息通知接口
     */
    public interface MemoryListener {
        /**
         * 接收内存使用信息
         */
        void onMemoryUsage(float usage);
    }

    /**
     * contains makes a duplicate registration a no-op. A null listener may be added here, and
     * dispatchMemoryUsage skips it.
     */
    public static void addMemoryListener(MemoryListener l) {
        if (memoryListeners != null && !memoryListeners.contains(l)) {
            memoryListeners.add(l);
        }
    }

    public static void addHomeListener(HomeStateListener listener) {
        // Unlike addMemoryListener, a null listener is rejected here.
        if (homeListeners != null && listener != null && !homeListeners.contains(listener)) {
            homeListeners.add(listener);
        }
    }

    public static void removeMemoryListener(MemoryListener l) {
        if (memoryListeners != null && memoryListeners.contains(l)) {
            memoryListeners.remove(l);
        }
    }

    public static void removeHomeListener(HomeStateListener listener) {
        if (homeListeners != null && listener != null && homeListeners.contains(listener)) {
            homeListeners.remove(listener);
        }
    }

    /**
     * Listeners are called in registration order, and null entries are skipped.
     */
    public void dispatchMemoryUsage(float memory) {
        if (memoryListeners == null) {
            return;
        }
        for (MemoryListener listener : memoryListeners) {
            if (listener != null)
                listener.onMemoryUsage(memory);
        }
    }

    public void dispatchHomeState(boolean home) {
        if (homeListeners == null) {
            return;
        }
        for (HomeStateListener listener : homeListeners) {
            if (listener != null)
                listener.onHomeStateChanged(home);
        }
    }

    /**
     * 内存使用监听任务
     */
    private class MemoryUsageTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the memoryTimer thread. The handler is null after onDestroy, so a sample
            // taken then is stored but not posted.
            memoryUsage = CommonHelper.getMemoryUsage(DeskService.this);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchMemoryUsage(memoryUsage);
                    }
                });
            }
        }
    }

    /**
     * 首页状态监听任务
     */
    private class HomeCheckTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the homeTimer thread. The Boolean is sent every 1250 ms, even when it has
            // not changed since the last check.
            homeState = CommonHelper.isHome(DeskService.this);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchHomeState(homeState);
                    }
                });
            }
        }
    }

    /**
     * The class is static and holds the service through a WeakReference, so queued messages do not
     * keep a strong reference to the service.
     */
    private static class ServiceHandler extends Handler {

        private WeakReference<DeskService> service;

        public ServiceHandler(DeskService service) {
            this.service = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the service has been collected, messages are dropped instead of forwarded.
            if (service != null && service.get() != null)
                service.get().onServiceMessage(msg);
        }
    }

    /**
     * 首页状态监听
     */
    public interface HomeStateListener {
        /**
         * Called on the handler's thread with the latest home-screen check, true when the home
         * screen is showing.
         */
        void onHomeStateChanged(boolean home);
    }
}
