/*
 * Root layout of the game detail screen, whose translucent head area (emptyView with downButton)
 * is animated back to its resting height and opacity after a release. Each touch goes first
 * through a GestureDetector. On ACTION_UP the layout then either finishes the activity
 * (finishOnUp) or starts a step-by-step return (scrollOnUp) driven by ScrollHandler messages.
 * After that the event still goes on to the children. anchorY, the window Y position the head
 * content returns to, is shared by scrollBack and the handler. Exit cleanup cancels any pending
 * steps.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.WeakActivityHandler;

public class GameDetailLinearLayout extends LinearLayout implements ExitActivityObserverAction {

    private ScrollHandler scrollHandler;
    LinearLayout headContent;
    private final int SCROLL_STEP = 30;
    private final int SCROLL_STEP_BACK = -SCROLL_STEP;
    private final int MAX_DURATION = 7000;
    private final int MESSAGE_DELAY = 5;

    private final int MIN_DRAG = 80;// 该gamedetaillyaout尺寸变化的最小触发值
    private final int MIN_OFFSET = -90;// 向上滑动的偏移量

    private final int MAX_ALPHA = 221;// 透明度的最大值
    final int darkColor = Color.parseColor("#575757");// 头部黑色布局的默认颜色
    final int lightColor = Color.parseColor("#FFFFFF");

    int anchorY;// 头部内容的定位
    private int headHeight;
    int[] location = new int[2];
    TextView emptyView;
    int threshold;
    float startAlpha;
    boolean finishOnUp;
    boolean scrollOnUp;
    View downButton;
    private GestureDetector gestureDetector;

    public GameDetailLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three quarters of the screen height; for example 1440 px on a 1920 px tall display.
        threshold = (int) (3 * getScreenHeight(getContext()) / 4f);
        // Resting height of the empty view, 150 dp in pixels; each animation step adds the
        // remaining distance on top of it.
        headHeight = DisplayUtils.dip2px(context, 150);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * Keeps alpha within 0..MAX_ALPHA (221), so -5 becomes 0 and 300 becomes 221.
     */
    private int clampAlpha(int alpha) {
        if (alpha < 0)
            alpha = 0;
        else if (alpha > MAX_ALPHA)
            alpha = MAX_ALPHA;
        return alpha;
    }

    private class ScrollHandler extends WeakActivityHandler<GameDetailLinearLayout> {

        int distance;
        int totalDistance;

        public ScrollHandler(GameDetailLinearLayout activity) {
            super(activity);
        }

        @Override
        public void onHandleMessage(Message msg) {
            // A positive what starts a return of that many pixels. A what of 0 is one animation
            // step, re-posted every MESSAGE_DELAY (5 ms).
            if (msg.what > 0) {
                distance = totalDistance = msg.what;
                scrollHandler.sendEmptyMessageDelayed(0, MESSAGE_DELAY);
            } else {
                // Each step shrinks the distance by 30 px and never goes below 0, for example 100
                // → 70 → 40 → 10 → 0.
                distance = Math.max(distance + SCROLL_STEP_BACK, 0);
                if (distance >= 0) {
                    emptyView.setHeight(distance + headHeight);
                    // Linear fade from startAlpha at the full distance to MAX_ALPHA at zero. With
                    // startAlpha 100, totalDistance 120 and distance 60: (100-221)*0.5+221 =
                    // 160.5, which is cut to 160.
                    int alpha = (int) ((startAlpha - MAX_ALPHA) * distance * 1f / totalDistance + MAX_ALPHA);
                    alpha = clampAlpha(alpha);
                    emptyView.getBackground().setAlpha(alpha);// 透明度
                    downButton.getBackground().setAlpha(alpha);// 透明度
                    headContent.getLocationInWindow(location);
                    // Stops once the head is back at the anchor or distance has reached 0.
                    if (location[1] - anchorY > 0 && distance > 0) {
                        scrollHandler.sendEmptyMessageDelayed(0, MESSAGE_DELAY);
                    }
                }
            }
        }
    }

    /***
     * 退出上部，返回之前界面
     */
    final void exitOnUp() {
        // Clears the head background and hides the button, then finishes the host, which must be
        // an Activity.
        emptyView.getBackground().setAlpha(0);
        downButton.setVisibility(View.INVISIBLE);
        Activity activty = (Activity) getContext();
        activty.finish();
    }

    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /***
     * Touch事件的分发，先经过本layout，在分发给子view
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // finishOnUp takes priority over scrollOnUp. Either way the event still reaches super, so
        // children receive the release.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (finishOnUp)
                exitOnUp();
            else if (scrollOnUp)
                scrollBack();
        }
        return super.dispatchTouchEvent(ev);

    }

    /***
     * 头部内容偏离定位超过一步时，逐步回弹
     */
    private void scrollBack() {
        headContent.getLocationInWindow(location);
        int height = location[1] - anchorY;
        // Offsets smaller than one 30 px step are left as they are. The offset is sent as the
        // message what, which the handler reads as the starting distance.
        if (height > 0 && height >= SCROLL_STEP) {
            scrollHandler.sendEmptyMessage(height);
        }
    }

    /***
     * 获取状态栏的高度
     */
    public int getStatuBarHeight() {
        Rect frame = new Rect();
        Activity activty = (Activity) getContext();
        // The top of the window's visible display frame is where content begins below the status
        // bar.
        activty.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    @Override
    public void onActivityDestory() {
        if (scrollHandler != null) {
            // Removing queued steps keeps the handler from touching the views that are set to null
            // next.
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }
        emptyView = null;
        if (headContent != null) {
            headContent.removeAllViews();
            headContent = null;
        }
        downButton = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyView = (TextView) findViewById(R.id.activity_game_detail_empty_layout);
        if (emptyView != null) {// emptyView为头部黑色布局，后面的代码是操作黑色布局
            emptyView.getBackground().setAlpha(MAX_ALPHA);// emptyView的alpha值
            emptyView.setOnClickListener(new EmptyClickListener(this));

            headContent = (LinearLayout) findViewById(R.id.activity_details_head_content);

            downButton = findViewById(R.id.activity_game_detail_down);
            downButton.getBackground().setAlpha(MAX_ALPHA);
            downButton.setOnClickListener(new DownClickListener(this));

            scrollHandler = new ScrollHandler(this);
            gestureDetector = new GestureDetector(getContext(), new HeadGestureListener(this));
        }
    }

}
