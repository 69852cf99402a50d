package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度球: 水位按百分比(0-100)从下往上填充, 中间显示百分数
 */
public class WaveProgress extends View {

    private float percent;
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#1e9be6"));
        waterPaint.setColor(Color.parseColor("#40bf26"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, circlePaint);
        canvas.save();
        canvas.clipRect(0, cy + r - 2 * r * percent / 100f, getWidth(), getHeight());
        canvas.drawCircle(cx, cy, r, waterPaint);
        canvas.restore();
        textPaint.setTextSize(r * 0.6f);
        canvas.drawText(Math.round(percent) + "%", cx, cy + r * 0.2f, textPaint);
    }
}
