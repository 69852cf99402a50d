/*
 * Base for fragments that inflate one layout, build it through subclass hooks and call loadData
 * once, only after the fragment is both shown and has its view. The view is built in onCreateView,
 * which runs initView, initViews, the optional FragmentAction and then initListeners. The single
 * load fires from whichever comes last: view creation, or the first lazyLoadData call or
 * preloading onResume; the hasShowed and hasCreateView flags track which has happened. onResume
 * and onPause report the page name to Umeng analytics. onDestroy cancels the task, empties the
 * handler and drops the activity and loading layout.
 */
package com.calvivio.shuowan.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.task.CancelableTask;
import com.calvivio.shuowan.widget.LoadingLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Optional hook, run on the new view after initViews and before initListeners.
     */
    private FragmentAction fragmentAction;
    public Activity activity;
    protected LoadingLayout loadingLayout;
    /**
     * Cached layout; once set, onCreateView returns it without inflating again or rerunning the
     * init hooks.
     */
    private View rootView;
    public WeakHandler mHandler;
    protected CancelableTask task;
    private boolean hasShowed = false;// 是否已经被显示了
    private boolean hasCreateView = false;// 是否已经创建view了
    /**
     * When true, the first onResume loads data without waiting for lazyLoadData.
     */
    public boolean mIsAllowedPreload = false;// 是否允许数据预加载

    /**
     * Holds the fragment weakly so queued messages do not keep it reachable; once the reference is
     * cleared, messages are dropped.
     */
    protected static class WeakHandler extends Handler {
        private WeakReference<BaseFragment> fragmentRef;

        public WeakHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().onHandlerMessage(msg);
            }
        }
    }

    /**
     * Subclasses override this to handle handler messages; WeakHandler ignores the returned flag.
     */
    protected boolean onHandlerMessage(Message msg) {
        return false;
    }

    // 布局加载后、initViews之前调用，可以做一些初始化
    protected void initView(View view) {
    }

    protected abstract void initViews(View view);

    protected void initListeners(View view) {
    }

    // 设置pagername
    public abstract String setPagerName();

    protected abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();
        String pageName = setPagerName();

        // A null or empty page name skips analytics, and onPause checks the same way, so start and
        // end calls stay paired.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
        //是数据预加载流程
        if (!hasShowed && mIsAllowedPreload) {
            // Marking the fragment shown here makes any later lazyLoadData return without a second
            // load.
            hasShowed = true;
            loadData(activity);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        mHandler = new WeakHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the cached view, so the init hooks and the load below run once per
        // instance.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(getLayoutId(), container, false);
            initView(this.rootView);
            initViews(this.rootView);

            if (this.fragmentAction != null) {
                this.fragmentAction.onCustomize(this.rootView);
            }
            initListeners(this.rootView);
            // Covers lazyLoadData arriving before the view existed: that call only set hasShowed,
            // so the load happens here.
            if (!this.hasCreateView) {
                this.hasCreateView = true;
                //非预加载流程
                if (hasCreateView && hasShowed) {
                    loadData(this.activity);
                }
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearChildFragments();
        cancelRequest();
        if (this.mHandler != null) {
            // A null token removes every pending callback and message, so none reaches
            // onHandlerMessage after destroy.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        if (this.loadingLayout != null) {
            this.loadingLayout.removeAllViews();
            this.loadingLayout = null;
        }
        this.activity = null;
    }

    void cancelRequest() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    // 通过反射清空子FragmentManager中已添加的fragment
    protected void clearChildFragments() {
        // Reads the child FragmentManager's private mAdded field by name and calls clear() on it;
        // any exception, such as a missing field, is swallowed and nothing is cleared.
        try {
            Field childFieldManager = getChildFragmentManager().getClass().getDeclaredField("mAdded");
            childFieldManager.setAccessible(true);
            Object value = childFieldManager.get(getChildFragmentManager());
            if (value != null) {
                value.getClass().getMethod("clear").invoke(value);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Trace: if called before onCreateView, it sets hasShowed and skips the load, and onCreateView
     * later sets hasCreateView and loads; if called after, it loads at once. Later calls return
     * until setHasShowed(false) resets the flag.
     */
    public void lazyLoadData(Context content) {
        //如果已经是展示状态(onResume中进行了显示),则不进行数据加载
        if (hasShowed) {
            return;
        } else {
            //或者没有被显示. 需要更改显示的状态位
            this.hasShowed = true;
            if (this.hasCreateView && this.hasShowed) {
                loadData(content);
            }
        }
    }

    public abstract void loadData(Context context);

    public void setBaseFragmentAction(FragmentAction fragmentAction) {
        this.fragmentAction = fragmentAction;
    }

    public interface FragmentAction {
        void onCustomize(View view);
    }

    protected void reset() {
    }

    /**
     * Dereferences loadingLayout directly, so addLoadingView must have run and onDestroy must not
     * have cleared it yet.
     */
    protected void showLoading() {
        this.loadingLayout.showLoading();
    }

    public void hideLoading() {
        if (this.loadingLayout != null) {
            this.loadingLayout.hideLoading();
        }
    }

    /**
     * Same precondition as showLoading: loadingLayout must already be set.
     */
    public void showError() {
        this.loadingLayout.showError();
    }

    public void showLoadingText(String reason) {
        if (this.loadingLayout != null) {
            this.loadingLayout.showText(reason, 0);
        }
    }

    public boolean isHasShowed() {
        return hasShowed;
    }

    public void setHasShowed(boolean hasShowed) {
        this.hasShowed = hasShowed;
    }

    public boolean isHasCreateView() {
        return hasCreateView;
    }

    /**
     * Inflates layout_loading with view as the layout-params parent without attaching it, then
     * adds it to the FrameLayout with id parentViewId inside view. The cast fails if that id is
     * not a FrameLayout. Uses activity, so call it after onCreate.
     */
    public void addLoadingView(View view, int parentViewId) {
        this.loadingLayout = ((LoadingLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_loading, (ViewGroup) view, false));
        FrameLayout frameLayout = (FrameLayout) view.findViewById(parentViewId);
        frameLayout.addView(this.loadingLayout);
        this.loadingLayout.setLoadingListener(new LoadingLayoutListener(this));
    }
}
