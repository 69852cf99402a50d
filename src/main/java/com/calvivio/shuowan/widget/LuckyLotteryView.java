package com.calvivio.shuowan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 抽奖转盘：8 个奖品格（1 到 8，从正上方顺时针），中间是“抽奖”按钮，指针转动后停在抽中的格子上。
 * A tap on the centre calls onStartClick. setSelectedIndex(index) spins the pointer five turns and
 * stops it on slot index; then drawing ends and onDrawEnd(index) is called.
 */
public class LuckyLotteryView extends View {

    private static final int SLOT_COUNT = 8;
    private static final int[] SLOT_COLORS = {0xffffd54f, 0xffff8a65};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mPointer = new Path();
    /** Pointer angle in degrees, clockwise from straight up. */
    private float mPointerAngle;
    private boolean mDrawing;
    private OnLuckyLotteryStateChangeListener mListener;

    public LuckyLotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawing() {
        return mDrawing;
    }

    public void setDrawing(boolean drawing) {
        mDrawing = drawing;
        invalidate();
    }

    public void setOnLuckyLotteryStateChangeListener(OnLuckyLotteryStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * 转到抽中的格子
     *
     * @param index slot 1 to 8, as sent by the server
     */
    public void setSelectedIndex(final int index) {
        float start = mPointerAngle % 360;
        float end = 360 * 5 + (index - 1) * 360f / SLOT_COUNT;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPointerAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setDrawing(false);
                if (mListener != null) {
                    mListener.onDrawEnd(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, as wide as it is allowed to be.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    private float centerRadius() {
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.95f;
        float sweep = 360f / SLOT_COUNT;

        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(radius / 6);
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Slot i + 1 is centred at i * sweep degrees clockwise from the top; Canvas angles
            // start at three o'clock, hence the -90.
            mPaint.setColor(SLOT_COLORS[i % 2]);
            canvas.drawArc(mRect, i * sweep - 90 - sweep / 2, sweep, true, mPaint);
            double angle = Math.toRadians(i * sweep - 90);
            mPaint.setColor(0xff333333);
            canvas.drawText(String.valueOf(i + 1), cx + (float) Math.cos(angle) * radius * 0.7f,
                    cy + (float) Math.sin(angle) * radius * 0.7f + mPaint.getTextSize() / 3, mPaint);
        }

        // Pointer
        float inner = centerRadius();
        canvas.save();
        canvas.rotate(mPointerAngle, cx, cy);
        mPointer.reset();
        mPointer.moveTo(cx, cy - inner * 2);
        mPointer.lineTo(cx - inner / 2, cy);
        mPointer.lineTo(cx + inner / 2, cy);
        mPointer.close();
        mPaint.setColor(0xffd32f2f);
        canvas.drawPath(mPointer, mPaint);
        canvas.restore();

        // Start button
        mPaint.setColor(mDrawing ? 0xff9e9e9e : 0xffd32f2f);
        canvas.drawCircle(cx, cy, inner, mPaint);
        mPaint.setColor(0xffffffff);
        mPaint.setTextSize(inner / 2);
        canvas.drawText("抽奖", cx, cy + mPaint.getTextSize() / 3, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        boolean inButton = dx * dx + dy * dy <= centerRadius() * centerRadius();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return inButton;
            case MotionEvent.ACTION_UP:
                if (inButton) {
                    performClick();
                }
                return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mListener != null) {
            mListener.onStartClick();
        }
        return true;
    }

    public interface OnLuckyLotteryStateChangeListener {
        /**
         * 点击了抽奖按钮
         */
        void onStartClick();

        /**
         * 转盘停下
         *
         * @param result the slot passed to setSelectedIndex
         */
        void onDrawEnd(int result);
    }
}
