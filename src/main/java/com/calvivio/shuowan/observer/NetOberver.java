package com.calvivio.shuowan.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvivio.shuowan.application.ShuoWanApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态监听：注册系统网络变化广播，断网、连网、wifi与移动网络切换时通知所有监听者。
 */
public class NetOberver {

    private static NetOberver instance;

    private Context context;
    private List<OnNetTypeChangeListener> listeners = new CopyOnWriteArrayList<OnNetTypeChangeListener>();
    private boolean netAvailable;
    private boolean wifi;

    public interface OnNetTypeChangeListener {
        void onNetChange(boolean isNetAvailable, boolean isWifi);
    }

    private NetOberver(Context context) {
        this.context = context;
        netAvailable = isNetAvailable();
        wifi = isWifi();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean available = isNetAvailable();
                boolean isWifi = isWifi();
                // The sticky broadcast on registration and repeats of the same state are not
                // changes.
                if (available == netAvailable && isWifi == wifi) {
                    return;
                }
                netAvailable = available;
                wifi = isWifi;
                for (OnNetTypeChangeListener listener : listeners) {
                    listener.onNetChange(available, isWifi);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetOberver getInstance() {
        if (instance == null) {
            instance = new NetOberver(ShuoWanApplication.getAppContext());
        }
        return instance;
    }

    public void addNetTypeChangeListener(OnNetTypeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNetTypeChangeListener(OnNetTypeChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isNetAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
