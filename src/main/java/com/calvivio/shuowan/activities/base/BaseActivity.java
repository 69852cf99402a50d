/*
 * Base for plain activities. onCreate runs the layout, view, extra and data hooks in a fixed
 * order. If the phone-state and storage permissions are all granted, it then posts a request keyed
 * by the class name and getContentId and passes any returned bean to CaiDanUtils. Resume and pause
 * report the page to MobclickAgent and pause or resume Glide requests. A single loading dialog is
 * offered, and destroy empties the content view, drops queued handler messages and clears Glide's
 * caches.
 */
package com.calvivio.shuowan.activities.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.dialog.DlgLoading;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.BitmapObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolCheckCaiDanByClass;
import com.calvivio.shuowan.utils.CaiDanUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
    /**
     * The in-flight request. The callbacks read mCaiDanBean from it and then set the field to
     * null, except when a success carries no bean.
     */
    protected ProtocolCheckCaiDanByClass protocol;
    public MyHandler mHandler;
    /**
     * At most one loading dialog exists at a time; null means none is showing.
     */
    private DlgLoading dlgLoading;

    /**
     * Returns true only when all three permissions are already granted, and always below Android
     * M, where they are granted at install. Example: if only READ_PHONE_STATE is missing, the list
     * has one entry, the result is false, and onCreate skips requestCaiDan.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            return permissions.size() == 0;
        }
        return true;
    }

    protected void requestCaiDan() {
        protocol = new ProtocolCheckCaiDanByClass(this, this.getLocalClassName(), getContentId(), new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object obj) {
                // A result that arrives after the activity has started finishing is dropped, so
                // CaiDanUtils is never handed a closing activity.
                if (BaseActivity.this == null || BaseActivity.this.isFinishing()) {
                    return;
                }
                if (protocol.mCaiDanBean != null) {
                    // isCaiDanEnabled is read when the result arrives, so a subclass override
                    // decides the flag at that moment.
                    CaiDanUtils.addCaiDan(BaseActivity.this, protocol.mCaiDanBean, isCaiDanEnabled());
                    protocol = null;
                }
            }

            @Override
            public void onFailure(int errorType, String error) {
                if (BaseActivity.this == null || BaseActivity.this.isFinishing()) {
                    return;
                }
                protocol = null;
            }
        });
        protocol.postRequest();
    }

    /**
     * Subclasses override this to pass false as the last argument of CaiDanUtils.addCaiDan.
     */
    protected boolean isCaiDanEnabled() {
        return true;
    }

    protected abstract void initViews();

    protected abstract int getLayoutRes();

    protected void initExtra() {

    }

    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The handler is created before any hook runs, so initViews and loadData can already post
        // to it.
        mHandler = new MyHandler(this);
        int layout_id = getLayoutRes();
        // A getLayoutRes of zero or less skips setContentView, leaving the subclass to set its
        // content in initViews.
        if (layout_id > 0) {
            setContentView(layout_id);
        }
        initViews();
        getWindow().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.main_titile_color_bg));
        initExtra();
        loadData();
        // The request runs last, after loadData, and only when checkPermissions passes.
        if (checkPermissions()) {
            requestCaiDan();
        }
    }

    /**
     * 关闭对话框
     */
    public void closeDlgLoading() {
        if (dlgLoading != null) {
            dlgLoading.closeDlg();
            // Clearing the field lets the next showDloLoading create a fresh dialog.
            dlgLoading = null;
        }
    }

    protected void onDlgShown() {
    }

    protected void clearContent() {
        // The dialog is closed before the views under the window's content frame are detached.
        // Subclasses that hold views extend this method and call super.
        closeDlgLoading();
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        if (vg != null) {
            vg.removeAllViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapObserver.getInst().recycle(this);
        ExitActivityObserver.getInst().onActivityDestory(this);
        clearContent();
        // Drops queued messages so onHandlerMessage never runs after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // 清除磁盘缓存需要在子线程中执行
        new Thread() {
            @Override
            public void run() {
                Glide.get(BaseActivity.this).clearDiskCache();
            }
        }.start();
        // clearMemory stays on the calling thread because Glide requires the main thread for it,
        // while the disk clear runs on a separate thread.
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String pagerName = setPagerName();
        // A null or empty page name skips only the page event; the session-level onPause is still
        // sent.
        if (!TextUtils.isEmpty(pagerName)) {
            MobclickAgent.onPageEnd(pagerName);
        }
        MobclickAgent.onPause(this);
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pagerName = setPagerName();
        // This mirrors onPause, so each onPageStart pairs with an onPageEnd as long as
        // setPagerName returns the same name both times.
        if (!TextUtils.isEmpty(pagerName)) {
            MobclickAgent.onPageStart(pagerName);
        }
        MobclickAgent.onResume(this);
        Glide.with(this).resumeRequests();
    }

    public abstract String setPagerName();

    /**
     * Holds the activity weakly so a message left in the queue does not keep a destroyed activity
     * reachable. Once the activity is collected, messages are dropped.
     */
    public static class MyHandler extends Handler {

        private WeakReference<BaseActivity> activityRef;

        public MyHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                // The boolean returned by onHandlerMessage is ignored.
                activityRef.get().onHandlerMessage(msg);
            }
        }
    }

    protected boolean onHandlerMessage(Message msg) {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Glide.with(this).onStop();
    }

    /**
     * 显示对话框
     */
    public void showDloLoading(String msg) {
        // A second call while a dialog is up does nothing, even with a different msg. onDlgShown
        // fires only when a dialog is newly created.
        if (dlgLoading == null) {
            dlgLoading = DlgLoading.createDlg(this, msg);
            dlgLoading.showDlg();
            onDlgShown();
        }
    }

    public abstract String getContentId();
}
