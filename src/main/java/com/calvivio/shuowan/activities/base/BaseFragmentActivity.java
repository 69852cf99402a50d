/*
 * Base for support-library activities that host fragments. onCreate fixes the hook order:
 * initConfig, fetching the fragment manager, addFragments, setContentView with getLayoutRes,
 * initViews and loadData. It ends with a request keyed by class name and getContentId whose bean
 * goes to CaiDanUtils. Resume and pause report the page to MobclickAgent and toggle Glide
 * requests. onDestroy drops queued messages, runs the releaseViews chain that subclasses extend,
 * and clears Glide's caches.
 */
package com.calvivio.shuowan.activities.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.BitmapObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolCheckCaiDanByClass;
import com.calvivio.shuowan.utils.CaiDanUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fragment的父类
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected MyHandler mHandler;
    protected FragmentManager fragmentManager;
    /**
     * Stays set after the request completes; only this activity's callbacks read it.
     */
    private ProtocolCheckCaiDanByClass protocol;

    protected void requestCaiDan() {
        protocol = new ProtocolCheckCaiDanByClass(this, getLocalClassName(), getContentId(), new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                // A result that arrives while the activity is finishing is ignored.
                if (BaseFragmentActivity.this == null || BaseFragmentActivity.this.isFinishing()) {
                    return;
                }

                if (protocol.mCaiDanBean != null) {
                    CaiDanUtils.addCaiDan(BaseFragmentActivity.this, protocol.mCaiDanBean, isCaiDanEnabled());
                }
            }

            @Override
            public void onFailure(int errorType, String error) {
                if (BaseFragmentActivity.this == null || BaseFragmentActivity.this.isFinishing()) {
                    return;
                }
            }
        });
        protocol.postRequest();
    }

    /**
     * Override this to pass false as the last argument of CaiDanUtils.addCaiDan.
     */
    protected boolean isCaiDanEnabled() {
        return true;
    }

    /**
     * 添加Fragment
     */
    public void addFragments() {
    }

    /**
     * 设置layout
     */
    public abstract int getLayoutRes();

    /**
     * 设置界面
     */
    public void initViews() {
    }

    /**
     * 初始化配置参数
     */
    public void initConfig() {
    }

    /**
     * 加载数据
     */
    public void loadData() {
    }

    /**
     * 处理MyHandler分发的消息
     */
    public void handleMessage(Message msg) {
    }

    /**
     * 退出方法
     */
    protected void exit() {
        this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mHandler = new MyHandler(this);

        // initConfig runs before fragmentManager is assigned, so it must not use it. addFragments
        // runs after the assignment and before setContentView, because the pager bases build their
        // adapter from mFragments inside setContentView.
        initConfig();
        fragmentManager = getSupportFragmentManager();
        addFragments();
        setContentView(getLayoutRes());
        initViews();
        getWindow().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.main_titile_color_bg));
        loadData();
        // Unlike BaseActivity, no permission check gates this request.
        requestCaiDan();
    }

    /**
     * The subclasses shown here clear their own fields and then call super, so this body runs at
     * the end of that chain.
     */
    protected void releaseViews() {
        ViewGroup vg = (ViewGroup) this.findViewById(android.R.id.content);
        if (vg != null) {
            vg.removeAllViews();
        }

        try {
            // Reads the private mAdded field declared on the fragment manager's runtime class and
            // calls clear() on it, dropping the manager's list of added fragments.
            // getDeclaredField only sees fields of that exact class. Any exception is swallowed,
            // so destroy carries on either way.
            Field f = fragmentManager.getClass().getDeclaredField("mAdded");
            f.setAccessible(true);
            Object added = f.get(fragmentManager);
            if (added != null) {
                Method method = added.getClass().getMethod("clear");
                method.invoke(added);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages first means no handleMessage call reaches views that
        // releaseViews is about to tear down.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        BitmapObserver.getInst().recycle(this);
        ExitActivityObserver.getInst().onActivityDestory(this);
        releaseViews();
        // releaseViews still reads fragmentManager, so the field is set to null only after it
        // returns.
        fragmentManager = null;
        // 清除磁盘缓存需要在子线程中执行
        new Thread() {
            @Override
            public void run() {
                Glide.get(BaseFragmentActivity.this).clearDiskCache();
            }
        }.start();
        // clearMemory stays on the calling thread because Glide requires the main thread for it,
        // while the disk clear runs on a new thread.
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String pageName = setPageName();
        // A null or empty page name skips only the page event; the session-level
        // MobclickAgent.onPause is still sent.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(this);
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName = setPageName();
        // This mirrors onPause, so page start and end pair up as long as setPageName returns the
        // same name both times.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
        Glide.with(this).resumeRequests();
    }

    public abstract String setPageName();

    /**
     * The weak reference stops a queued message from holding the activity. After the activity is
     * collected, messages are dropped silently.
     */
    public static class MyHandler extends Handler {
        private WeakReference<BaseFragmentActivity> activityRef;

        public MyHandler(BaseFragmentActivity activity) {
            activityRef = new WeakReference<BaseFragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleMessage(msg);
            }
        }
    }

    public abstract String getContentId();
}
