package com.calvivio.shuowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A layout whose content can be pulled down to refresh: a downward drag of more than 80dp that
 * starts while its last child is at its top calls the listener's onRefresh on a worker thread,
 * which ends with finishRefreshing. (The id of setOnRefreshListener names the page; one view
 * keeps no state per page.)
 */
public class RefreshableView extends LinearLayout {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    private PullToRefreshListener listener;
    private float downY;
    private boolean startedAtTop;
    private boolean refreshing;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            startedAtTop = isAtTop();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null
                && ev.getY() - downY > 80 * getResources().getDisplayMetrics().density && startedAtTop) {
            refreshing = true;
            new Thread() {
                @Override
                public void run() {
                    listener.onRefresh();
                }
            }.start();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        View content = getChildAt(getChildCount() - 1);
        return content == null || !content.canScrollVertically(-1);
    }
}
