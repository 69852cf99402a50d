/*
 * Acts as a floating tab bar that appears only after the app bar has scrolled past the banner
 * height minus the title height. It sizes its tab views once, from the first tab's measured
 * height. Subclasses register tab views with addTabView and then call initViewData.
 * onFinishInflate computes the scroll threshold, and onAppBarScroll compares each offset against
 * it, using mScrollUp to decide visibility while the offset stays past the threshold.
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

public class FloatingTabBaseLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction, ScrollControllerView.OnAppBarScrollListener {
    private List<View> mTabViews = new ArrayList<>();
    private float mMaxOffset;
    private boolean mIsTabOnTop;
    private float mTabMaxHeight;
    private float mBannerHeight;
    private float mTitleHeight;
    private boolean mScrollUp;

    public FloatingTabBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public FloatingTabBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onActivityDestory() {

    }

    protected void addTabView(View view) {
        if (view != null && !mTabViews.contains(view)) {
            mTabViews.add(view);
        }
    }

    protected void initViewData() {
        // Requires at least one tab view, since index 0 is read without a check. The listener
        // stays registered, but the mTabMaxHeight check applies sizing only on the first layout
        // with a nonzero height. All tabs share one LayoutParams object; for example, a height of
        // 100 px gives 70 × 70 px.
        mTabViews.get(0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTabMaxHeight == 0) {
                    mTabMaxHeight = mTabViews.get(0).getMeasuredHeight();
                    LinearLayout.LayoutParams params = (LayoutParams) mTabViews.get(0).getLayoutParams();
                    params.width = (int) (mTabMaxHeight / Math.sqrt(2));
                    params.height = (int) (mTabMaxHeight / Math.sqrt(2));

                    for (int i = 0; i < mTabViews.size(); i++) {
                        mTabViews.get(i).setLayoutParams(params);
                    }
                }
            }
        });
    }

    public boolean isTopAtTop() {
        return mIsTabOnTop;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitleHeight = DisplayUtils.dip2px(getContext(), 50);
        // Example: a 1080 px wide screen gives a 480 px banner, and with a 150 px title,
        // mMaxOffset is 330.
        mBannerHeight = (CommonHelper.getScreenWidth(getContext()) * 4) / 9.0f;

        mMaxOffset = mBannerHeight - mTitleHeight;
    }

    @Override
    public void onAppBarScroll(float offset) {
        // Past the threshold, the first crossing shows the bar. While the offset stays past it,
        // the bar hides on scroll up and shows otherwise. Below the threshold it is always hidden.
        if (Math.abs(offset) >= mMaxOffset) {
            if (mIsTabOnTop) {
                if (mScrollUp) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            } else {
                setVisibility(VISIBLE);
            }
            mIsTabOnTop = true;
        } else {
            setVisibility(GONE);
            mIsTabOnTop = false;
        }
    }

    public void setScrollUp(boolean scrollUp) {
        mScrollUp = scrollUp;
    }
}
