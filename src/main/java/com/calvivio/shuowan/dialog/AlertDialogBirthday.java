/*
 * Shows a birthday picker that keeps the chosen date no later than today and returns it as a
 * zero-padded year-month-day string. initCenterView reads today's date and installs a MyDatePicker
 * change listener that sets the year, month and day limits and records the chosen date in
 * mClickDate. setCurrentDate sets the starting date, falling back to a fixed default when given an
 * empty string, and calls mMyDatePicker, which only initCenterView assigns. Confirm passes
 * mClickDate to OnClickConfirmListener.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.view.datepicker.MyDatePicker;
import com.calvivio.shuowan.view.datepicker.Sound;

public class AlertDialogBirthday extends BaseDialog {

    public interface OnClickConfirmListener {
        void onClickConfirmListener(String birthday);
    }

    private OnClickConfirmListener mOnClickConfirmListener;
    /**
     * Hold the starting date from setCurrentDate; the change listener uses local finals with the
     * same names that hold today's date instead.
     */
    private int year, month, day;
    private MyDatePicker mMyDatePicker;
    /**
     * Stays empty until setCurrentDate or a date change fills it, and confirm sends whatever it
     * holds, even an empty string.
     */
    private String mClickDate = "";

    public AlertDialogBirthday(Context context, OnClickConfirmListener listener) {
        super(context, "");
        mOnClickConfirmListener = listener;
    }

    @Override
    protected int centerViewId() {
        return R.layout.layout_dialog_birthday;
    }

    @Override
    protected void initCenterView(View view) {
        mTvTitle.setText("生日设置");
        mTvConfirm.setText("确定");
        setCancelText("取消");

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DisplayUtils.screenWidth(getContext()) * 0.9);
        getWindow().setAttributes(params);

        mMyDatePicker = (MyDatePicker) view.findViewById(R.id.layout_dialog_birthday_date);
        // The substring offsets expect the formatted time to begin with four year digits, then two
        // month digits at 5-7 and two day digits at 8-10.
        String todayStr = CommonHelper.formatTime(System.currentTimeMillis() / 1000, true);
        final int year = Integer.valueOf(todayStr.substring(0, 4));
        final int month = Integer.valueOf(todayStr.substring(5, 7));
        final int day = Integer.valueOf(todayStr.substring(8, 10));
        Sound sound = new Sound(getContext());
        mMyDatePicker.setSoundEffect(sound).setFlagTextColor(Color.BLACK).setTextColor(Color.BLACK).setDividerLineColor(R.color.color_gray_text)
                .setTextSize(DisplayUtils.dip2px(getContext(), 18)).setFlagTextSize(DisplayUtils.dip2px(getContext(), 18))
                .setOnDateChangedListener(new MyDatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(MyDatePicker datePicker, int selectYear, int selectMonth, int selectDay) {
                        // Example: today is month 6 day 10 and the user picks this year, month 8,
                        // day 20; month 8 > 6 clamps selectMonth to 6 and day 20 > 10 clamps
                        // selectDay to 10, so the recorded date uses month 6 day 10.
                        datePicker.setMaxYear(year);
                        if (selectYear == year) {
                            datePicker.setMaxMonth(month);
                            if (selectMonth == month) {
                                datePicker.setMaxDay(day);
                                if (selectDay > day) {
                                    selectDay = day;
                                }
                            } else if (selectMonth > month) {
                                selectMonth = month;
                                datePicker.setMaxDay(day);
                                if (selectDay > day) {
                                    selectDay = day;
                                }
                            }
                        } else {
                            // Earlier years allow all twelve months again.
                            datePicker.setMaxMonth(12);
                        }
                        // Month and day below 10 get a leading zero, e.g. 7 becomes "07", matching
                        // the offsets setCurrentDate parses.
                        mClickDate = selectYear + "-" + (selectMonth < 10 ? "0" + selectMonth : selectMonth) + "-" + (selectDay < 10 ? "0" + selectDay : selectDay);
                    }
                }).setSoundEffectsEnabled(true);
    }

    @Override
    protected void onClickConfirmBtn() {
        if (mOnClickConfirmListener != null) {
            mOnClickConfirmListener.onClickConfirmListener(mClickDate);
        }
    }

    /**
     * Expects the same zero-padded layout this dialog produces, read at offsets 0-4, 5-7 and 8-10;
     * an empty or null string selects the fixed default date.
     */
    public void setCurrentDate(String date) {
        if (TextUtils.isEmpty(date)) {
            year = 1995;
            month = 7;
            day = 15;
        } else {
            year = Integer.valueOf(date.substring(0, 4));
            month = Integer.valueOf(date.substring(5, 7));
            day = Integer.valueOf(date.substring(8, 10));
        }

        mClickDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);

        mMyDatePicker.setCurrentDate(year, month, day);
    }

    @Override
    protected void release() {
        mMyDatePicker = null;
    }
}
