/*
 * Wraps the scroll view's single child in an OverScrollContainer when attached. While the content
 * sits at its top or bottom edge, vertical finger drags build a drag offset that moves the
 * container instead of scrolling. onInterceptTouchEvent decides whether a gesture is taken from
 * the children and arms recording at an edge. onTouchEvent then accumulates dragOffset, moves the
 * content and reports a background alpha; on release it fires the header or footer callback and
 * springs the content back. Flings run at a quarter speed, and the platform's own edge effect is
 * switched off so only this drag shows.
 */
package com.calvivio.shuowan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.observer.ExitActivityObserver;

/**
 * Extends ScrollView to add over scroll to the edges and inertance
 *
 */
@SuppressLint("NewApi")
public class OverScrollView extends ScrollView implements ExitActivityObserver.ExitActivityObserverAction {

    /**
     * Default drag distance that triggers the header and footer callbacks
     */
    private static int defaultOverScrollTrigger = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels / 3;

    /**
     * Receives the edge drag events: getBackgroundAlpha gets values that grow from 0 toward 250 as
     * a header pull shrinks back toward zero, 0 when the header fires and 255 when the drag is
     * released.
     */
    public static interface OverScrollListener {
        /**
         * Called when the content is pulled past the trigger at the top
         */
        public void headerScroll();

        /**
         * Called when the content is pulled past the trigger at the bottom
         */
        public void footerScroll();

        /**
         * Monitor background transparency change events
         */
        public void getBackgroundAlpha(float alpha);
    }

    /**
     * Only gets scroll changes made while dragOffset is zero, so movement during an edge drag is
     * not reported.
     */
    public static interface ScrollListener {
        /**
         * Called on scroll changes while the content is not dragged
         */
        public void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * Holds the original child; it is created by ensureContentWrapper and moved by moveContent
     * during an edge drag. isAtBottom and getScrollHeight read its height, so they need it to
     * exist.
     */
    private OverScrollContainer contentWrapper;

    /**
     * Both sums add the full distance from the down point on every move, not the step since the
     * previous move.
     */
    private float accumX; // Cumulative horizontal movement
    private float accumY; // Cumulative vertical movement

    private float downX; // X where the finger went down
    private float downY; // Y where the finger went down

    /**
     * Signed drag distance in pixels at an edge: negative while the content is pulled down at the
     * top (header), positive while pushed up at the bottom (footer), zero when no edge drag is
     * under way.
     */
    private int dragOffset;
    /**
     * Set by fling to a hundredth of the fling velocity and used once by onOverScrolled, which
     * then zeroes it.
     */
    private int flingVelocity;
    private boolean locked;
    /**
     * Last Y of the active pointer; most writes truncate it to a whole pixel.
     */
    private float lastY;
    /**
     * Set in onOverScrolled when inertance is on and the view has scrolled; once true it stays
     * true for this view.
     */
    private boolean overScrolled;
    private boolean overScrollEnabled = true;
    private int overScrollTrigger = defaultOverScrollTrigger;
    private boolean quickScrollOff;
    /**
     * True while an edge drag is tracked; set on a down at an edge or by setIsRecord, cleared on
     * cancel during interception and on an unlocked release.
     */
    private boolean recording;
    private OverScrollListener overScrollListener;

    private ScrollListener scrollListener;
    /**
     * -1 means no pointer is being followed.
     */
    private int activePointerId = -1;

    private boolean touchEnded = true;
    /**
     * True from any touch event until up or cancel; onOverScrolled applies the fling push only
     * while it is false.
     */
    private boolean touching;
    private VelocityTracker velocityTracker; // Scroll pushing speed determined
    private boolean useInertance = false; // Whether there is inertia

    public OverScrollView(Context context) {
        this(context, null);

        // Registration Activity lifecycle callback interface
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Registration Activity lifecycle callback interface
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);

        // Runs for every instance, since both shorter constructors chain into this one.
        initOverScrollMode();
    }

