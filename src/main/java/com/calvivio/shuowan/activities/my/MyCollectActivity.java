/*
 * Hosts the user's collected games and collected articles as two pages of a view pager, each with
 * a text tab. Fragments are added game first, then article, so each fragment's index equals
 * TAB_COLLECT_GAME (0) or TAB_COLLECT_ARTICLE (1), the values that tab clicks and setSelected use
 * as the page position. Each fragment reports its item count through onSetTitle to label its own
 * tab.
 */
package com.calvivio.shuowan.activities.my;

import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragment.collect.CollectArticleFragment;
import com.calvivio.shuowan.fragment.collect.CollectGameFragment;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.view.CustomTextView;

public class MyCollectActivity extends BaseFragPagerActivity implements View.OnClickListener, CollectGameFragment.OnFragmentTabListener {

    /**
     * Intent extra naming the tab to open first; initViews falls back to TAB_COLLECT_GAME when it
     * is absent.
     */
    public static String EXTRA_TAB = "extra_tab";
    public static final int TAB_COLLECT_GAME = 0;
    public static final int TAB_COLLECT_ARTICLE = 1;
    private CustomTextView gameTab, articleTab;
    private CollectGameFragment gameFragment;
    private CollectArticleFragment articleFragment;

    @Override
    public void addFragments() {
        super.addFragments();
        gameFragment = new CollectGameFragment();
        articleFragment = new CollectArticleFragment();
        // Order matters: position 0 must be the game fragment and position 1 the article fragment
        // to match the TAB constants.
        mFragments.add(gameFragment);
        mFragments.add(articleFragment);
        // Registers this activity so each fragment can call onSetTitle with its count.
        gameFragment.setFragmentGameTab(this);
        articleFragment.setFragmentArticleTab(this);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (gameTab != null) {
            gameTab.setOnClickListener(null);
            gameTab = null;
        }
        if (articleTab != null) {
            articleTab.setOnClickListener(null);
            articleTab = null;
        }

        gameFragment = null;
        articleFragment = null;
    }

    @Override
    protected void requestCaiDan() {
        super.requestCaiDan();
        setTitle("我的收藏");
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initViews() {
        super.initViews();
        gameTab = (CustomTextView) findViewById(R.id.activity_my_collect_game);
        articleTab = (CustomTextView) findViewById(R.id.activity_my_collect_article);
        gameTab.setOnClickListener(this);
        articleTab.setOnClickListener(this);
        selectPage(getIntent().getIntExtra(EXTRA_TAB, TAB_COLLECT_GAME));
        DanMuManager.getInstance().addDanMuView(this);
    }

    @Override
    public void onClick(View view) {
        // -1 marks a view that is neither tab, and such clicks are ignored.
        int index = -1;
        switch (view.getId()) {
            case R.id.activity_my_collect_game:
                index =  TAB_COLLECT_GAME;
                break;
            case R.id.activity_my_collect_article:
                index = TAB_COLLECT_ARTICLE;
                break;
        }
        if(index != -1){
            selectPage(index);
        }

    }

    @Override
    public String setPageName() {
        return "我的收藏";
    }

    @Override
    public void setSelected(boolean selected, int position) {
        switch (position) {
            case TAB_COLLECT_GAME:
                gameTab.setSelected(selected);
                gameTab.setTabSelected(selected);
                if (selected && null != gameFragment) {
                    gameFragment.lazyLoadData();
                }
                break;
            case TAB_COLLECT_ARTICLE:
                articleTab.setSelected(selected);
                articleTab.setTabSelected(selected);
                if (selected && null != articleFragment) {
                    articleFragment.lazyLoadData();
                }
                break;
        }

        if (selected) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onSetTitle(String className, int count) {
        // Any class name other than "Game" updates the article tab; a count of 3 gives 游戏（3） or
        // 文章（3）.
        if (className.equals("Game")) {
            gameTab.setText("游戏（" + count + "）");
        } else {
            articleTab.setText("文章（" + count + "）");
        }
    }
}
