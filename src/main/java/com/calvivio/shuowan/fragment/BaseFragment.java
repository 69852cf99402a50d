package com.calvivio.shuowan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.widget.LoadingLayout;

/**
 * Fragment基类, shown as a page of a ViewPager.
 * The layout is inflated once per instance (getLayoutRes), then initView, initViews and c(View)
 * run. Data loads lazily: the host calls lazyLoadData() when the page is selected, and the first
 * such call (or onCreateView, if the call came before the view) runs the first-show hooks
 * initData, onFirstShow, lazyLoad, onLazyLoad and c(), which show the loading view and call
 * loadData themselves. Every lazyLoadData() with a view also runs onVisible and onFragmentVisible.
 * A page that sets mIsAllowedPreload instead gets loadData() on its first onResume, unless it was
 * shown before. releaseViews, releaseResources, release, destroyView and e() run in onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Posts to the main thread, also from download threads.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public boolean mIsAllowedPreload = false;// 是否允许数据预加载
    protected LoadingLayout loadingLayout;
    // 宿主Activity，onCreateView时取得
    public Activity activity;
    private View rootView;
    private boolean hasShowed = false;// 是否已经被显示了
    private boolean hasCreateView = false;// 是否已经创建view了

    protected abstract int getLayoutRes();

    public abstract String setPagerName();

    public abstract void loadData();

    // 布局加载后调用，初始化控件
    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void c(View view) {
    }

    // 第一次显示时调用，加载数据
    protected void initData() {
    }

    protected void onFirstShow() {
    }

    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    protected void c() {
    }

    // 每次被选中显示时调用
    protected void onVisible() {
    }

    protected void onFragmentVisible() {
    }

    // onDestroy时调用，释放控件和资源
    protected void releaseViews() {
    }

    protected void releaseResources() {
    }

    protected void release() {
    }

    protected void destroyView() {
    }

    protected void e() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), container, false);
            initView(rootView);
            initViews(rootView);
            c(rootView);
            hasCreateView = true;
            // 已被选中过(在view创建之前)，现在补上首次显示
            if (hasShowed) {
                onShow(true);
            }
        }
        return rootView;
    }

    /**
     * 页面被选中时由宿主调用
     */
    public void lazyLoadData() {
        boolean first = !hasShowed;
        hasShowed = true;
        if (hasCreateView) {
            onShow(first);
        }
    }

    private void onShow(boolean first) {
        if (first) {
            initData();
            onFirstShow();
            lazyLoad();
            onLazyLoad();
            c();
        }
        onVisible();
        onFragmentVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = setPagerName();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
        //数据预加载
        if (!hasShowed && mIsAllowedPreload) {
            hasShowed = true;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = setPagerName();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        releaseViews();
        releaseResources();
        release();
        destroyView();
        e();
        if (loadingLayout != null) {
            loadingLayout.removeAllViews();
            loadingLayout = null;
        }
        rootView = null;
    }

    /**
     * 把加载布局放进 view 中 id 为 parentViewId 的 FrameLayout；加载失败时点击重新加载。
     */
    public void addLoadingView(View view, int parentViewId) {
        loadingLayout = (LoadingLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading, (ViewGroup) view, false);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(parentViewId);
        frameLayout.addView(loadingLayout);
        loadingLayout.setOnLoadingAction(new LoadingLayout.OnLoadingAction() {
            @Override
            public void onLoadingFail() {
                showLoadingView();
                loadData();
            }
        });
    }

    // 显示加载中
    protected void showLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    protected void showLoading() {
        showLoadingView();
    }

    protected void initParams() {
        showLoadingView();
    }

    protected void g() {
        showLoadingView();
    }

    // 隐藏加载布局，显示内容
    protected void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.hideLoadingLayout();
        }
    }

    protected void hideLoading() {
        hideLoadingView();
    }

    protected void showContentView() {
        hideLoadingView();
    }

    protected void closeLoading() {
        hideLoadingView();
    }

    protected void closeLoadingView() {
        hideLoadingView();
    }

    protected void onLoadFinished() {
        hideLoadingView();
    }

    protected void b() {
        hideLoadingView();
    }

    // 显示加载失败，点击重新加载
    protected void showLoadFailView() {
        if (loadingLayout != null) {
            loadingLayout.showLoadFail();
        }
    }

    protected void showLoadFail() {
        showLoadFailView();
    }

    protected void showLoadFailure() {
        showLoadFailView();
    }

    protected void showLoadFailedView() {
        showLoadFailView();
    }

    protected void showLoadFailed() {
        showLoadFailView();
    }

    protected void showErrorView() {
        showLoadFailView();
    }

    protected void showLoadError() {
        showLoadFailView();
    }

    protected void f() {
        showLoadFailView();
    }

    // 显示暂无数据
    protected void showNoDataView(String message) {
        if (loadingLayout != null) {
            loadingLayout.showNodata(message, 0);
        }
    }

    protected void showEmptyView(String message) {
        showNoDataView(message);
    }

    protected void showNoData(String message) {
        showNoDataView(message);
    }

    protected void showLoadMessage(String message) {
        showNoDataView(message);
    }
}
