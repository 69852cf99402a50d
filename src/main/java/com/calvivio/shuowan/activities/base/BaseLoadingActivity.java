/*
 * Adds a LoadingLayout to title-bar activities. When the title view is created, the layout is
 * inflated into the FrameLayout whose id the subclass supplies, with this activity as its retry
 * listener. Every show and hide helper checks for null, so calls made before the layout exists or
 * after clearContent do nothing.
 */
package com.calvivio.shuowan.activities.base;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.LoadingLayout;

public abstract class BaseLoadingActivity extends BaseTitleActivity implements
        LoadingLayout.OnLoadingAction {
    protected LoadingLayout loadingLayout;

    /**
     * 隐藏加载布局
     */
    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hideLoadingLayout();
        }
    }

    /**
     * type is passed straight to LoadingLayout.showNodata; the one-argument form below uses 0.
     */
    protected void showNoData(String noDataMessage, int type) {
        if (loadingLayout != null) {
            loadingLayout.showNodata(noDataMessage, type);
        }
    }

    /**
     * 显示加载失败布局
     */
    public void showLoadFail() {
        if (loadingLayout != null) {
            loadingLayout.showLoadFail();
        }
    }

    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    /**
     * 隐藏暂无数据提示语
     */
    protected void hideNoData() {
        if (loadingLayout != null) {
            loadingLayout.hideNoData();
        }
    }

    protected void showNoData(String noDataMessage) {
        showNoData(noDataMessage, 0);
    }

    // ------------------------------------------
    // 抽象方法

    public abstract int getLoadingViewParentId();

    // END
    // ------------------------------------------

    /**
     * 加载失败，点击重新加载
     */
    @Override
    public void onLoadingFail() {
    }

    @Override
    protected void onTitleViewCreated(ViewGroup titleView) {
        super.onTitleViewCreated(titleView);
        loadingLayout = (LoadingLayout) LayoutInflaterUtils.inflateView(
                this, R.layout.layout_loading);
        // The id must name a FrameLayout within titleView, or the cast fails.
        FrameLayout parent = (FrameLayout) titleView
                .findViewById(getLoadingViewParentId());
        parent.addView(loadingLayout);
        loadingLayout.setOnLoadingAction(this);
    }

    @Override
    protected void clearContent() {
        // The layout is emptied and set to null before super.clearContent, so the helpers above
        // become no-ops during and after teardown.
        if (loadingLayout != null) {
            loadingLayout.removeAllViews();
            loadingLayout = null;
        }
        super.clearContent();
    }
}