    /**
     * Handling multi-finger event
     */
    @SuppressLint("NewApi")
    private void handlePointerUp(MotionEvent e) {

        // The index of the pointer that went up is packed into the action bits; masking and
        // shifting recovers it.
        int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        if (e.getPointerId(pointerIndex) == activePointerId) {
            // The active pointer went up, switch to the other one
            int newPointerIndex = 0;
            // With two pointers, the other one is index 1 when index 0 lifts and index 0
            // otherwise. lastY restarts from its position so the next move has no jump.
            if (pointerIndex == 0) {
                newPointerIndex = 1;
            }
            lastY = (int) e.getY(newPointerIndex);
            activePointerId = e.getPointerId(newPointerIndex);
        }
    }

    @SuppressLint("NewApi")
    private void initOverScrollMode() {
        // Turns off the platform edge glow so the drag offset is the only edge effect; older
        // releases go through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            ViewCompat.setOverScrollMode(this, ViewCompat.OVER_SCROLL_NEVER);
        }
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }

    private boolean isAtBottom() {
        // Example: content 2000 px, view 800 px and scrollY 1200 sum to 2000, so the view is at
        // the bottom. The wrapper must already exist.
        return (getScrollY() + getHeight()) == contentWrapper.getHeight();
    }

    private void ensureContentWrapper() {
        // Content is required to fill to a complete page
        setFillViewport(true);

        if (contentWrapper == null) {
            // Modify the internal structure
            View originalContent = getChildAt(0);
            // Child 0 is moved into the wrapper so the whole content can be shifted as one unit;
            // the null check keeps this to one wrap while the wrapper exists.
            contentWrapper = new OverScrollContainer(getContext());
            removeAllViews();
            contentWrapper.addView(originalContent);
            addView(contentWrapper, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Checks the offset on release. Beyond +trigger at the bottom it fires footerScroll; beyond
     * -trigger at the top it sends alpha 0 and fires headerScroll. Example: with trigger 600,
     * offset -650 at the top fires the header, while -500 fires nothing here.
     */
    private void checkScrollTrigger() {
        if (overScrollListener != null) {
            if (dragOffset > overScrollTrigger) {
                if (isAtBottom()) {
                    overScrollListener.footerScroll();
                }
            }
            if (dragOffset < -overScrollTrigger) {
                if (isAtTop()) {
                    overScrollListener.getBackgroundAlpha(0);
                    overScrollListener.headerScroll();
                }
            }
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    public boolean isAtEdge() {
        return isAtTop() || isAtBottom();
    }

    @Override
    public void computeScroll() {
        // With quick scroll off, the scroller's animation step is skipped, so a running fling does
        // not advance.
        if (!quickScrollOff) {
            super.computeScroll();
        }
    }

    @Override
    public void fling(int velocity) {

        // Example: velocity 4000 stores 40 for the edge push and flings at 1000.
        flingVelocity = velocity / 100;

        // Reduces the speed of the pushed
        super.fling(velocity / 4);
    }

    public int getScrollHeight() {
        // Largest scrollY the content allows: the wrapper height minus the visible height.
        return contentWrapper.getHeight() - getHeight();
    }

    @Override
    public void onActivityDestory() {
        // onTouchEvent obtains a new tracker if another touch arrives after this release.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        if (contentWrapper != null) {
            contentWrapper.removeAllViews();
            contentWrapper = null;
        }

        overScrollListener = null;

        scrollListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        // The wrapper is built before the super call so it exists before the first layout and
        // touch.
        ensureContentWrapper();

        super.onAttachedToWindow();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        boolean result = false;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture restarts the direction sums and the reference point.
                accumY = 0;
                accumX = 0;
                downX = e.getX();
                downY = e.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Example: down at (100,100) then a move to (130,110) adds 30 and 10, so the move
                // is left to the children; a later move to (150,115) adds 50 and 15 more.
                float curX = e.getX();
                float curY = e.getY();
                // Accumulate horizontal movement
                accumX += Math.abs(curX - downX);
                // Accumulate vertical movement
                accumY += Math.abs(curY - downY);
                // Mostly horizontal movement is not intercepted
                if (accumX > accumY) {
                    // result is still false, so a mostly horizontal move is not taken, and the
                    // edge logic below does not run for it.
                    return result;
                }
            }
            default:
                break;
        }

        // With over-scroll off, the view intercepts exactly as a plain ScrollView.
        if (!overScrollEnabled) {
            result = super.onInterceptTouchEvent(e);
        } else {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // At an edge, start recording from the down position
                    if (isAtEdge()) {
                        // Recording is armed here only when the gesture starts at an edge; a drag
                        // that starts mid-content is left to ScrollView.
                        recording = true;

                        lastY = (int) e.getY();

                        activePointerId = e.getPointerId(0);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // While recording, intercept once the finger moved more than 20
                    if (recording) {
                        // The gesture is taken only after more than 20 px of vertical travel from
                        // the down point, so taps still reach the children.
                        if (Math.abs(e.getY() - lastY) > 20) {
                            return true;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    if (recording) {
                        recording = false;
                    }
                    break;
                }
                default:
                    break;
            }
            // Outside the early return, ScrollView still decides whether to intercept.
            result = super.onInterceptTouchEvent(e);
        }
        return result;

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        // Remember that the content has scrolled while inertance was enabled
        if (useInertance && !overScrolled && scrollY != 0) {
            overScrolled = true;
        }
        // Hitting the vertical edge without a finger down moves the content by the fling speed and springs it back
        if (clampedY && !touching && overScrolled) {
            // The push uses the stored fraction of the fling speed and reset follows at once;
            // zeroing the speed limits the push to one per fling.
            contentWrapper.moveContent(0, flingVelocity);
            contentWrapper.reset();
            flingVelocity = 0;
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    }

    /**
     * Reports scroll changes to the listener while the content is not dragged
     */
    @SuppressLint("NewApi")
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null && dragOffset == 0) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(e);
        // A unit of 1 gives velocities in pixels per millisecond, the scale the 7.0 threshold on
        // release uses.
        velocityTracker.computeCurrentVelocity(1);

        touching = true;

        // touching stays true for every event except up and cancel.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            touchEnded = true;
            touching = false;
        } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchEnded = false;
        }

        if (!overScrollEnabled) {
            return super.onTouchEvent(e);
        }

        // Off the edges lastY is kept current. When the content reaches an edge mid-gesture, the
        // first drag step then starts from the real finger position.
        if (!isAtEdge()) {
            lastY = (int) e.getY();
            return super.onTouchEvent(e);
        }

        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = e.getPointerId(0);
                lastY = (int) e.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Track the movement of the active pointer
                if (recording) {
                    // -1 means the active pointer is not in this event, and the move is then
                    // ignored.
                    int pointerIndex = e.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        float currentY = e.getY(pointerIndex);
                        // Positive when the finger moves up and negative when it moves down, so a
                        // pull down at the top drives the offset negative.
                        int dY = (int) (lastY - currentY);
                        lastY = currentY;

                        // The offset is capped at 1200 px: movement further from zero is dropped,
                        // while movement back toward zero is kept.
                        if (Math.abs(dragOffset) >= 1200) {
                            if (dragOffset * dY > 0) {
                                dY = 0;
                            }
                        }
                        // Example: offset -10 with dY 15 would give +5. Instead of switching
                        // edges, the content is reset and the offset zeroed.
                        if (dragOffset * (dragOffset + dY) < 0) { // The offset would cross zero
                            contentWrapper.reset();
                            dragOffset = 0;
                            break;
                        }
                        if ((!isAtBottom() && dragOffset > 0) // No longer at the edge the offset belongs to
                                || (!isAtTop() && dragOffset < 0)) {
                            contentWrapper.reset();
                            dragOffset = 0;
                            break;
                        }

                        if (dragOffset * dY > 0) {
                            dY *= 1.0f;
                        }

                        // Damp the first move
                        if (dragOffset == 0) {
                            // The first step of a drag is halved and truncated toward zero: dY -15
                            // becomes -7.
                            dY *= 1.0f;
                            dY *= 0.5f;
                        }

                        // A first step that halves to 0 leaves nothing to apply.
                        if (dragOffset == 0 && dY == 0) {
                            break;
                        }
                        // Each step moves at most 20 px, so a fast swipe cannot jump the content.
                        if (Math.abs(dY) > 20) {
                            dY = dY > 0 ? 20 : -20;
                        }

                        dragOffset += dY;

                        // Pushing up at the top or pulling down at the bottom is ordinary
                        // scrolling, so the offset is dropped. Content that fits the view is at
                        // both edges and keeps either sign.
                        if (isAtTop() && (dragOffset > 0) && !isAtBottom()) {
                            dragOffset = 0;
                            break;
                        } else if (isAtBottom() && (dragOffset < 0) && !isAtTop()) {
                            dragOffset = 0;
                            break;
                        }
                        // Positive steps still change dragOffset but do not move the content. This
                        // covers a push at the bottom and a move back up during a header pull.
                        if (dY > 0) {
                            dY = 0;
                        }

                        contentWrapper.moveContent(0, dY);

                        // Update the background alpha while the header is pulled
                        if (dragOffset >= -overScrollTrigger) {
                            // Example: with trigger 600, offset -300 gives percent 0.5 and alpha
                            // 125; offset 0 gives 250 and offset -600 gives 0. Past the trigger no
                            // alpha is sent.
                            float percent = (dragOffset + overScrollTrigger) * 1.0f / overScrollTrigger;
                            float alpha = percent * 250;
                            if (overScrollListener != null) {
                                overScrollListener.getBackgroundAlpha(alpha);
                            }
                        }

                        // Consuming the move keeps ScrollView from scrolling during the edge drag.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A fast downward movement triggers the header callback
                if (velocityTracker.getYVelocity() > 7.0f && overScrollListener != null && isAtTop()
                        && dragOffset >= -overScrollTrigger) {
                    // A Y velocity above 7 px per ms is a fast downward flick, which fires the
                    // header even short of the trigger. The offset condition keeps this apart from
                    // the header case in checkScrollTrigger, so the header fires at most once per
                    // release.
                    overScrollListener.getBackgroundAlpha(0);
                    overScrollListener.headerScroll();
                }

                checkScrollTrigger();

                // While locked is true, the offset, recording flag and pointer survive the
                // release, and the content stays where it was moved.
                if (!locked) {
                    // Spring the content back
                    contentWrapper.reset();
                    if (overScrollListener != null) {
                        // 255 restores the background after a drag.
                        overScrollListener.getBackgroundAlpha(255);
                    }
                    dragOffset = 0;
                    recording = false;
                    activePointerId = -1;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger takes over the drag, and lastY restarts from it so there is no
                // jump.
                int pointerIndex = e.getActionIndex();
                lastY = (int) e.getY(pointerIndex);
                activePointerId = e.getPointerId(pointerIndex);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(e);
                // handlePointerUp may have switched the active pointer, so lastY is read again
                // from that pointer's current index.
                if (activePointerId != -1) {
                    lastY = (int) e.getY(e.findPointerIndex(activePointerId));
                }
                break;
            }
            default:
                break;
        }

        // Events not consumed above still reach ScrollView.
        return super.onTouchEvent(e);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    /**
     * Set whether a drag is being recorded
     */
    public void setIsRecord(boolean isRecord) {
        // Lets a caller arm or stop edge-drag tracking outside onInterceptTouchEvent.
        recording = isRecord;
    }

    /**
     * Whether control bounce
     */
    public void setOverScroll(boolean enabled) {
        overScrollEnabled = enabled;
    }

    public void setOverScrollTrigger(int trigger) {
        // Values below 30 are ignored and keep the current trigger. The trigger also scales the
        // alpha reported during a header pull.
        if (trigger >= 30) {
            overScrollTrigger = trigger;
        }
    }

    /**
     * Turns the scroller's own computeScroll on or off
     */
    public void setQuickScroll(boolean on) {
        quickScrollOff = !on;
    }

    public void setUseInertance(boolean enabled) {
        // Inertance must be on for onOverScrolled to set overScrolled and apply the fling push.
        useInertance = enabled;
    }

}
