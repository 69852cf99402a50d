/*
 * Keeps an activity's layout above the soft keyboard by resizing its root content view to the
 * window's visible height. assistActivity builds an instance that puts a global-layout listener on
 * the first child of the android.R.id.content FrameLayout. On each layout pass the listener
 * measures the visible display frame, and if the height changed it sets the child's layout-params
 * height and requests a new layout. The child must already exist, so call this after the
 * activity's content has been set.
 */
package com.calvivio.shuowan.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决输入框被软键盘遮挡的问题
 */
public class AndroidBug5497Workaround {

    // 通过assistActivity(Activity activity)获取activity，
    // 再通过findViewById(android.R.id.content)获取此activity的最顶层容器。
    // 再通过获取此容器的getChildAt(0)获取此容器下的第一个子View，即我们Activity的布局了。
    // 给这个子View设置addOnGlobalLayoutListener监听View树的变化。

    private View contentView;
    /**
     * Last visible height that was applied; it starts at 0, so the first layout pass always
     * resizes.
     */
    private int previousVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });

        contentLayoutParams = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {
            int windowHeight = contentView.getRootView().getHeight();
            int heightDifference = windowHeight - visibleHeight;
            // Example: a window of 1920 with a visible height of 1100 leaves a difference of 820,
            // which is above 480, so the height becomes 1100; a smaller gap, such as a status bar,
            // restores the full height.
            if (heightDifference > (windowHeight / 4)) {// 键盘显示，contentView的高度减去键盘高度
                contentLayoutParams.height = windowHeight - heightDifference;
            } else {
                contentLayoutParams.height = windowHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

    /*
     * 计算contentView可用高度
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
