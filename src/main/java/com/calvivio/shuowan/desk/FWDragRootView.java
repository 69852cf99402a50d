/*
 * Lets the user drag a floating window by its root layout, reporting where the window should move
 * as the finger travels. onInterceptTouchEvent records where the press started and takes over the
 * gesture from child views once the finger passes the touch slop. onTouchEvent then turns raw
 * screen coordinates into the view's target top-left position and sends it to the DragMoveCallback
 * and the WindowTouchListener. Both methods share downX, downY, windowTop and dragging, which are
 * set on ACTION_DOWN and read on later events.
 */
package com.calvivio.shuowan.desk;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.calvivio.shuowan.listener.WindowTouchListener;

public class FWDragRootView extends LinearLayout {
    private DragMoveCallback baseView;
    private WindowTouchListener windowTouchListener;
    private float downY;
    private float downX;
    private int touchSlop;
    private boolean dragging = false;
    private int windowTop;

    public FWDragRootView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Converts 5 dp to pixels: at density 3.0 the slop is 15 px, and the int cast drops any
        // fraction.
        touchSlop = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean intercepte = false;
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            // windowTop is the top edge of the window's visible display frame. It is subtracted
            // from raw Y later so that toY is measured from that frame, not from the screen top.
            Rect frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            windowTop = frame.top;
            // A new press never starts as a drag; a child may still consume the tap.
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // start dragging once the finger has moved beyond the touch slop
            if (!dragging)
            {
                float currentX = ev.getX();
                float currentY = ev.getY();
                // The int cast truncates, so a 15.9 px move counts as 15 and does not exceed a 15
                // px slop.
                int Xoffset = (int) Math.abs(currentX - downX);
                int Yoffset = (int) Math.abs(currentY - downY);
                if (Yoffset > touchSlop || Xoffset > touchSlop)
                {
                    dragging = true;
                }
            }
            // Returning true steals the gesture from the children; ACTION_CANCEL goes to them and
            // later events come to onTouchEvent.
            intercepte = dragging;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Ending or cancelling the gesture clears the drag flag so the next press starts
            // fresh.
            intercepte = dragging = false;
            break;
        default:
            intercepte = dragging;
            break;
        }
        return intercepte;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            Rect frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            windowTop = frame.top;
            // This view gets ACTION_DOWN only when no child consumed it, so dragging starts at
            // once without the slop check.
            dragging = true;
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragging)
            {
                // Raw position minus the touch offset inside this view gives the view's left and
                // top on screen. Example: rawX 300, downX 40 gives toX 260; rawY 500, downY 20,
                // windowTop 60 gives toY 420.
                int toX = (int) (ev.getRawX() - downX);
                int toY = (int) (ev.getRawY() - downY - windowTop);
                if (baseView != null)
                {
                    baseView.onDragMove(toX, toY);
                }
                if (windowTouchListener != null)
                {
                    windowTouchListener.onMove(toX, toY);
                }
            }
            break;
        // Only ACTION_UP reports onUp; ACTION_CANCEL is not handled here, so a cancelled drag gets
        // no final callback. dragging is not reset here; the next ACTION_DOWN resets it.
        case MotionEvent.ACTION_UP:
            if (dragging)
            {
                int toX = (int) (ev.getRawX() - downX);
                int toY = (int) (ev.getRawY() - downY - windowTop);
                if (baseView != null)
                {
                    baseView.onDragMove(toX, toY);
                }
                if (windowTouchListener != null)
                {
                    windowTouchListener.onUp(toX, toY);
                }
            }
            break;
        }
        // Always consuming keeps every later event of the gesture coming to this view.
        return true;
    }

    public void setFwBaseView(DragMoveCallback callback)
    {
        baseView = callback;
    }

    public void setOnWindowTouchListener(WindowTouchListener listener)
    {
        windowTouchListener = listener;
    }
}
