package com.calvivio.shuowan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off by a {@link setOnViewPagerScrollAction}. Pages can
 * still be changed with setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    private setOnViewPagerScrollAction mScrollAction;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerScrollAction(setOnViewPagerScrollAction action) {
        mScrollAction = action;
    }

    private boolean unAbleScroll() {
        return mScrollAction != null && mScrollAction.unAbleScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets touches reach the pages' own views.
        if (unAbleScroll()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (unAbleScroll()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public interface setOnViewPagerScrollAction {
        /**
         * @return true while swiping between pages is not allowed
         */
        boolean unAbleScroll();
    }
}
