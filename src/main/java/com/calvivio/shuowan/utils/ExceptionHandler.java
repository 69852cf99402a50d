/*
 * Replaces the process-wide uncaught exception handler with a singleton that shows a crash toast
 * and then ends the process. init must run first, because it supplies the context the toast uses
 * and keeps the handler it replaces. On a crash, showCrashToast starts the toast on its own thread
 * and returns true, so uncaughtException waits three seconds and then kills the process.
 */
package com.calvivio.shuowan.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * 异常处理工具类
 */

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static ExceptionHandler instance;

    private Context context;

    private ExceptionHandler() {
    }

    /**
     * 获取ExceptionHandler单例
     */
    public static ExceptionHandler getInstance() {
        if (instance == null) {
            synchronized (ExceptionHandler.class) {
                if (instance == null) {
                    instance = new ExceptionHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // The previous handler is kept so that uncaughtException can pass the throwable on when
        // the custom path does not take it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当程序中有未被捕获的异常，系统将会自动调用uncaughtException方法
     */
    public void uncaughtException(Thread thread, Throwable throwable) {
        // 如果自定义错误处理未处理该异常，则由系统使用默认的异常处理器来处理
        if (!showCrashToast() && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            //自己处理错误异常
            try {
                // Give the toast thread time to display the message before the process ends.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag keeps the interruption visible; the process is
                // killed right after in either case.
                Thread.currentThread().interrupt();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 在新线程中显示程序异常退出的提示
     */
    private boolean showCrashToast() {
        // A new thread with its own Looper is used because Toast needs a Looper thread, and the
        // crashing thread may be the main thread, whose loop has already stopped.
        new Thread() {
            public void run() {
                Looper.prepare();//Looper.prepare(); 方法是为当前执行的线程创建一个Looper
                Toast.makeText(context, "程序异常退出", Toast.LENGTH_LONG).show();
                Looper.loop();//跟Looper.prepare()配对使用
            }
        }.start();
        return true;
    }
}
