/*
 * Hosts an ad banner pager, filled from a list of AdBean, and sizes itself from its children's
 * heights. After inflation, onFinishInflate builds the adapter over a list the layout owns and
 * wires the pager's page and scroll callbacks. setVideoNewsPaperBean later refills that same list
 * and notifies the adapter. Scroll state reaches an optional listener as idle or not idle, and
 * startCarousel and stopCarousel forward to the pager. The exit observer callback tears everything
 * down, after which setVideoNewsPaperBean can no longer be called.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdBannerAdapter;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.view.ViewPagerToImageCarousel;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel container. It registers with ExitActivityObserver on construction, so its
 * pager, adapter and list are released when the activity is destroyed.
 */
public class BannerLayout extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private ViewPagerToImageCarousel mViewPager;
    private AdBannerAdapter mAdapter;
    private ArrayList<AdBean> mBeans;
    private ViewPagerToImageCarousel.OnScrollStateListener mOnScrollStateListener;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    private void initView(View view) {
        // The pager may be absent from the inflated children. The adapter and list are still
        // created, so setVideoNewsPaperBean works without a pager.
        mViewPager = (ViewPagerToImageCarousel)
                view.findViewById(R.id.fragment_game_top_viewpager);
        mBeans = new ArrayList<>();
        // Images keep the banner's 9:4 width to height.
        mAdapter = new AdBannerAdapter(getContext(), mBeans, 9, 4);

        if (mViewPager != null) {
            mViewPager.setAdapter(mAdapter);

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    updateByPageSelection(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (mOnScrollStateListener != null) {
                        // Reports true only in the idle state; dragging and settling both report
                        // false.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            mOnScrollStateListener.onScrollStateChange(true);
                        } else {
                            mOnScrollStateListener.onScrollStateChange(false);
                        }
                    }
                }
            });
        }
        updateByPageSelection(0);
    }

    private void updateByPageSelection(int position) {
        if (!mBeans.isEmpty()) {
            position = position % mBeans.size();
        }
    }

    @Override
    public void onActivityDestory() {
        // Listeners and child views are detached from the pager before the reference is dropped,
        // and the adapter then frees its resources through releaseRes.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }

        if (mAdapter != null) {
            mAdapter.releaseRes();

            mAdapter = null;
        }

        if (mBeans != null) {
            mBeans.clear();
            mBeans = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // the second child does not add to the total height
            if (i == 1) {
                continue;
            }
            // Example: children of 480, 40 and 60 px give 480 + 60 = 540 px.
            maxHeight += child.getMeasuredHeight();
        }
        // The sum is passed as an EXACTLY spec, so the layout's height does not depend on the
        // height mode the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    public void setOnScrollStateListener(ViewPagerToImageCarousel.OnScrollStateListener onScrollStateListener) {
        this.mOnScrollStateListener = onScrollStateListener;
    }

    /**
     * Refills the list instance handed to the adapter in initView, then notifies it. This must run
     * after inflation and before the activity is destroyed, because mBeans is null otherwise. A
     * null argument makes addAll throw NullPointerException.
     */
    public void setVideoNewsPaperBean(List<AdBean> beans) {
        mBeans.clear();
        mBeans.addAll(beans);
        mAdapter.notifyDataSetChanged();
        updateByPageSelection(0);
    }

    public void startCarousel() {
        if (mViewPager != null) {
            mViewPager.startCarousel();
        }
    }

    public void stopCarousel() {
        if (mViewPager != null) {
            mViewPager.stopCarousel();
        }
    }
}
