package com.calvivio.shuowan.sign_calender;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the mark behind a day that {@link DPCManager} holds, e.g. a signed day.
 */
public interface DPDecor {
    /**
     * @param rect the day's cell
     */
    void drawDecorBG(Canvas canvas, Rect rect, Paint paint);
}
