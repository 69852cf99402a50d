package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal download progress bar with a state icon at its left and a text (size, percentage,
 * "安装", "继续") in its middle.
 */
public class WZSWProgressBar extends ProgressBar {
    private String text = "";
    private Bitmap icon;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WZSWProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setColor(0xFF333333);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public synchronized void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setStaticIconId(int id) {
        icon = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            canvas.drawBitmap(icon, 0, (getHeight() - icon.getHeight()) / 2f, null);
        }
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, paint);
    }
}
