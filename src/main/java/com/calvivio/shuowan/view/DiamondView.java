package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 七巧板分类中的平行四边形块：斜边 45 度，填色，图标和分类名画在中间，只有点在图形内才算点击。
 * Mode 0 leans right (top edge starts at the left, bottom edge ends at the right); any other mode
 * leans left.
 */
public class DiamondView extends ImageView {

    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private String mText = "";
    private OnClickListener mOnViewClickListener;

    public DiamondView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        mMode = mode;
        buildPath(getWidth(), getHeight());
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setOnViewClickListener(OnClickListener listener) {
        mOnViewClickListener = listener;
    }

    /**
     * x offset of the slanted left edge at height y
     */
    private float leftEdge(float y) {
        return mMode == 0 ? y : getHeight() - y;
    }

    private void buildPath(float w, float h) {
        mPath.reset();
        if (mMode == 0) {
            mPath.moveTo(0, 0);
            mPath.lineTo(w - h, 0);
            mPath.lineTo(w, h);
            mPath.lineTo(h, h);
        } else {
            mPath.moveTo(h, 0);
            mPath.lineTo(w, 0);
            mPath.lineTo(w - h, h);
            mPath.lineTo(0, h);
        }
        mPath.close();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPath(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mPath);
        canvas.drawColor(0xff5c6bc0);
        canvas.restore();

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int size = Math.min(getWidth(), getHeight()) / 3;
        Drawable icon = getDrawable();
        if (icon != null) {
            icon.setBounds((int) cx - size / 2, (int) cy - size, (int) cx + size / 2, (int) cy);
            icon.draw(canvas);
        }
        mPaint.setColor(0xffffffff);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(size / 2f);
        canvas.drawText(mText, cx, cy + mPaint.getTextSize() * 1.2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - leftEdge(event.getY());
        // Every row of the shape is as wide as the box less its height.
        if (x < 0 || x > getWidth() - getHeight()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mOnViewClickListener != null) {
            mOnViewClickListener.onClick(this);
        }
        return true;
    }
}
