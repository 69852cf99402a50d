/*
 * Switches a search screen body between three exclusive panels, hot searches, typing suggestions
 * and results, with loading and no-network views toggled separately on top. Children are bound by
 * id in onFinishInflate. Each setter that shows a panel passes it the listener stored by
 * setOnClickItemListener, so that listener must be set before the panels get data.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.bean.HotSearchBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

public class LayoutSearchMainBody extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private LayoutSearchMainBodyMainLayout mMainLayout;
    private LayoutSearchMainBodyRemind mRemindView;
    private LayoutSearchResultView mRsultView;
    private LoadingLayout mLayoutLoading;
    private LayoutSearchNoNetwordView mLayoutSearchNoNetwordView;
    private OnClickItemListener mOnClickItemListener;

    public LayoutSearchMainBody(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public void hideNotNetwordView() {
        mLayoutSearchNoNetwordView.setVisibility(GONE);
    }

    public void hieLoadingView() {
        mLayoutLoading.setVisibility(GONE);
    }

    /**
     * Drops every reference; any later call to the other methods fails on the cleared fields.
     */
    @Override
    public void onActivityDestory() {
        mMainLayout = null;
        mRemindView = null;
        mRsultView = null;
        mLayoutLoading = null;
        mLayoutSearchNoNetwordView = null;
        mOnClickItemListener = null;
    }

    /**
     * When a view has been inflated from the XML file, this method is called
     * right after all the child views have been added.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMainLayout = (LayoutSearchMainBodyMainLayout) findViewById(R.id.layout_search_main_body_hot);
        mRemindView = (LayoutSearchMainBodyRemind) findViewById(R.id.layout_search_main_body_remind);
        mRsultView = (LayoutSearchResultView) findViewById(R.id.layout_search_main_body_result);
        mLayoutLoading = (LoadingLayout) findViewById(R.id.layout_search_main_body_loading);
        mLayoutSearchNoNetwordView = (LayoutSearchNoNetwordView) findViewById(R.id.layout_search_main_body_not_netword);

    }

    public void setLoadingView() {
        mLayoutLoading.setVisibility(VISIBLE);
    }

    /**
     * Shows only the hot panel, hides loading and no-network, then hands it list with the current
     * listener.
     */
    public void setMainLayoutView(ArrayList<HotSearchBean> list) {
        mMainLayout.setVisibility(VISIBLE);
        mRemindView.setVisibility(GONE);
        mRsultView.setVisibility(GONE);
        hieLoadingView();
        mLayoutSearchNoNetwordView.setVisibility(GONE);
        mMainLayout.setData(list, mOnClickItemListener);
    }

    /**
     * Hides loading and shows the no-network view without changing which panel is visible.
     */
    public void setNotNetwordView() {
        hieLoadingView();
        mLayoutSearchNoNetwordView.setVisibility(VISIBLE);
    }

    public void setOnClickItemListener(OnClickItemListener mOnClickItemListener) {
        this.mOnClickItemListener = mOnClickItemListener;
    }

    /**
     * Same switch as setMainLayoutView, but for the suggestion panel, fed with the typed content.
     */
    public void setRemindLayoutView(String content) {
        mMainLayout.setVisibility(GONE);
        mRemindView.setVisibility(VISIBLE);
        mRsultView.setVisibility(GONE);
        hieLoadingView();
        mLayoutSearchNoNetwordView.setVisibility(GONE);
        mRemindView.setData(content, mOnClickItemListener);
    }

    /**
     * Shows the result panel with the loading view still visible; loading stays until
     * hieLoadingView or another setter hides it.
     */
    public void setRusultView(String content, int mode) {
        mMainLayout.setVisibility(GONE);
        mRemindView.setVisibility(GONE);
        mRsultView.setVisibility(VISIBLE);
        setLoadingView();
        mLayoutSearchNoNetwordView.setVisibility(GONE);
        mRsultView.setData(content, mode, mOnClickItemListener);
    }

    public void showResultEmptyView() {
        mRsultView.showEmptyView();
    }

}
