package com.calvivio.shuowan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calvivio.shuowan.application.ShuoWanApplication;

/**
 * 吐司工具类
 * A new message cancels the one on screen instead of queueing behind it. Toasts use the
 * application context, so a finishing activity is not kept alive by its toast.
 */
public class ToastUtils {

    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
            }
        }
    };

    private static void show(String msg, int duration) {
        handler.removeCallbacks(cancelRunnable);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(ShuoWanApplication.getAppContext(), msg, duration);
        toast.show();
    }

    /**
     * 短时间显示
     */
    public static void showShortToast(Context context, String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示
     */
    public static void showLongToast(Context context, String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示指定的毫秒数后取消
     */
    public static void showToast(Context context, String msg, int durationMillis) {
        show(msg, Toast.LENGTH_LONG);
        handler.postDelayed(cancelRunnable, durationMillis);
    }
}
