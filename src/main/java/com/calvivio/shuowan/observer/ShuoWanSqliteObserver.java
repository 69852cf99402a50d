package com.calvivio.shuowan.observer;

import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载记录表变化的广播：DBTool 每次增、改、删下载记录后通知。
 * Listeners are called on the thread that wrote the row (often a download thread), and only for
 * URLs their contains() accepts; the download lists post their view work to the main thread.
 */
public class ShuoWanSqliteObserver {

    private static ShuoWanSqliteObserver instance;

    private List<OnLitePalChangeListener> listeners = new CopyOnWriteArrayList<OnLitePalChangeListener>();

    public interface OnLitePalChangeListener {
        boolean contains(String gameDownloadUrl);

        void onAdd(DownloadGameInfoBean downloadBean);

        void onUpdate(DownloadGameInfoBean downloadBean);

        void onDelete(String gameDownloadUrl, int state);
    }

    private ShuoWanSqliteObserver() {
    }

    public static synchronized ShuoWanSqliteObserver getInstance() {
        if (instance == null) {
            instance = new ShuoWanSqliteObserver();
        }
        return instance;
    }

    public void registerLitePalChangeListener(OnLitePalChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterLitePalChangeListener(OnLitePalChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyAdd(DownloadGameInfoBean bean) {
        for (OnLitePalChangeListener listener : listeners) {
            if (listener.contains(bean.getGameDownloadUrl())) {
                listener.onAdd(bean);
            }
        }
    }

    public void notifyUpdate(DownloadGameInfoBean bean) {
        for (OnLitePalChangeListener listener : listeners) {
            if (listener.contains(bean.getGameDownloadUrl())) {
                listener.onUpdate(bean);
            }
        }
    }

    public void notifyDelete(String gameDownloadUrl, int state) {
        for (OnLitePalChangeListener listener : listeners) {
            if (listener.contains(gameDownloadUrl)) {
                listener.onDelete(gameDownloadUrl, state);
            }
        }
    }
}
