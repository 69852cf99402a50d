/*
 * Scales a set of header tab views in step with app bar scrolling, using the first tab's measured
 * height as the full size. Subclasses register tabs with addTabView and then call initViewDate.
 * initViewDate returns null when no tab was added; otherwise it records the full height on the
 * first nonzero layout and returns the inner scroll listener. onFinishInflate computes the scroll
 * distance from the banner and title heights, and the inner listener maps each offset to a new tab
 * size.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HeaderBaseTabLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction, ScrollControllerView.OnAppBarScrollListener {
    private List<View>  mTabViews = new ArrayList<>();
    private float mMaxOffset;
    private float mTabMaxHeight;
    private float mTabMiniHeight;
    private float mBannerHeight;
    private float mTitleHeight;

    public HeaderBaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void addTabView(View view) {
        if (view != null && !mTabViews.contains(view)) {
            mTabViews.add(view);
        }
    }

    public ScrollControllerView.OnAppBarScrollListener getOnAppBarScrollListener() {
        return mOnAppBarScrollListener;
    }

    protected ScrollControllerView.OnAppBarScrollListener initViewDate() {
        if (mTabViews.size() == 0) {
            return null;
        }

        mTabViews.get(0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTabMaxHeight == 0) {
                    mTabMaxHeight = mTabViews.get(0).getMeasuredHeight();
                    mTabMiniHeight = mTabMaxHeight / 3;
                }
            }
        });

        return mOnAppBarScrollListener;
    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitleHeight = DisplayUtils.dip2px(getContext(), 50);
        mBannerHeight = (CommonHelper.getScreenWidth(getContext()) * 4) / 9.0f;

        mMaxOffset = mBannerHeight - mTitleHeight;
    }

    @Override
    public void onAppBarScroll(float offset) {

    }

    /**
     * The class's own onAppBarScroll does nothing; resizing happens only through this listener,
     * and only after a nonzero height was measured. changeSize scales linearly: with a 120 px tab
     * and mMaxOffset 330, an offset of -330 gives -60 and 60 × 60 px tabs, while 0 keeps them at
     * 120 × 120 px. One LayoutParams object is shared by all tabs.
     */
    private ScrollControllerView.OnAppBarScrollListener mOnAppBarScrollListener = new ScrollControllerView.OnAppBarScrollListener() {
        @Override
        public void onAppBarScroll(float offset) {
            if (mTabMaxHeight > 0) {
                float changeSize = mTabMaxHeight / 2 / mMaxOffset * offset;
                float width = mTabMaxHeight + changeSize;
                LayoutParams params = (LayoutParams) mTabViews.get(0).getLayoutParams();
                params.width = (int) width;
                params.height = (int) width;

                for (int i = 0; i < mTabViews.size(); i++) {
                    mTabViews.get(i).setLayoutParams(params);
                }
            }
        }
    };
}
