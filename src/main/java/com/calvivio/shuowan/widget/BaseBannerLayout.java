/*
 * Hosts an auto-scrolling image carousel with a page indicator over it, generic in the bean type;
 * subclasses only supply the adapter. The order of calls matters. onFinishInflate finds the pager
 * and indicator and creates the bean list, and setImageRatio then builds the adapter over that
 * same list and attaches it. Only after that can setVideoNewsPaperBean fill the list, refresh the
 * adapter and start the carousel. Page changes move the indicator and are passed on as idle or
 * busy to the optional scroll listener.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.BaseBannerAdapter;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.view.BannerIndexIndicator;
import com.calvivio.shuowan.view.ViewPagerToImageCarousel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerLayout <T> extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction{

    private ViewPagerToImageCarousel mViewPager;
    private BannerIndexIndicator mBannerIndexIndicator;
    /**
     * The adapter gets this same list instance, so it sees each refill after notifyDataSetChanged.
     */
    private ArrayList<T> mBeans;
    private BaseBannerAdapter mAdapter;
    private int mIndicatorMarginRight;
    private ViewPagerToImageCarousel.OnScrollStateListener mOnScrollStateListener;

    public BaseBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap in pixels between the indicator and the right edge, 8dp converted for the screen
        // density.
        mIndicatorMarginRight = DisplayUtils.dip2px(context, 8);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(this);
    }

    private void initView(View rootView) {
        mViewPager = (ViewPagerToImageCarousel) rootView.findViewById(R.id.fragment_game_top_viewpager);
        mBannerIndexIndicator = (BannerIndexIndicator) findViewById(R.id.fragment_game_top_indicator);

        mBeans = new ArrayList<T>();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View indicator = getChildAt(1);
        indicator.layout(getMeasuredWidth() - indicator.getMeasuredWidth() - mIndicatorMarginRight, getMeasuredHeight() - indicator.getMeasuredHeight() - DisplayUtils.dip2px(getContext(), 6),
                getMeasuredWidth() - mIndicatorMarginRight, getMeasuredHeight() - DisplayUtils.dip2px(getContext(), 6));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (i != 1)
                height += child.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void updateByPageSelection(int position) {
        // The early return keeps the modulo below from dividing by zero.
        if (mBeans.isEmpty()) {
            return;
        }

        // Folds the pager index back into the bean range; for example page 7 with 5 beans gives 2.
        int newPos = position % mBeans.size();
    }

    public void stopCarousel() {
        if (mViewPager != null) {
            mViewPager.stopCarousel();
        }
    }

    public void startCarousel() {
        if (mViewPager != null) {
            mViewPager.startCarousel();
        }
    }

    /**
     * Needs setImageRatio to have run first, since mAdapter is created there. The beans are copied
     * into the list the adapter already holds, then the indicator is rebuilt for the new count.
     */
    public void setVideoNewsPaperBean(List<T> beans) {
        mBeans.clear();
        mBeans.addAll(beans);

        mAdapter.notifyDataSetChanged();

        mBannerIndexIndicator.setIndicator(mBeans.size(), 7,5);

        updateByPageSelection(0);
        startCarousel();
    }

    public abstract BaseBannerAdapter getBannerAdapter(Context context,ArrayList<T> beans,int imgProportionX,int imgProportionY);

    /**
     * Each call builds a new adapter and replaces the pager's change listener; x and y are given
     * to both the adapter and the pager as the image proportion.
     */
    public void setImageRatio(int x,int y){
        mAdapter = getBannerAdapter(getContext(),mBeans,x,y);
        if (mViewPager != null) {
            mViewPager.setAdapter(mAdapter);
            mViewPager.setProportionXY(x,y);

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    updateByPageSelection(position);
                    // The indicator gets the raw pager position, not the folded index.
                    mBannerIndexIndicator.setCurrentIndex(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int scrollState) {
                    if (mOnScrollStateListener == null)
                        return;
                    // The listener receives true once scrolling has settled to idle, and false
                    // while a drag or settle is under way.
                    mOnScrollStateListener.onScrollStateChange(scrollState == ViewPagerToImageCarousel.SCROLL_STATE_IDLE);
                }
            });
        }
        updateByPageSelection(0);
    }

    @Override
    public void onActivityDestory() {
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

    public void setOnScrollStateListener(ViewPagerToImageCarousel.OnScrollStateListener onScrollStateListener){
        mOnScrollStateListener=onScrollStateListener;
    }
}
