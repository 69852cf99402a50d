/*
 * Hosts five ranking tabs in a pager. addFragments builds one child fragment per tab, in the same
 * order as the titles added in initViews; three of them are OnlineGameRankFragment instances told
 * apart by category ids 1, 4 and 3. A tab click reaches onSelected, which passes the index to
 * selectTab. setSelected then asks the chosen child to lazyLoadData and moves both the pager and
 * the tab strip to that index. The children live in the child fragment manager returned by
 * getManager.
 */
package com.calvivio.shuowan.fragment.ranking;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.fragment.BaseListFragment;
import com.calvivio.shuowan.widget.RankGiftFragmentTabLayout;

/**
 * 排行榜Fragment
 */
public class RankingFragment extends BaseListFragment implements RankGiftFragmentTabLayout.OnSelectListener {
    /**
     * Each constant equals its fragment's position in addFragments and its title's position in
     * initViews, so a tag can serve directly as the pager index. They are not declared in numeric
     * order.
     */
    public static final int TAB_RANK_COMPREHENSIVE = 0;
    public static final int TAB_RANK_ONLINE_GAME = 1;
    public static final int TAB_RANK_SOARING = 4;
    public static final int TAB_RANK_STAND_ALONE = 2;
    public static final int TAB_RANK_NEW_SWIM = 3;

    //Intent中要打开的Tab序号的key，默认第0个
    public static String EXTRA_TAB = "extra_tab";

    private RankGiftFragmentTabLayout tabLayout;

    private ComprehensiveRankFragment comprehensiveFragment;
    private OnlineGameRankFragment onlineGameFragment;
    private OnlineGameRankFragment standAloneFragment;
    private NewSwimRankFragment newSwimFragment;
    private OnlineGameRankFragment soaringFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragmen_rank_main;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);

        titles.add("综合榜");
        titles.add("网游榜");
        titles.add("单机榜");
        titles.add("新游榜");
        titles.add("飙升榜");
        tabLayout = (RankGiftFragmentTabLayout) root.findViewById(R.id.fragment_rank_main_layout_tab);
        tabLayout.setTitles(titles, 16.0F);
        // The first tab is selected before the listener is registered.
        selectTab(0);

        tabLayout.setOnSelectListener(this);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        comprehensiveFragment = null;
        onlineGameFragment = null;
        standAloneFragment = null;
        newSwimFragment = null;
        soaringFragment = null;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setSelected(boolean isSelected, int tag) {
        // Only a selection does anything: a deselect event loads nothing and skips the pager move.
        // A child that has not been built yet is skipped rather than loaded.
        BaseFragment selectFragment = null;
        switch (tag) {
            case TAB_RANK_COMPREHENSIVE:
                if (isSelected) {
                    selectFragment = comprehensiveFragment;
                    if (null != selectFragment) {
                        selectFragment.lazyLoadData();
                    }
                }
                break;
            case TAB_RANK_ONLINE_GAME:
                if (isSelected) {
                    selectFragment = onlineGameFragment;
                    if (null != selectFragment) {
                        selectFragment.lazyLoadData();
                    }
                }
                break;
            case TAB_RANK_STAND_ALONE:
                if (isSelected) {
                    selectFragment = standAloneFragment;
                    if (null != selectFragment) {
                        selectFragment.lazyLoadData();
                    }
                }
                break;
            case TAB_RANK_NEW_SWIM:
                if (isSelected) {
                    selectFragment = newSwimFragment;
                    if (null != selectFragment) {
                        selectFragment.lazyLoadData();
                    }
                }
                break;
            case TAB_RANK_SOARING:
                if (isSelected) {
                    selectFragment = soaringFragment;
                    if (null != selectFragment) {
                        selectFragment.lazyLoadData();
                    }
                }
                break;
        }

        if (isSelected) {
            // The tag is used as the pager position, which works because the constants match the
            // fragment order.
            viewPager.setCurrentItem(tag);
            tabLayout.setSelectedIndex(tag);
        }
    }

    @Override
    public FragmentManager getManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onSelected(int tab) {
        selectTab(tab);
    }

    @Override
    public void addFragments() {
        super.addFragments();

        // The stand-alone tab uses category 4, which also gives its list extra padding. Each id is
        // set before the fragment is added, so its views read the right value.
        comprehensiveFragment = new ComprehensiveRankFragment();
        onlineGameFragment = new OnlineGameRankFragment();
        //网游榜
        onlineGameFragment.SetCid(1);
        standAloneFragment = new OnlineGameRankFragment();
        standAloneFragment.SetCid(4);
        newSwimFragment = new NewSwimRankFragment();
        soaringFragment = new OnlineGameRankFragment();
        soaringFragment.SetCid(3);

        fragments.add(comprehensiveFragment);
        fragments.add(onlineGameFragment);
        fragments.add(standAloneFragment);
        fragments.add(newSwimFragment);
        fragments.add(soaringFragment);
    }

    @Override
    public int getIntentTab(Intent intent) {
        return intent.getIntExtra(EXTRA_TAB, 0);
    }

    @Override
    public String setPagerName() {
        return "榜单主页";
    }
}
