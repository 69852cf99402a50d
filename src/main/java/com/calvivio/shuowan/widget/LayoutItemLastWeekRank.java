/*
 * Shows one row of last week's earnings ranking. onFinishInflate finds the child views once, and
 * setData fills in the avatar, the colored two-digit rank, the user name, total income,
 * description and award. A null bean leaves the row as it was.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.MoneyRankItemBean;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

public class LayoutItemLastWeekRank extends RelativeLayout {
    private ImageView mIvPhoto;
    private TextView mTvRank;
    private TextView mTvUsername;
    private TextView mTvIncome;
    private TextView mTvDescribe;
    private TextView mTvAward;

    public LayoutItemLastWeekRank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutItemLastWeekRank(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvPhoto = (ImageView) findViewById(R.id.item_last_week_rank_iv_photo);
        mTvRank = (TextView) findViewById(R.id.item_last_week_rank_tv_rank);
        mTvUsername = (TextView) findViewById(R.id.item_last_week_rank_tv_username);
        mTvIncome = (TextView) findViewById(R.id.item_last_week_rank_income);
        mTvDescribe = (TextView) findViewById(R.id.item_last_week_rank_describe);
        mTvAward = (TextView) findViewById(R.id.item_last_week_rank_award);
    }

    public void setData(MoneyRankItemBean bean) {
        if (bean != null) {
            // Loads the avatar as a circle, with noavatar_small as the fallback image.
            GlideImageLoadUtils.displayCircleImage( getContext(), bean.mUrl, mIvPhoto, 0, 0, R.mipmap.noavatar_small);
            // Ranks 1, 2 and 3 each get their own color; every other rank shares one color.
            switch (bean.rank) {
                case 1:
                    mTvRank.setTextColor(getResources().getColor(R.color.rank_num_1));
                    break;
                case 2:
                    mTvRank.setTextColor(getResources().getColor(R.color.rank_num_2));
                    break;
                case 3:
                    mTvRank.setTextColor(getResources().getColor(R.color.rank_num_3));
                    break;
                default:
                    mTvRank.setTextColor(getResources().getColor(R.color.rank_num_other));
                    break;
            }
            // Pads ranks below 10 with a leading zero: rank 7 shows "07" and rank 12 shows "12".
            mTvRank.setText((bean.rank < 10 ? "0" : "") + bean.rank +"");
            mTvUsername.setText(bean.userName);
            mTvIncome.setText("总收入：" + bean.totalIncome);

            // An empty description leaves the text already in the view in place.
            if(!TextUtils.isEmpty(bean.describe)){
                mTvDescribe.setText(bean.describe);
            }
            // blIsSafe shows or hides the description and the income together; the award line is
            // always shown.
            mTvDescribe.setVisibility(bean.blIsSafe ? VISIBLE : GONE);
            mTvIncome.setVisibility(bean.blIsSafe ? VISIBLE : GONE);
            // Only the award value sits inside the font tag, so "奖励：" keeps the default color.
            mTvAward.setText(Html.fromHtml("奖励：<font color=#E13316>" + bean.award + "</font>"));
        }
    }
}
