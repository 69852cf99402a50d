/*
 * Ranking page with five TextView tabs over five RankingListFragment children, each given a
 * rankingType argument. The tab index, the pager position and the child's place in fragmentList
 * line up, so index 0 holds rankingType 1. setSelected marks the tab text and passes the activity
 * to that child's lazyLoadData. On select it also moves the pager.
 */
package com.calvivio.shuowan.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankingFragment extends TabFragment implements View.OnClickListener {
    public static int TAB_WYB = 0;// 网游榜
    public static int TAB_XYB = 1;// 新游榜
    public static int TAB_RQB = 2;// 人气榜
    public static int TAB_DJB = 3;// 单机榜
    public static int TAB_MFB = 4;// 免费榜
    /**
     * Order must match addFragments: text1 is index 0 and shows rankingType 1.
     */
    private int[] tabViewIds = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5};
    private List<TextView> tabViews = new ArrayList<TextView>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    public void addFragments() {
        super.addFragments();
        // i runs from 1 to 5, so the child at index i-1 gets rankingType i.
        for (int i = 1; i < 6; i++) {
            RankingListFragment rankinglistfragment = new RankingListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("rankingType", i);
            rankinglistfragment.setArguments(bundle);
            this.fragmentList.add(rankinglistfragment);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        for (int i = 0; i < this.tabViewIds.length; i++) {
            TextView tabview = (TextView) view.findViewById(this.tabViewIds[i]);
            tabview.setOnClickListener(this);
            this.tabViews.add(tabview);
        }
        selectTab(TAB_WYB);
    }
    
    @Override
    protected void clearChildFragments() {
        // Also drops the tab views, leaving tabViews null afterwards.
        super.clearChildFragments();
        if (this.tabViews != null) {
            this.tabViews.clear();
            this.tabViews = null;
        }
    }

    @Override
    public int getIntentTab(Intent intent) {
        // Always opens the first tab; the intent is not read.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // An id outside the five tabs falls through to index 0.
        int clickIndex = 0;
        switch (v.getId()) {
            case R.id.text1:
                clickIndex = 0;
                break;
            case R.id.text2:
                clickIndex = 1;
                break;
            case R.id.text3:
                clickIndex = 2;
                break;
            case R.id.text4:
                clickIndex = 3;
                break;
            case R.id.text5:
                clickIndex = 4;
                break;
        }
        selectTab(clickIndex);
    }

    @Override
    public String setPagerName() {
        return "游戏-榜单-主页";
    }

    // 获取子fragment的manager
    @Override
    public FragmentManager getManager() {
        return getChildFragmentManager();
    }

    @Override
    public void loadData(Context context) {
    }

    @Override
    public void setSelected(boolean selected, int index) {
        this.tabViews.get(index).setSelected(selected);
        
        // Entries must be BaseFragment subclasses for this cast; tabViews and fragmentList are
        // indexed alike, so index must be 0 to 4.
        if (this.fragmentList.get(index) != null) {
            ((BaseFragment) fragmentList.get(index)).lazyLoadData(this.activity);
        }
        if (selected) {
            this.viewPager.setCurrentItem(index);
        }
    }
}
