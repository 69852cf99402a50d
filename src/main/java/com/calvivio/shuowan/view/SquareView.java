package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 七巧板分类中的正方形块：填色，图标和分类名画在中间，点击整块进入分类。
 */
public class SquareView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private OnClickListener mOnViewClickListener;

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setOnViewClickListener(OnClickListener listener) {
        mOnViewClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xffffca28);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int size = Math.min(getWidth(), getHeight()) / 4;
        Drawable icon = getDrawable();
        if (icon != null) {
            icon.setBounds((int) cx - size / 2, (int) cy - size, (int) cx + size / 2, (int) cy);
            icon.draw(canvas);
        }
        mPaint.setColor(0xff333333);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(size / 2f);
        canvas.drawText(mText, cx, cy + mPaint.getTextSize() * 1.2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mOnViewClickListener != null) {
            mOnViewClickListener.onClick(this);
        }
        return true;
    }
}
