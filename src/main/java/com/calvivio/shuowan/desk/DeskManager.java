package com.calvivio.shuowan.desk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.service.DeskService;
import com.calvivio.shuowan.widget.desk.FloatingIconPercentLayout;

/**
 * 桌面悬浮窗: 一个可拖动的内存使用率小球, 只在DeskService运行时显示, 读数来自DeskService
 */
public class DeskManager implements DragMoveCallback, DeskService.MemoryListener {

    private static DeskManager instance;

    private Context context;
    private boolean serviceRunning;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private FWDragRootView floatingView;
    private FloatingIconPercentLayout percentLayout;

    public static synchronized DeskManager getInstance() {
        if (instance == null) {
            instance = new DeskManager();
        }
        return instance;
    }

    /**
     * 由DeskService创建时调用, 悬浮窗建在服务的context上
     */
    public static void init(Context service, Handler handler) {
        getInstance().context = service;
    }

    public void setServiceRunning(boolean running) {
        serviceRunning = running;
    }

    public boolean isFloatingWindowShown() {
        return floatingView != null;
    }

    public void showFloatingWindow() {
        if (!serviceRunning || context == null || floatingView != null) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatingView = (FWDragRootView) LayoutInflater.from(context).inflate(R.layout.layout_floating_icon, null);
        floatingView.setFwBaseView(this);
        percentLayout = (FloatingIconPercentLayout) floatingView.findViewById(R.id.layout_floating_icon_percent);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        windowManager.addView(floatingView, params);
        DeskService.addMemoryListener(this);
    }

    public void hide() {
        if (floatingView != null) {
            DeskService.removeMemoryListener(this);
            windowManager.removeView(floatingView);
            floatingView = null;
            percentLayout = null;
        }
    }

    public void release() {
        hide();
        context = null;
    }

    @Override
    public void onDragMove(int x, int y) {
        if (floatingView != null) {
            params.x = x;
            params.y = y;
            windowManager.updateViewLayout(floatingView, params);
        }
    }

    @Override
    public void onMemoryUsage(float usage) {
        if (percentLayout != null) {
            percentLayout.setPercent(usage);
        }
    }
}
