/*
 * Adds a loading view to the title-bar fragment layout. When the content root is built, a
 * LoadingLayout is inflated into the FrameLayout whose id the subclass supplies, with this
 * activity as its retry listener. The hide and fail helpers drive that view until releaseViews
 * clears it.
 */
package com.calvivio.shuowan.activities.base;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.LoadingLayout;

/**
 * 带加载view的父类, titleBar + LoadingLayout + Content(Fragment)
 *
 */
public abstract class BaseFragmentLoadingActivity extends BaseFragmentTitleActivity implements
        LoadingLayout.OnLoadingAction {

    protected LoadingLayout loadingLayout;

    // ------------------------------------------
    // 抽象方法

    public abstract int getLoadingViewParentId();

    // END
    // ------------------------------------------

    @Override
    protected void onContentInit(ViewGroup contentView) {
        super.onContentInit(contentView);

        loadingLayout = (LoadingLayout) LayoutInflaterUtils.inflateView(this, R.layout.layout_loading);
        // The id must name a FrameLayout inside the root, or the cast fails. The lookup goes
        // through the root because the root is not yet attached to the activity at this point.
        FrameLayout parent = (FrameLayout) contentView.findViewById(getLoadingViewParentId());
        parent.addView(loadingLayout);
        loadingLayout.setOnLoadingAction(this);
    }

    @Override
    public void onLoadingFail() {
        // 加载失败，点击重新加载
    }

    @Override
    protected void releaseViews() {
        if (loadingLayout != null) {
            loadingLayout.removeAllViews();
            loadingLayout = null;
        }
        super.releaseViews();
    }

    /**
     * 隐藏加载布局
     */
    protected void hideLoading() {
        // Only valid between setContentView and releaseViews, because loadingLayout is null
        // outside that span.
        loadingLayout.hideLoadingLayout();
    }

    /**
     * 显示加载失败布局
     */
    protected void showLoadFail() {
        loadingLayout.showLoadFail();
    }
}
