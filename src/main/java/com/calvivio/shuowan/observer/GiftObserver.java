package com.calvivio.shuowan.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 礼包领取状态的广播：ProtocolGiftGet 领到新码后通知，礼包条目和我的礼包据此刷新。
 */
public class GiftObserver {

    private static GiftObserver instance;

    private List<OnGiftStateChange> listeners = new CopyOnWriteArrayList<OnGiftStateChange>();

    public interface OnGiftStateChange {
        void onGiftStateChange(String giftId, int state, String giftCode);
    }

    private GiftObserver() {
    }

    public static synchronized GiftObserver getInstance() {
        if (instance == null) {
            instance = new GiftObserver();
        }
        return instance;
    }

    public void registerGiftStateListener(OnGiftStateChange listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGiftStateListener(OnGiftStateChange listener) {
        listeners.remove(listener);
    }

    public void notifyGiftStateChange(String giftId, int state, String giftCode) {
        for (OnGiftStateChange listener : listeners) {
            listener.onGiftStateChange(giftId, state, giftCode);
        }
    }
}
