/*
 * Fills up to four score rows, each a label and a progress bar, from a review list by position:
 * entry 0 goes to the graphic row, 1 to music, 2 to control and 3 to method.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.bean.NormalGameDetailBean;

import java.util.List;

public class LayoutGameDetailReview extends LinearLayout {

    private TextView mGraphicText;
    private ProgressBar mGraphicProgress;
    private TextView mMusicText;
    private ProgressBar mMusicProgress;
    private TextView mControlText;
    private ProgressBar mControlProgress;
    private TextView mMethodText;
    private ProgressBar mMethodProgress;

    public LayoutGameDetailReview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setReviewList(List<NormalGameDetailBean.ReviewItemBean> reviewItemBeanList) {
        // A null list leaves every row as it was.
        if (reviewItemBeanList == null) {
            return;
        }
        // A row is filled only when the list is long enough, so a two-entry list sets the first
        // two rows and leaves the others untouched; entries past index 3 are ignored.
        if (reviewItemBeanList.size() > 0) {
            mGraphicText.setText(reviewItemBeanList.get(0).reviewItem);
            // The score is truncated to int for setProgress, so 7.9 shows as 7.
            mGraphicProgress.setProgress((int) reviewItemBeanList.get(0).score);
        }
        if (reviewItemBeanList.size() > 1) {
            mMusicText.setText(reviewItemBeanList.get(1).reviewItem);
            mMusicProgress.setProgress((int) reviewItemBeanList.get(1).score);
        }
        if (reviewItemBeanList.size() > 2) {
            mControlText.setText(reviewItemBeanList.get(2).reviewItem);
            mControlProgress.setProgress((int) reviewItemBeanList.get(2).score);
        }
        if (reviewItemBeanList.size() > 3) {
            mMethodText.setText(reviewItemBeanList.get(3).reviewItem);
            mMethodProgress.setProgress((int) reviewItemBeanList.get(3).score);
        }
    }
}
