package com.calvivio.shuowan.activities.game;

import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

class TaskGameDetailActivity$3
        implements ProtocolBase.IProtocolListener {
    /**
     * Callbacks act only while activity is set and not finishing.
     */
    TaskGameDetailActivity activity;

    @Override
    public void onFailure(int errorType, String error) {
        if ((null != activity) && (!activity.isFinishing()))
            ToastUtils.showShortToast(activity, "请求失败");
    }

    @Override
    public void onSuccess(Object result) {
        if ((null != activity) && (!activity.isFinishing())) {
            // Copies the collect state from the request into the bean. A value of 1 selects the
            // success toast.
            activity.detailBean.isCollected = activity.collectProtocol.mIsCollect;
            ToastUtils.showShortToast(activity, activity.detailBean.isCollected == 1 ? "收藏成功!" : "已取消收藏");
        }
    }
}
