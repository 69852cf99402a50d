/*
 * Draws a stroked ring, a centred label and a progress arc over the ring, all sized from the view
 * width. The label is showText when it is set and non-empty, otherwise the integer percent of
 * progress over max. Colours, sizes, label and max come from the CircleCustomProgress styleable
 * attributes and can be changed by setters; of the setters, only setProgress asks for a redraw.
 * Progress and max are read and written through methods that share the instance lock.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;

/**
 * 自定义环形进度条带文字
 */
public class CircleCustomProgress extends View implements ExitActivityObserver.ExitActivityObserverAction {
    /**
     * 画笔对象
     */
    private Paint mPaint;

    /**
     * 圆环的颜色
     */
    private int mRoundColor;

    /**
     * 圆环进度条的颜色
     */
    private int mRoundProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int mTextColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float mTextSize;

    /**
     * 圆环的宽度
     */
    private float mRoundWidth;

    /**
     * 最大进度
     */
    private int mMax;

    /**
     * 当前进度
     */
    private int mProgress;

    /**
     * 中间显示的文字，为空时显示进度百分比
     */
    private String showText;

    /**
     * Arc bounds, refilled on each draw instead of allocated there.
     */
    private RectF oval = new RectF();

    /**
     * Receives the text bounds measured in onDraw.
     */
    private Rect mRect = new Rect();

    /**
     * Chains down with null attrs and style 0, so every value takes the default read in the last
     * constructor.
     */
    public CircleCustomProgress(Context context) {
        this(context, null);
    }

    public CircleCustomProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCustomProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();

        // Defaults are red ring, green progress, green text, 15px text, 5px ring and max 100.
        // showText is null when absent.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleCustomProgress);

        // 获取自定义属性和默认值
        mRoundColor = mTypedArray.getColor(R.styleable.CircleCustomProgress_roundColor, Color.RED);
        mRoundProgressColor = mTypedArray.getColor(R.styleable.CircleCustomProgress_roundProgressColor, Color.GREEN);
        mTextColor = mTypedArray.getColor(R.styleable.CircleCustomProgress_textColor, Color.GREEN);
        mTextSize = mTypedArray.getDimension(R.styleable.CircleCustomProgress_textSize, 15);
        mRoundWidth = mTypedArray.getDimension(R.styleable.CircleCustomProgress_roundWidth, 5);
        showText = mTypedArray.getString(R.styleable.CircleCustomProgress_labelText);
        mMax = mTypedArray.getInteger(R.styleable.CircleCustomProgress_max, 100);
        mTypedArray.recycle();
    }

    public int getCricleColor() {
        return mRoundColor;
    }

    public int getCricleProgressColor() {
        return mRoundProgressColor;
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public float getRoundWidth() {
        return mRoundWidth;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    @Override
    public void onActivityDestory() {
        this.mPaint = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both centre coordinates come from the width, so the ring fills a square of the view's
        // width from its top-left. Width 100 and ring width 10 give centre 50 and radius 45, and
        // the stroke's outer edge reaches 50.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - mRoundWidth / 2); // 圆环的半径
        mPaint.setColor(mRoundColor); // 设置圆环的颜色
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mPaint.setStrokeWidth(mRoundWidth); // 设置圆环的宽度
        mPaint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, mPaint); // 画出圆环

        /**
         * 画进度百分比
         */
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // Progress 37 of max 80 gives 0.4625 * 100 = 46.25, cut to 46%. With max 0 and progress 0,
        // the float division gives NaN, which the int cast turns into 0.
        int percent = (int) (((float) mProgress / (float) mMax) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        if (TextUtils.isEmpty(showText)) {
            float textWidth = mPaint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            mPaint.getTextBounds(percent + "%", 0, (percent + "%").length(), mRect);
            // The baseline goes half the text height below the centre so the glyphs sit about the
            // middle; a 20px-high label at centre 50 gets baseline 60.
            canvas.drawText(percent + "%", centre - textWidth / 2, (mRect.height() / 2) + centre, mPaint); // 画出进度百分比
        } else {
            float textWidth = mPaint.measureText(showText); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            mPaint.getTextBounds(showText, 0, showText.length(), mRect);
            canvas.drawText(showText, centre - textWidth / 2, (mRect.height() / 2) + centre, mPaint); // 画出中间文字
        }
        mPaint.getFontMetrics();
        /**
         * 画圆弧 ，画圆环的进度
         */

        mPaint.setStrokeWidth(mRoundWidth); // 设置圆环的宽度
        mPaint.setColor(mRoundProgressColor); // 设置进度的颜色
        // The oval is the ring's own circle, so the arc is stroked exactly over the ring.
        oval.left = centre - radius; // 用于定义的圆弧的形状和大小的界限
        oval.top = centre - radius; // 用于定义的圆弧的形状和大小的界限
        oval.right = centre + radius; // 用于定义的圆弧的形状和大小的界限
        oval.bottom = centre + radius; // 用于定义的圆弧的形状和大小的界限
        mPaint.setStyle(Paint.Style.STROKE);
        if (mMax > 0) {
            // The guard keeps the integer division from dividing by zero; 37 of 80 sweeps 13320 /
            // 80 = 166 degrees clockwise from the top, at -90.
            canvas.drawArc(oval, -90, 360 * mProgress / mMax, false, mPaint); // 根据进度画圆弧
        }
    }


    public void setCricleColor(int cricleColor) {
        // Only stores the colour; it shows at the next redraw, as with the other plain setters.
        mRoundColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        mRoundProgressColor = cricleProgressColor;
    }

    public synchronized void setMax(int max) {
        // Max 0 is allowed and draws no arc; a lower max does not clamp the stored progress.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.mMax = max;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Progress above max is clamped, so 150 with max 100 stores 100; negatives throw instead.
        // postInvalidate lets this run off the UI thread.
        if (progress > mMax) {
            progress = mMax;
        }
        if (progress <= mMax) {
            this.mProgress = progress;
            postInvalidate();
        }
    }

    public void setRoundWidth(float roundWidth) {
        mRoundWidth = roundWidth;
    }

    public void setShowText(String show) {
        showText = show;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }
}
