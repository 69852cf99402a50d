/*
 * One prize level of an activity's winner announcement. setDatas shows the level and prize text
 * and fills two parallel columns with one inflated TextView per winner, names in one and ids in
 * the other, so row i of both columns belongs to the same winner. The view hides itself when the
 * title flag is off or there are no winners.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.WinnerBean;
import com.calvivio.shuowan.bean.WinnerInforBean;

/**
 * [活动详情 中奖公示] 一个得奖公示内容
 */
public class ItemLayoutActivityDetailsWinners extends LinearLayout
{

    private TextView mTvLevel;
    private TextView mTvPrize;
    private LinearLayout mNickNameLayout;
    private LinearLayout mIdLayout;

    public ItemLayoutActivityDetailsWinners(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mTvLevel = (TextView)findViewById(R.id.item_layout_activity_details_winners_level);
        mTvPrize = (TextView)findViewById(R.id.item_layout_activity_details_winners_prize);
        mNickNameLayout = (LinearLayout)findViewById(R.id.item_layout_activity_details_winners_name);
        mIdLayout = (LinearLayout)findViewById(R.id.item_layout_activity_details_winners_id);
    }

    /**
     * 设置数据
     */
    public void setDatas(WinnerBean bean,boolean mWinnerTitle)
    {
        // Old children are removed before the visibility check, so a rebound view never keeps the
        // previous winners even when it ends up hidden.
        mNickNameLayout.removeAllViews();
        mIdLayout.removeAllViews();
        // bean.winners must be non-null; when the view is hidden, level and prize keep their old
        // text.
        if(!mWinnerTitle||bean.winners.size()<=0)
        {
            this.setVisibility(View.GONE);
            return;
        }
        mTvLevel.setText(bean.level);
        mTvPrize.setText(bean.prize);
        for (int i = 0;i<bean.winners.size();i++)
        {
            WinnerInforBean inforBean = bean.winners.get(i);
            // Inflated against the target column for its layout params but not attached, so
            // addView below adds each one exactly once.
            TextView mTvName = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.item_activity_details_winners_text,mNickNameLayout,false);
            TextView mTvId= (TextView)LayoutInflater.from(getContext()).inflate(R.layout.item_activity_details_winners_text,mIdLayout,false);
            mTvName.setText(inforBean.name);
            mTvId.setText(inforBean.id);
            mNickNameLayout.addView(mTvName);
            mIdLayout.addView(mTvId);
        }
        // Needed because an earlier call may have hidden this reused view.
        this.setVisibility(View.VISIBLE);
    }
}
