package com.calvivio.shuowan.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 开服开测提醒状态变化的广播：任一界面设置或取消提醒后调用 notifyChange，所有列表和条目据此刷新。
 */
public class KaiFuKaiCeBtnClickObserver {

    private static KaiFuKaiCeBtnClickObserver instance;

    private List<OnClickKaiFuKaiCeBtnListener> listeners = new CopyOnWriteArrayList<OnClickKaiFuKaiCeBtnListener>();

    public interface OnClickKaiFuKaiCeBtnListener {
        /**
         * @param kaifukaiceId 开服开测id
         * @param gameId       游戏id
         * @param notify       "yes" 已设置提醒，其他为未设置
         */
        void onClickKaiFuKaiCeBtnListener(String kaifukaiceId, String gameId, String notify);
    }

    private KaiFuKaiCeBtnClickObserver() {
    }

    public static synchronized KaiFuKaiCeBtnClickObserver getInstance() {
        if (instance == null) {
            instance = new KaiFuKaiCeBtnClickObserver();
        }
        return instance;
    }

    public void addOnClickKaiFuKaiCeBtnListener(OnClickKaiFuKaiCeBtnListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnClickKaiFuKaiCeBtnListener(OnClickKaiFuKaiCeBtnListener listener) {
        listeners.remove(listener);
    }

    public void notifyChange(String kaifukaiceId, String gameId, String notify) {
        for (OnClickKaiFuKaiCeBtnListener listener : listeners) {
            listener.onClickKaiFuKaiCeBtnListener(kaifukaiceId, gameId, notify);
        }
    }
}
