/*
 * Winners list of an activity details page. setData maps the first three WinnerBean entries, in
 * order, to the first-, second- and third-prize sections found in onFinishInflate. It hides the
 * whole list when there is nothing to show.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.WinnerBean;

import java.util.List;

/**
 * 活动详情获奖名单布局
 */
public class LayoutActivityDetailsWinners extends LinearLayout {
    // --------------------------------------------
    // 一等奖获奖者布局
    private ItemLayoutActivityDetailsWinners mLevelOneLayout;
    // --------------------------------------------
    // 二等奖获奖者布局
    private ItemLayoutActivityDetailsWinners mLevelTwoLayout;
    // --------------------------------------------
    // 三等奖获奖者布局
    private ItemLayoutActivityDetailsWinners mLevelThreeLayout;

    public LayoutActivityDetailsWinners(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLevelOneLayout = (ItemLayoutActivityDetailsWinners) findViewById(R.id.layout_activity_details_winners_yi_denj_iang);
        mLevelTwoLayout = (ItemLayoutActivityDetailsWinners) findViewById(R.id.layout_activity_details_winners_er_deng_jiang);
        mLevelThreeLayout = (ItemLayoutActivityDetailsWinners) findViewById(R.id.layout_activity_details_winners_san_deng_jiang);
    }

    /**
     * 设置数据
     *
     * @param winnerBeans
     */
    public void setData(List<WinnerBean> winnerBeans) {
        // Visibility depends only on the first bean: an empty list, or a first entry with no
        // winners, hides the view even if later entries have winners. The list must be non-null.
        if (winnerBeans.size() > 0 && winnerBeans.get(0).winners.size() > 0) {
            setVisibility(View.VISIBLE);
            ItemLayoutActivityDetailsWinners layout;
            // Each index picks its prize section, so list order decides prize level: index 0 fills
            // the first prize and index 2 the third.
            for (int i = 0; i < winnerBeans.size(); i++) {
                switch (i) {
                    case 0:
                        layout = mLevelOneLayout;
                        break;
                    case 1:
                        layout = mLevelTwoLayout;
                        break;
                    case 2:
                        layout = mLevelThreeLayout;
                        break;
                    // Indexes past 2 are skipped, so layout is never used unassigned; with four
                    // beans, the fourth is ignored.
                    default:
                        continue;
                }
                // Each section receives its whole WinnerBean, so any per-prize filtering happens
                // inside ItemLayoutActivityDetailsWinners.
                layout.setDatas(winnerBeans.get(i), true);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

}
