package com.calvivio.shuowan.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.view.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 年月日三个滚轮的日期选择器，每个滚轮后面是“年”“月”“日”标记。
 * Years run from 1900 to the max year (this year unless set), months from 1 to the max month and
 * days from 1 to the month's length or the max day, whichever is smaller. Each wheel that settles
 * calls onDateChanged; the setters don't.
 */
public class MyDatePicker extends LinearLayout {

    private static final int MIN_YEAR = 1900;

    private ScrollerNumberPicker mYearPicker;
    private ScrollerNumberPicker mMonthPicker;
    private ScrollerNumberPicker mDayPicker;
    private TextView[] mFlagTexts = new TextView[3];
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mMaxYear;
    private int mMaxMonth = 12;
    private int mMaxDay = 31;
    private Sound mSound;
    private OnDateChangedListener mOnDateChangedListener;

    public MyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        mDay = today.get(Calendar.DAY_OF_MONTH);
        mMaxYear = mYear;

        mYearPicker = addWheel(context, 0, "年");
        mMonthPicker = addWheel(context, 1, "月");
        mDayPicker = addWheel(context, 2, "日");
        refreshYears();
    }

    private ScrollerNumberPicker addWheel(Context context, int index, String flag) {
        ScrollerNumberPicker picker = new ScrollerNumberPicker(context);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mFlagTexts[index] = new TextView(context);
        mFlagTexts[index].setText(flag);
        addView(mFlagTexts[index], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                mYear = Integer.parseInt(mYearPicker.getSelectedText());
                mMonth = Integer.parseInt(mMonthPicker.getSelectedText());
                mDay = Integer.parseInt(mDayPicker.getSelectedText());
                // The month and year decide how many days there are.
                refreshDays();
                if (mOnDateChangedListener != null) {
                    mOnDateChangedListener.onDateChanged(MyDatePicker.this, mYear, mMonth, mDay);
                }
            }

            @Override
            public void selecting(int id, String text) {
                if (mSound != null && isSoundEffectsEnabled()) {
                    mSound.playSoundEffect();
                }
            }
        });
        return picker;
    }

    private static void fill(ScrollerNumberPicker picker, int from, int to, int selected) {
        ArrayList<String> values = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            values.add(String.valueOf(i));
        }
        picker.setData(values);
        picker.setDefault(selected - from);
    }

    private void refreshYears() {
        mYear = Math.min(mYear, mMaxYear);
        fill(mYearPicker, MIN_YEAR, mMaxYear, mYear);
        refreshMonths();
    }

    private void refreshMonths() {
        mMonth = Math.min(mMonth, mMaxMonth);
        fill(mMonthPicker, 1, mMaxMonth, mMonth);
        refreshDays();
    }

    private void refreshDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        int last = Math.min(mMaxDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay = Math.min(mDay, last);
        fill(mDayPicker, 1, last, mDay);
    }

    /**
     * @param month 1 to 12
     */
    public void setCurrentDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        refreshYears();
    }

    public void setMaxYear(int maxYear) {
        mMaxYear = maxYear;
        refreshYears();
    }

    /**
     * Also lifts the day limit, so a later setMaxDay applies to this month only.
     */
    public void setMaxMonth(int maxMonth) {
        mMaxMonth = maxMonth;
        mMaxDay = 31;
        refreshMonths();
    }

    public void setMaxDay(int maxDay) {
        mMaxDay = maxDay;
        refreshDays();
    }

    public MyDatePicker setSoundEffect(Sound sound) {
        mSound = sound;
        return this;
    }

    public MyDatePicker setTextColor(int color) {
        mYearPicker.setTextColor(color);
        mMonthPicker.setTextColor(color);
        mDayPicker.setTextColor(color);
        return this;
    }

    public MyDatePicker setTextSize(float size) {
        mYearPicker.setTextSize(size);
        mMonthPicker.setTextSize(size);
        mDayPicker.setTextSize(size);
        return this;
    }

    public MyDatePicker setFlagTextColor(int color) {
        for (TextView flag : mFlagTexts) {
            flag.setTextColor(color);
        }
        return this;
    }

    public MyDatePicker setFlagTextSize(float size) {
        for (TextView flag : mFlagTexts) {
            flag.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    /**
     * @param colorRes a colour resource, e.g. R.color.color_gray_text
     */
    public MyDatePicker setDividerLineColor(int colorRes) {
        int color = getResources().getColor(colorRes);
        mYearPicker.setLineColor(color);
        mMonthPicker.setLineColor(color);
        mDayPicker.setLineColor(color);
        return this;
    }

    public MyDatePicker setOnDateChangedListener(OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
        return this;
    }

    public interface OnDateChangedListener {
        /**
         * @param month 1 to 12
         */
        void onDateChanged(MyDatePicker datePicker, int year, int month, int day);
    }
}
