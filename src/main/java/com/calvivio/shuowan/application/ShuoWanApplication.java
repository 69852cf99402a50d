/*
 * At process start, publishes the application context and a Handler through static getters, resets
 * saved download states, and starts the push, analytics and speech libraries.
 */
package com.calvivio.shuowan.application;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.utils.DBTool;

import org.litepal.LitePalApplication;

public class ShuoWanApplication extends LitePalApplication {

    private static Context appContext;
    private static Handler handler;

    /**
     * Both static getters return null until onCreate has run.
     */
    public static Context getAppContext() {
        return ShuoWanApplication.appContext;
    }

    public static Handler getHandler() {
        return ShuoWanApplication.handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library calls below, which all receive appContext.
        ShuoWanApplication.appContext = getApplicationContext();
        // Created inside onCreate, which runs on the main thread, so work posted to this handler
        // runs on the main looper.
        ShuoWanApplication.handler = new Handler();

        // Download states are reset once per process start, before any screen is shown.
        DBTool.resetDownloadState();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(appContext);

        MobclickAgent.openActivityDurationTrack(false);
        SpeechUtility.createUtility(appContext, "appid=YOUR_IFLYTEK_APPID");
    }
}
