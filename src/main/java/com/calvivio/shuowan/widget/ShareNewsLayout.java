/*
 * Row for a shared message whose inner item slides sideways to reveal a clear button.
 * onFinishInflate caches both views and sets a 42 dp slide distance. open and close set the item's
 * scroll with no animation. openAnimation over 300 ms and closeAnimation over 150 ms animate the
 * scroll and set the button's scale and alpha to the same fraction.
 */
package com.calvivio.shuowan.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;

/**
 * @ClassName: ShareNewsLayout
 * @Description: 分享的消息item布局
 */
public class ShareNewsLayout extends RelativeLayout {
    public ShareNewsLayout(Context context) {
        super(context);
    }

    public ShareNewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private RelativeLayout mShareNewsItem;//itemVIew
    private ImageView mClearView;//清空

    /**
     * Stored in pixels after setOffset converts from dp.
     */
    private int mOffset;//点击事件偏移量

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mClearView = (ImageView) findViewById(R.id.item_my_share_news_clear);
        mShareNewsItem = (RelativeLayout) findViewById(R.id.item_my_share_news_rl_view);
        // Example: 42 dp at density 1.5 is 63.5, truncated to 63 px.
        setOffset(42);
    }

    /**
     * 设置清空按钮
     *
     * @param alpha
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void doAnimationSet(int scrollX, float alpha) {
        // Each frame sets the button visible, so a finished close animation leaves it VISIBLE at
        // alpha and scale 0.
        mClearView.setVisibility(View.VISIBLE);
        // Negative scroll x moves the item's content to the right.
        mShareNewsItem.scrollTo(scrollX, 0);
        mClearView.setScaleX(alpha);
        mClearView.setScaleY(alpha);
        mClearView.setAlpha(alpha);
    }
    /***
     * 拉开右边
     */
    public void open() {
        // Jumps straight to the open position; the clear button is left as it was.
        mShareNewsItem.scrollTo(-mOffset, 0);
    }
    /**
     * 关闭
     */
    public void close() {
        mShareNewsItem.scrollTo(0, 0);
    }
    /**
     * @Title: openAnimation
     * @Description: 拉开 点击事件动画
     */
    public void openAnimation() {
        ValueAnimator valueAnimator = new ValueAnimator();
        // The 0 to 1 range sets timing only; each frame reads the animated fraction.
        valueAnimator.setIntValues(0, 1);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float dx = animator.getAnimatedFraction();
                // With mOffset 63 px, fraction 0.5 gives (int) -31.5 = -31 scroll and the button
                // at half size and alpha.
                int offset = (int) (-mOffset * dx);
                doAnimationSet(offset,dx);
            }
        });
        valueAnimator.start();
    }
    /**
     * @Title: closeAnimation
     * @Description: 关闭 点击事件动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeAnimation() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(0, 1);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Reverses the open frames, ending with scroll 0 and a fully shrunk, transparent
                // button after 150 ms.
                float dx = 1 - animator.getAnimatedFraction();
                int offset = (int) (-mOffset * dx);
                doAnimationSet(offset, dx);
            }
        });
        valueAnimator.start();
    }
    /**
     * @Title: setOffset
     * @Description: 设置偏移量
     */
    public void setOffset(int offset) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel before the value is stored.
        mOffset = (int)(offset*density+0.5f);
    }

}
