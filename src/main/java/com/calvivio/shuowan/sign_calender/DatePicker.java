package com.calvivio.shuowan.sign_calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 签到日历：一个月的日期表（周日在前），今天画圆圈，{@link DPCManager} 中的日期先由
 * {@link DPDecor} 画上背景标记。
 * The calendar has no festival or holiday table, so the festival, holiday and deferred-rest
 * display settings are only kept and have nothing to show.
 */
public class DatePicker extends View {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDecorPaint = new Paint();
    private final Rect mRect = new Rect();
    private int mYear;
    private int mMonth;
    private DPDecor mDPDecor;
    private boolean mFestivalDisplay = true;
    private boolean mHolidayDisplay = true;
    private boolean mDeferredDisplay = true;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
    }

    /**
     * @param month 1 to 12
     */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        requestLayout();
        invalidate();
    }

    public void setDPDecor(DPDecor decor) {
        mDPDecor = decor;
        invalidate();
    }

    public void setFestivalDisplay(boolean display) {
        mFestivalDisplay = display;
    }

    public void setHolidayDisplay(boolean display) {
        mHolidayDisplay = display;
    }

    public void setDeferredDisplay(boolean display) {
        mDeferredDisplay = display;
    }

    private Calendar firstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        return calendar;
    }

    private int weekRows() {
        Calendar first = firstDay();
        int cells = first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH);
        return (cells + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A title row and a week-name row, then one row per week, each a seventh of the width.
        int cell = width / 7;
        setMeasuredDimension(width, resolveSize(cell * (weekRows() + 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cell = getWidth() / 7;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(0xff333333);
        mPaint.setTextSize(cell * 0.4f);
        canvas.drawText(mYear + "年" + mMonth + "月", getWidth() / 2f, cell * 0.65f, mPaint);

        mPaint.setColor(0xff999999);
        mPaint.setTextSize(cell * 0.35f);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cell * i + cell / 2f, cell * 1.6f, mPaint);
        }

        Calendar first = firstDay();
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mYear && today.get(Calendar.MONTH) + 1 == mMonth;
        mPaint.setTextSize(cell * 0.4f);
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            int left = cell * (index % 7);
            int top = cell * (index / 7 + 2);
            mRect.set(left, top, left + cell, top + cell);
            String date = mYear + "-" + mMonth + "-" + day;
            if (mDPDecor != null && DPCManager.getInstance().isDecorBG(date)) {
                mDPDecor.drawDecorBG(canvas, mRect, mDecorPaint);
            }
            if (thisMonth && today.get(Calendar.DAY_OF_MONTH) == day) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(0xffff6600);
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), cell * 0.4f, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
            }
            mPaint.setColor(0xff333333);
            canvas.drawText(String.valueOf(day), mRect.centerX(), mRect.centerY() + cell * 0.14f, mPaint);
        }
    }
}
