package com.calvivio.shuowan.activities.my.exclusive;

import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.GameInstalledObserver;
import com.calvivio.shuowan.protocol_comp.ProtocolMyExclusiveData;

/**
 * Fills the four rows of MyExclusiveActivity: installed games (from GameInstalledObserver), gifts,
 * collections and shares with their counts.
 */
class ExclusiveDataCallback implements ProtocolBase.IProtocolListener {
    private MyExclusiveActivity activity;

    ExclusiveDataCallback(MyExclusiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        ProtocolMyExclusiveData data = activity.exclusiveRequest;
        if (activity.isFinishing() || data == null) {
            return;
        }
        activity.initItems();
        activity.gameList.clear();
        activity.gameList.addAll(GameInstalledObserver.getInst(activity).mMyGameList);
        activity.gameItem.setNumber(activity.gameList.size() + "");
        activity.showGameList(activity.gameList);

        activity.giftList.clear();
        activity.giftList.addAll(data.mMyGiftBean);
        activity.giftItem.setNumber(data.mMyGiftBeanSize);
        activity.showGiftList(activity.giftList);

        activity.collectList.clear();
        activity.collectList.addAll(data.mMyCollect);
        activity.collectItem.setNumber(data.mMyCollectSize);
        activity.showCollectList(activity.collectList);

        activity.sharedList.clear();
        activity.sharedList.addAll(data.mMyShared);
        activity.sharedItem.setNumber(data.mMySharedSize + "");
        activity.showSharedList(activity.sharedList);
        activity.hideLoading();
    }

    @Override
    public void onFailure(int state, String message) {
        if (!activity.isFinishing()) {
            activity.showLoadFail();
        }
    }
}
