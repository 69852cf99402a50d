package com.calvivio.shuowan.observer;

import com.calvivio.shuowan.bean.table.AppLatestInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 忽略更新状态的广播：DBTool.addIgnore / cancelIgnore 写库成功后通知，游戏更新页据此移动条目。
 */
public class UpdateableGameIgnoreObserver {

    private static UpdateableGameIgnoreObserver instance;

    private List<OnUpdateableGameIgnoreStateChangeListener> listeners = new CopyOnWriteArrayList<OnUpdateableGameIgnoreStateChangeListener>();

    public interface OnUpdateableGameIgnoreStateChangeListener {
        void onAddIgnore(AppLatestInfo gameInfo);

        void onRemoveIgnore(AppLatestInfo gameInfo);
    }

    private UpdateableGameIgnoreObserver() {
    }

    public static synchronized UpdateableGameIgnoreObserver getInstance() {
        if (instance == null) {
            instance = new UpdateableGameIgnoreObserver();
        }
        return instance;
    }

    public void addUpdateableGameIgnoreStateChangeListener(OnUpdateableGameIgnoreStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUpdateableGameIgnoreStateChangeListener(OnUpdateableGameIgnoreStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void addIgnore(AppLatestInfo gameInfo) {
        for (OnUpdateableGameIgnoreStateChangeListener listener : listeners) {
            listener.onAddIgnore(gameInfo);
        }
    }

    public void removeIgnore(AppLatestInfo gameInfo) {
        for (OnUpdateableGameIgnoreStateChangeListener listener : listeners) {
            listener.onRemoveIgnore(gameInfo);
        }
    }
}
