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
 * 七巧板分类中的三角形块：三角形内填色，图标和分类名画在三角形里，只有点在三角形内才算点击。
 * The mode picks the triangle within the view's box: 0 top-left, 1 and 5 bottom-right, 2 top-right,
 * 3 pointing right, 4 bottom-left (the right angle's corner, except for 3).
 */
public class TriangleView extends ImageView {

    private static final int[] COLORS = {0xff42a5f5, 0xff66bb6a, 0xffffa726, 0xffab47bc, 0xffef5350, 0xff26a69a};

    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private String mText = "";
    private OnClickListener mOnViewClickListener;

    public TriangleView(Context context, AttributeSet attrs) {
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

    private void buildPath(float w, float h) {
        mPath.reset();
        switch (mMode) {
            case 0:
                mPath.moveTo(0, 0);
                mPath.lineTo(w, 0);
                mPath.lineTo(0, h);
                break;
            case 2:
                mPath.moveTo(0, 0);
                mPath.lineTo(w, 0);
                mPath.lineTo(w, h);
                break;
            case 3:
                mPath.moveTo(0, 0);
                mPath.lineTo(w, h / 2);
                mPath.lineTo(0, h);
                break;
            case 4:
                mPath.moveTo(0, 0);
                mPath.lineTo(w, h);
                mPath.lineTo(0, h);
                break;
            default:
                mPath.moveTo(w, 0);
                mPath.lineTo(w, h);
                mPath.lineTo(0, h);
                break;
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
        canvas.drawColor(COLORS[mMode % COLORS.length]);
        canvas.restore();

        // Icon and name sit around the triangle's centre of mass, which is inside it for every
        // mode, rather than at the centre of the box.
        float[] centre = centroid(getWidth(), getHeight());
        int size = Math.min(getWidth(), getHeight()) / 4;
        Drawable icon = getDrawable();
        if (icon != null) {
            icon.setBounds((int) centre[0] - size / 2, (int) centre[1] - size, (int) centre[0] + size / 2, (int) centre[1]);
            icon.draw(canvas);
        }
        mPaint.setColor(0xffffffff);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(size / 2f);
        canvas.drawText(mText, centre[0], centre[1] + mPaint.getTextSize() * 1.2f, mPaint);
    }

    private float[] centroid(float w, float h) {
        switch (mMode) {
            case 0:
                return new float[]{w / 3, h / 3};
            case 2:
                return new float[]{w * 2 / 3, h / 3};
            case 3:
                return new float[]{w / 3, h / 2};
            case 4:
                return new float[]{w / 3, h * 2 / 3};
            default:
                return new float[]{w * 2 / 3, h * 2 / 3};
        }
    }

    private boolean contains(float x, float y) {
        float w = getWidth();
        float h = getHeight();
        switch (mMode) {
            case 0:
                return x / w + y / h <= 1;
            case 2:
                return x / w >= y / h;
            case 3:
                return Math.abs(y - h / 2) <= (h / 2) * (1 - x / w);
            case 4:
                return x / w <= y / h;
            default:
                return x / w + y / h >= 1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!contains(event.getX(), event.getY())) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mOnViewClickListener != null) {
            mOnViewClickListener.onClick(this);
        }
        return true;
    }
}
