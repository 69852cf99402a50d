/*
 * The home page header. It wires four child sections found in the layout: a banner, a current-hot
 * game block, a topic card, a hot-game block, and a scrolling download-message view. setDatas
 * fills all of them at once and registers this object as the message view's end-of-data listener.
 * When the messages run out, onDataEnd requests a fresh download list and, if the activity is
 * still alive, passes it to the message view. The status constants defined here are also used by
 * LayoutHomeActivityAndSubject.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.CardBean;
import com.calvivio.shuowan.bean.DownloadInfo;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolGetDownloadInfo;

import java.util.ArrayList;

/**
 * ClassName: LayoutHomeFragmentHeadLayout
 * Function: 首页头部布局
 */
public class LayoutHomeFragmentHeadLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction, ScrollMessageView.OnDataEndListener {
    /*进行中*/
    public static final int STATUS_PROGRESS = 0;
    /*已完成*/
    public static final int STATUS_FINISHED = 1;
    /*即将*/
    public static final int STATUS_WILL = 2;

    private LayoutHomeFragmentGameLayout mCurrentHot;
    private LayoutHomeActivityAndSubject mCardSubject;
    private LayoutHomeFragmentGameLayout mHotGame;
    private AdBannerLayout mAdBannerLayout;
    private ScrollMessageView mScrollMessageView;
    /**
     * Replaced by a new request object each time onDataEnd runs; onSuccess reads the result list
     * from this field.
     */
    private ProtocolGetDownloadInfo mProtocolGetDownloadInfo;

    public LayoutHomeFragmentHeadLayout(Context context) {
        super(context);
        initObserver(context);
    }

    public LayoutHomeFragmentHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObserver(context);
    }

    public LayoutHomeFragmentHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initObserver(context);
    }

    /**
     * All three constructors register with the exit observer, so the fields are cleared whichever
     * constructor is used.
     */
    private void initObserver(Context context) {
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        mCurrentHot = null;
        mCardSubject = null;

        mAdBannerLayout = null;
        mCurrentHot = null;
        mCardSubject = null;

        mHotGame = null;
        mScrollMessageView = null;

        // Clearing this field while a request is in flight does not cancel it; onSuccess then
        // depends on the activity check.
        mProtocolGetDownloadInfo = null;
    }

    @Override
    public void onDataEnd() {
        // Each end-of-data event starts a new request.
        mProtocolGetDownloadInfo = new ProtocolGetDownloadInfo(getContext(), 0, 12, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // Nothing follows the finishing check, so a failure changes no state and the
                // message view keeps its current list.
                if (getContext() != null && ((Activity) getContext()).isFinishing()) {
                    return;
                }

            }

            @Override
            public void onSuccess(Object object) {
                // Returns early when the context is gone or the activity is finishing, and the
                // null check on the message view covers the case where onActivityDestory has
                // already run.
                if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                    return;
                }
                if (mScrollMessageView != null) {
                    mScrollMessageView.setDownloadInfos(mProtocolGetDownloadInfo.mDownloadInfoList);
                }
            }
        });
        mProtocolGetDownloadInfo.postRequest();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCurrentHot = (LayoutHomeFragmentGameLayout) findViewById(R.id.fragment_home_current_hot);
        mCardSubject = (LayoutHomeActivityAndSubject) findViewById(R.id.fragment_home_card);
        mHotGame = (LayoutHomeFragmentGameLayout) findViewById(R.id.fragment_home_hot_game);
        mAdBannerLayout = (AdBannerLayout) findViewById(R.id.fragment_home_bannner);
        mScrollMessageView = (ScrollMessageView) findViewById(R.id.home_fragment_head_message_view);
        // The banner images are shown at a 36:15 ratio.
        mAdBannerLayout.setImageRatio(36, 15);
        mCurrentHot.showTopLine(false);
        mHotGame.showTopLine(false);
    }

    /**
     * 设置数据
     *
     * @param adBannerBeanArrayList 轮播广告
     * @param currentHot            当前热门
     * @param currentHotAd          当前热门最后的广告
     * @param currentHotTitle       当前热门标题
     * @param cardBean              专题数据
     */
    public void setDatas(ArrayList<AdBean> adBannerBeanArrayList, ArrayList<BaseGameInfoBean> currentHot, AdBean currentHotAd, String currentHotTitle, CardBean cardBean,
                         ArrayList<BaseGameInfoBean> hotGame, String hotTitle, ArrayList<DownloadInfo> downloadInfos) {
        // The current-hot block gets type 1 and the trailing ad; the hot-game block gets type 2
        // with no ad. The type is passed on to the rows and to the more link.
        mCurrentHot.setData(currentHot, currentHotAd, currentHotTitle, 1);
        mCardSubject.setSubjectData(cardBean);
        mHotGame.setData(hotGame, null, hotTitle, 2);
        mAdBannerLayout.setVideoNewsPaperBean(adBannerBeanArrayList);
        mScrollMessageView.setDownloadInfos(downloadInfos);
        // The listener is set after the first list is handed over, so the end event for that list
        // reaches onDataEnd.
        mScrollMessageView.setOnDataEndListener(this);
    }
}
