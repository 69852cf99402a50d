package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：上下拖动选择一项，选中项在两条分隔线之间。
 * While the finger moves, each step to another item calls selecting; lifting it settles on the
 * nearest item and calls endSelect with its index and text.
 */
public class ScrollerNumberPicker extends View {

    private static final int SHOW_COUNT = 5;

    private final ArrayList<String> mData = new ArrayList<String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelected;
    /** How far the items are dragged from the selected item's rest position, in pixels. */
    private float mOffset;
    private float mLastY;
    private int mItemHeight;
    private int mTextColor = 0xff333333;
    private int mLineColor = 0xffcccccc;
    private OnSelectListener mOnSelectListener;

    public ScrollerNumberPicker(Context context) {
        super(context);
        init();
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (36 * density);
        mPaint.setTextSize(16 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the list from its first item.
     */
    public void setData(ArrayList<String> data) {
        mData.clear();
        mData.addAll(data);
        mSelected = 0;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Selects the item at index, if there is one.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            mOffset = 0;
            invalidate();
        }
    }

    /**
     * @return the selected item, "" for an empty list
     */
    public String getSelectedText() {
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    public int getListSize() {
        return mData.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        mItemHeight = (int) (size * 2.2f);
        requestLayout();
        invalidate();
    }

    public void setLineColor(int color) {
        mLineColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String text : mData) {
            textWidth = Math.max(textWidth, mPaint.measureText(text));
        }
        int width = (int) textWidth + mItemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(mItemHeight * SHOW_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        mPaint.setColor(mLineColor);
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);

        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        int half = SHOW_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            // Items fade towards the top and bottom edges.
            float fade = 1 - Math.abs(y - centerY) / centerY;
            mPaint.setColor(mTextColor);
            mPaint.setAlpha((int) (255 * Math.max(0.15f, Math.min(1f, fade))));
            canvas.drawText(mData.get(index), getWidth() / 2f, y + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings the earlier items to the middle.
                while (mOffset > mItemHeight / 2f && mSelected > 0) {
                    mSelected--;
                    mOffset -= mItemHeight;
                    notifySelecting();
                }
                while (mOffset < -mItemHeight / 2f && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mItemHeight;
                    notifySelecting();
                }
                if ((mSelected == 0 && mOffset > 0) || (mSelected >= mData.size() - 1 && mOffset < 0)) {
                    mOffset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mOnSelectListener != null) {
                    mOnSelectListener.endSelect(mSelected, getSelectedText());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifySelecting() {
        if (mOnSelectListener != null) {
            mOnSelectListener.selecting(mSelected, getSelectedText());
        }
    }

    public interface OnSelectListener {
        /**
         * 滚动结束，选中了 id 项
         */
        void endSelect(int id, String text);

        /**
         * 滚动中经过 id 项
         */
        void selecting(int id, String text);
    }
}
