/*
 * Shows the user's collected items as two pages in a view pager, games at position 0 and articles
 * at position 1, with a tab label for each. addFragments builds both fragments and adds them to
 * fragmentList in that order, so the positions used by setSelected and onClick must match that
 * order. initViews selects the tab given by EXTRA_TAB, which defaults to 0. setSelected highlights
 * the tab, asks its fragment to lazy-load and moves the pager. loadData posts a
 * ProtocolMyCollectNumberData request for the current user, and CollectNumberCallback handles the
 * reply.
 */
package com.calvivio.shuowan.activities.my.exclusive;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragments.CollectArticleFragment;
import com.calvivio.shuowan.fragments.CollectGameFragment;
import com.calvivio.shuowan.protocol_comp.ProtocolMyCollectNumberData;
import com.calvivio.shuowan.user.UserManager;

/**
 * app我的收藏列表页面
 */
public class MyCollectActivity extends BaseFragPagerActivity implements View.OnClickListener {

    /**
     * Intent key for the tab to open first: 0 for games, 1 for articles; a missing extra gives 0.
     */
    public static String EXTRA_TAB = "extra_tab";
    private CollectGameFragment gameFragment;
    private CollectArticleFragment articleFragment;
    private CollectRefreshListener refreshListener;

    @Override
    protected void initTitle() {
        setTitle("我的收藏");
    }
    @Override
    public String setPageName() {
        return "专属-我的收藏详情";
    }


    @Override
    public void addFragments() {
        super.addFragments();
        // Both fragments are given this same CollectListener instance as their refresh listener.
        refreshListener = new CollectListener(this);
        gameFragment = new CollectGameFragment();
        articleFragment = new CollectArticleFragment();
        gameFragment.setRefreshListener(refreshListener);
        articleFragment.setRefreshListener(refreshListener);
        fragmentList.add(gameFragment);
        fragmentList.add(articleFragment);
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
        countRequest = null;
        refreshListener = null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initViews() {
        super.initViews();
        gameTab = (TextView) findViewById(R.id.tab_my_collect_game);
        articleTab = (TextView) findViewById(R.id.tab_my_collect_article);

        gameTab.setOnClickListener(this);
        articleTab.setOnClickListener(this);
        selectTab(getIntent().getIntExtra(EXTRA_TAB, 0));
    }

    @Override
    public void setSelected(boolean isChecked, int position) {
        // A position other than 0 or 1 matches no case, yet when isChecked is true the pager is
        // still moved to it.
        switch (position) {
            case 0:
                gameTab.setSelected(isChecked);
                if (isChecked && gameFragment != null) {
                    gameFragment.lazyLoadData(mContext);
                }
                break;
            case 1:
                articleTab.setSelected(isChecked);
                if (isChecked && articleFragment != null) {
                    articleFragment.lazyLoadData(mContext);
                }
                break;
        }

        // Only a selecting call moves the pager; a call with isChecked false just clears that
        // tab's highlight.
        if (isChecked) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void loadData(Context context) {
        super.loadData(context);

        countRequest = new ProtocolMyCollectNumberData(mContext, UserManager.getInst(mContext).getUserId(),
                new CollectNumberCallback(this));
        countRequest.postRequest();
    }

    TextView gameTab, articleTab;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_my_collect_game:
                selectTab(0);
                break;
            case R.id.tab_my_collect_article:
                selectTab(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_CANCELED);
    }

    ProtocolMyCollectNumberData countRequest;

    /**
     * Callback handed to both collect fragments through setRefreshListener; CollectListener is the
     * implementation used here.
     */
    public interface CollectRefreshListener {
        void refresh();
    }
}
