/*
 * Draws a horizontal row of filled circles, one per indicator, with the circle at the current
 * index in the selected colour. onMeasure sizes the view to fit the row plus padding and stores
 * the vertical centre cy, which onDraw reads, while onDraw works out each horizontal centre
 * itself. The setters change count, sizes or colours and request both a new layout and a redraw.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.DisplayUtils;

public class BannerIndexIndicator extends View {

    private int mIndicatorColor = getResources().getColor(R.color.white);// 默认指示器颜色
    private int mIndicatorSelectedColor = getResources().getColor(R.color.lvse40bf26);// 当前选中的指示器颜色
    private int mIndicatorSize;// 指示器大小
    private int mIndicatorMargin;// 指示器间距
    private int mIndicatorCount = 3;// 指示器个数

    private int mCurrentIndex;// 当前选中的指示点
    private Paint mPaint;

    /**
     * cy is written only by onMeasure, as half the measured height including padding; cx is
     * recomputed for each circle in onDraw.
     */
    float cx = 0, cy = 0;

    public BannerIndexIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Sizes are kept in pixels, converted from dp here and in the setters.
        mIndicatorSize = DisplayUtils.dip2px(context, 10);
        mIndicatorMargin = DisplayUtils.dip2px(context, 10);

        setBackgroundResource(R.drawable.banner_index_indicator_bg);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        cx = 0;
        for (int i = 0; i < mIndicatorCount; i++) {
            // Each step adds one diameter and one margin; with padding 0, size 30px and margin
            // 30px, circle 2 is centred at 0 + 60 * 2 + 15 = 135.
            cx = getPaddingLeft() + (mIndicatorSize + mIndicatorMargin) * i + mIndicatorSize / 2.0f;
            mPaint.setColor(i == mCurrentIndex ? mIndicatorSelectedColor : mIndicatorColor);
            canvas.drawCircle(cx, cy, mIndicatorSize / 2.0f, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the parent cannot shrink the view; for 3 circles of
        // 30px with 30px margins the width is 90 + 60 = 150 plus padding.
        int width = getPaddingLeft() + getPaddingRight() + (mIndicatorSize * mIndicatorCount) + (mIndicatorMargin * (mIndicatorCount - 1));
        int height = getPaddingTop() + getPaddingBottom() + mIndicatorSize;

        cy = height / 2.0f;

        setMeasuredDimension(width, height);
    }

    /**
     * 设置选中的下标，超出个数时取余，负数忽略
     */
    public void setCurrentIndex(int index) {
        // An index past the end wraps: with 3 circles, 4 selects 1. A negative index changes
        // nothing. The count must be positive here, since with 0 the modulo below throws
        // ArithmeticException.
        if (index >= 0 && index < mIndicatorCount) {
            mCurrentIndex = index;
            postInvalidate();
        } else if (index >= mIndicatorCount) {
            mCurrentIndex = index % mIndicatorCount;
            postInvalidate();
        }
    }

    /**
     * 设置指示器个数、大小及间距
     *
     * @param indicatorCount  指示器数量
     * @param indicatorSize   大小
     * @param indicatorMargin 间距
     */
    public void setIndicator(int indicatorCount, float indicatorSize, float indicatorMargin) {
        // requestLayout remeasures, so the width and cy follow the new count and size.
        mIndicatorCount = indicatorCount;
        mIndicatorSize = DisplayUtils.dip2px(getContext(), indicatorSize);
        mIndicatorMargin = DisplayUtils.dip2px(getContext(), indicatorMargin);
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置指示器颜色，大小及间距
     *
     * @param indicatorColor    指示器颜色
     * @param indicatorSelectedColor 被选中的指示器颜色
     * @param indicatorCount    指示器数量
     * @param indicatorSize     指示器大小
     * @param indicatorMargin   指示器间距
     */
    public void setIndicator(int indicatorColor, int indicatorSelectedColor, int indicatorCount, float indicatorSize, float indicatorMargin) {
        // The current index is kept, so if it lies beyond a smaller new count no circle is drawn
        // selected.
        mIndicatorColor = indicatorColor;
        mIndicatorCount = indicatorCount;
        mIndicatorSelectedColor = indicatorSelectedColor;
        mIndicatorSize = DisplayUtils.dip2px(getContext(), indicatorSize);
        mIndicatorMargin = DisplayUtils.dip2px(getContext(), indicatorMargin);
        requestLayout();
        postInvalidate();
    }
}
