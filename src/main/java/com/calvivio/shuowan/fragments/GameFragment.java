/*
 * Game section that hosts five child pages in a view pager, with one tab view per page. Tab
 * indices 0 to 4 double as pager positions, so they must follow the order addFragments puts the
 * children into fragmentList. A tab click goes through the inherited selectTab. setSelected marks
 * the tab view, asks the matching child to lazy-load and, when selecting, moves the pager. After
 * each click an optional ClickCallback is told, and releaseViews drops the tab views, child
 * references and the callback.
 */
package com.calvivio.shuowan.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.fragment.BaseListFragment;
import com.calvivio.shuowan.fragment.home.ClassificationFragment;
import com.calvivio.shuowan.fragment.home.HomeFragment;
import com.calvivio.shuowan.fragment.ranking.RankingFragment;

/**
 * 游戏
 */
public class GameFragment extends BaseListFragment implements View.OnClickListener {
    /**
     * Intent extra key that getIntentTab reads to choose the opening tab.
     */
    public static final String CURRENT_TAB = "game_tab";

    public static final int TAB_RECOMMEND = 0;// 推荐
    public static final int TAB_CLASSIFICATION = 1;// 分类
    public static final int TAB_RANKING = 2;// 榜单
    public static final int TAB_SUBJECT = 3;// 专题
    public static final int TAB_SINGLE = 4;//满足免费/无需联网单机

    private View recommendTab;
    private View classificationTab;
    private View rankingTab;
    private View subjectTab;
    private View singleTab;

    private HomeFragment recommendFragment;
    private ClassificationFragment classificationFragment;
    private RankingFragment rankingFragment;
    private SubjectFragment subjectFragment;
    private SingleFragment singleFragment;
    private ClickCallback clickCallback;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_game;
    }

    // 处理fragment
    @Override
    public void addFragments() {
        // Children are appended after whatever the base adds; the TAB_ constants assume these five
        // land at positions 0 to 4, for example ranking third at index 2.
        super.addFragments();
        this.recommendFragment = new HomeFragment();
        this.classificationFragment = new ClassificationFragment();
        this.rankingFragment = new RankingFragment();
        this.subjectFragment = new SubjectFragment();
        this.singleFragment = new SingleFragment();
        this.fragmentList.add(this.recommendFragment);
        this.fragmentList.add(this.classificationFragment);
        this.fragmentList.add(this.rankingFragment);
        this.fragmentList.add(this.subjectFragment);
        this.fragmentList.add(this.singleFragment);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.recommendTab = view.findViewById(R.id.fragment_game_recommend_tab);
        this.classificationTab = view.findViewById(R.id.fragment_game_classification_tab);
        this.rankingTab = view.findViewById(R.id.fragment_game_ranking_tab);
        this.subjectTab = view.findViewById(R.id.fragment_game_subject_tab);
        this.singleTab = view.findViewById(R.id.fragment_game_single_tab);

        this.recommendTab.setOnClickListener(this);
        this.classificationTab.setOnClickListener(this);
        this.rankingTab.setOnClickListener(this);
        this.subjectTab.setOnClickListener(this);
        this.singleTab.setOnClickListener(this);

        // Default selection, made only once all five tab fields are set, since setSelected
        // dereferences them without a null check.
        selectTab(TAB_RECOMMEND);
    }

    @Override
    protected void releaseViews() {
        // Also clears clickCallback, so a host must call setClickCallBack again after the view is
        // recreated.
        super.releaseViews();

        if (this.classificationTab != null) {
            this.classificationTab.setOnClickListener(null);
            this.classificationTab = null;
        }

        if (this.rankingTab != null) {
            this.rankingTab.setOnClickListener(null);
            this.rankingTab = null;
        }

        if (this.recommendTab != null) {
            this.recommendTab.setOnClickListener(null);
            this.recommendTab = null;
        }

        if (this.subjectTab != null) {
            this.subjectTab.setOnClickListener(null);
            this.subjectTab = null;
        }

        if (this.singleTab != null) {
            this.singleTab.setOnClickListener(null);
            this.singleTab = null;
        }
        this.recommendFragment = null;
        this.classificationFragment = null;
        this.rankingFragment = null;
        this.subjectFragment = null;
        this.singleFragment = null;
        this.clickCallback = null;
    }

    @Override
    public int getIntentTab(Intent intent) {
        // With no extra in the intent this gives TAB_RECOMMEND, 0; the value is not range-checked.
        return intent.getIntExtra(CURRENT_TAB, TAB_RECOMMEND);
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        // A click on any of the five tabs selects it; the callback below fires after the switch
        // for every click this listener receives.
        switch (v.getId()) {
            case R.id.fragment_game_recommend_tab: {
                selectTab(TAB_RECOMMEND);

                break;
            }
            case R.id.fragment_game_classification_tab: {
                selectTab(TAB_CLASSIFICATION);

                break;
            }
            case R.id.fragment_game_ranking_tab: {
                selectTab(TAB_RANKING);

                break;
            }
            case R.id.fragment_game_subject_tab: {
                selectTab(TAB_SUBJECT);

                break;
            }
            case R.id.fragment_game_single_tab: {
                selectTab(TAB_SINGLE);
                break;
            }
        }
        if (this.clickCallback != null)
            this.clickCallback.onTabClick();
    }

    @Override
    public String setPagerName() {
        return "游戏Fragment";
    }

    // 获取子fragment的manager
    @Override
    public FragmentManager getManager() {
        return getChildFragmentManager();
    }

    /**
     * The container loads nothing itself; each child loads through lazyLoadData in setSelected.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void setSelected(boolean selected, int index) {
        // lazyLoadData also runs when selected is false. After a child's first call it returns
        // at once, so a tab loads at most once while hasShowed stays true.
        switch (index) {
            case TAB_RECOMMEND: {
                this.recommendTab.setSelected(selected);
                if (recommendFragment != null) {
                    recommendFragment.lazyLoadData();
                }
                break;
            }
            case TAB_CLASSIFICATION: {
                this.classificationTab.setSelected(selected);
                if (classificationFragment != null) {
                    classificationFragment.lazyLoadData();
                }
                break;
            }
            case TAB_RANKING: {
                this.rankingTab.setSelected(selected);
                if (rankingFragment != null) {
                    rankingFragment.lazyLoadData();
                }
                break;
            }
            case TAB_SUBJECT: {
                this.subjectTab.setSelected(selected);
                if (subjectFragment != null) {
                    subjectFragment.lazyLoadData();
                }
                break;
            }
            case TAB_SINGLE: {
                this.singleTab.setSelected(selected);
                if (singleFragment != null) {
                    singleFragment.lazyLoadData();
                }
                break;
            }
        }
        // Deselecting only updates the tab view and child; the pager moves only on select. An
        // index outside 0 to 4 matches no case but, when selected, is still passed to
        // setCurrentItem, for example 7.
        if (selected) {
            this.viewPager.setCurrentItem(index);
        }
    }

    /**
     * Lets the host hear about tab clicks; it is called after the clicked tab has been selected.
     */
    public interface ClickCallback {
        public void onTabClick();
    }

    public void setClickCallBack(ClickCallback callback) {
        clickCallback = callback;
    }
}
