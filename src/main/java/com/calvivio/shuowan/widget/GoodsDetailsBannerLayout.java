/*
 * Hosts an image carousel for a goods-detail page. After inflation it finds the carousel pager
 * among its own children, passes it a 72:35 proportion and binds an adapter to a list of image URL
 * strings. setVideoNewsPaperBean refills that same list in place and notifies the adapter. The
 * pager's scroll-state changes are forwarded to an optional listener as idle or not idle, and
 * start and stop requests are passed through to the pager. Registration with ExitActivityObserver
 * lets onActivityDestory release the pager, adapter and list when the activity exits.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GoodsDetailsBannerAdapter;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.view.ViewPagerToImageCarousel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情轮播
 */

public class GoodsDetailsBannerLayout extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {
    /**
     * The list instance created in initView is the one handed to the adapter, so after that it
     * must be changed in place and never reassigned.
     */
    private List<String> mBeans = new ArrayList<>();
    private ViewPagerToImageCarousel mViewPager;
    private GoodsDetailsBannerAdapter mAdapter;
    /**
     * Stays null until setOnScrollStateListener is called; until then scroll-state changes are
     * dropped.
     */
    private ViewPagerToImageCarousel.OnScrollStateListener mOnScrollStateListener;

    public GoodsDetailsBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered at construction so onActivityDestory can free the pager, adapter and list
        // later.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    private void initView(RelativeLayout layout) {
        mViewPager = (ViewPagerToImageCarousel) layout.findViewById(R.id.fragment_game_top_viewpager);
        mViewPager.setProportionXY(72,35);
        // A fresh list is made before the adapter is built, so the adapter and this layout share
        // this exact instance.
        mBeans = new ArrayList<>();
        mAdapter = new GoodsDetailsBannerAdapter(getContext(), mBeans);

        if (mViewPager != null) {
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                    if (mOnScrollStateListener == null) {
                        return;
                    }
                    // Only SCROLL_STATE_IDLE reports true; dragging and settling both report
                    // false, so the listener gets true only once the pager has come to rest.
                    if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                        mOnScrollStateListener.onScrollStateChange(true);
                    } else {
                        mOnScrollStateListener.onScrollStateChange(false);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateByPageSelection(position);

                }
            });
        }
        updateByPageSelection(0);
    }

    private void updateByPageSelection(int position) {
        if (mBeans.isEmpty()) {
            return;
        }
        // Wraps the pager position into the item range, e.g. position 7 with 3 images gives 1; the
        // empty check above keeps the modulo from dividing by zero.
        position = position % mBeans.size();
    }

    @Override
    public void onActivityDestory() {
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            // Detaching the page listener drops the anonymous listener's reference back to this
            // layout.
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }

        if (mAdapter != null) {
            mAdapter.releaseRes();
            mAdapter = null;
        }
        if (mBeans != null) {
            mBeans.clear();
            // Once the list is null, setVideoNewsPaperBean and updateByPageSelection throw
            // NullPointerException, so neither may be called after destruction.
            mBeans = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView has to wait for inflation because the pager is looked up by id among this
        // layout's children.
        initView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured, but the height of the child at index 1 is left out of the
        // total, and that total is then forced as an exact height; e.g. children of 200, 40 and 30
        // px give 230 px. The width spec is passed through unchanged.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int h = child.getMeasuredHeight();
            if (i != 1) {
                height += h;
            }
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setOnScrollStateListener(ViewPagerToImageCarousel.OnScrollStateListener listener) {
        this.mOnScrollStateListener = listener;
    }

    public void setVideoNewsPaperBean(List<String> bean) {
        // Copies into the existing list instead of replacing it, because the adapter holds this
        // instance; bean must not be null, since addAll on a null collection throws.
        mBeans.clear();
        mBeans.addAll(bean);
        mAdapter.notifyDataSetChanged();
        updateByPageSelection(0);
    }

    public void startCarousel() {
        // After onActivityDestory the pager is null, so both start and stop quietly do nothing.
        if(mViewPager != null) {
            mViewPager.startCarousel();
        }
    }

    /**
     * 停止轮转
     */
    public void stopCarousel() {
        if(mViewPager != null) {
            mViewPager.stopCarousel();
        }
    }
}
