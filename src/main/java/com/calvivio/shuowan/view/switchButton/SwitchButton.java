package com.calvivio.shuowan.view.switchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角轨道加圆形滑块，打开时为绿色、滑块在右，关闭时为灰色、滑块在左。
 * A tap toggles it, and CompoundButton reports each change to the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xff4cd964;
    private static final int COLOR_OFF = 0xffcccccc;
    private static final int COLOR_THUMB = 0xffffffff;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        super(context);
        setClickable(true);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        mRect.set(0, 0, width, height);
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float inset = height / 15;
        float thumbX = isChecked() ? width - radius : radius;
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(thumbX, radius, radius - inset, mPaint);
    }
}
