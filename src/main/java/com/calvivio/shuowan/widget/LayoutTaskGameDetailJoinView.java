/*
 * Shows how many have joined out of a total as a progress bar and a count text, both bound in
 * onFinishInflate.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class LayoutTaskGameDetailJoinView extends LinearLayout{

    private ProgressBar mProgressBar;
    private TextView mJoinCountText;

    public LayoutTaskGameDetailJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgressBar = (ProgressBar) findViewById(R.id.layout_game_detail_common_first_join_progress);
        mJoinCountText = (TextView) findViewById(R.id.layout_game_detail_common_first_join);
    }

    /**
     * The bar's max is the total and its progress the joined count; for a total of 10 and 3 joined
     * the bar is 30% full and the text reads 3/10.
     */
    public void setJoinCount(int totalCount,int joinCount){
        mProgressBar.setMax(totalCount);
        mProgressBar.setProgress(joinCount);
        mJoinCountText.setText(joinCount+"/"+totalCount);
    }
}
