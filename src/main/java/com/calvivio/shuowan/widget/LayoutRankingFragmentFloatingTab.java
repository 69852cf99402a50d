/*
 * Floating copy of the ranking header that appears over the list while it scrolls. Each of its
 * four entry views opens a ranking list with a fixed title and type number. The four icons are
 * registered with the base class in a fixed order before initViewData runs.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.NavigationHelper;

public class LayoutRankingFragmentFloatingTab extends FloatingTabBaseLayout implements View.OnClickListener {

    private ImageView mTabNewGame;
    private ImageView mTabOffLine;
    private ImageView mTabOnLine;
    private ImageView mTabSoaringGame;
    
    private View mOnlineGame;
    private View mStandAlone;
    private View mNewSwim;
    private View mSoaring;
    
    public LayoutRankingFragmentFloatingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each id maps to a ranking list type: online 1, new 2, soaring 3, stand-alone 4. The types do
     * not follow the order in which the tabs are added below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_ranking_header_online_game_floating:
                NavigationHelper.openRankingList(getContext(), "网游榜", 1);
                break;

            case R.id.layout_ranking_header_stand_alone_floating:
                NavigationHelper.openRankingList(getContext(), "单机榜", 4);
                break;

            case R.id.layout_ranking_header_new_swim_floating:
                NavigationHelper.openRankingList(getContext(), "新游榜", 2);
                break;

            case R.id.layout_ranking_header_soaring_floating:
                NavigationHelper.openRankingList(getContext(), "飙升榜", 3);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTabOnLine = (ImageView) findViewById(R.id.rank_online_game_icon_floating);
        mTabOffLine = (ImageView) findViewById(R.id.rank_stand_alone_icon_floating);
        mTabNewGame = (ImageView) findViewById(R.id.rank_new_swim_icon_floating);
        mTabSoaringGame = (ImageView) findViewById(R.id.rank_soaring_icon_floating);
        
        mOnlineGame = findViewById(R.id.layout_ranking_header_online_game_floating);
        mStandAlone = findViewById(R.id.layout_ranking_header_stand_alone_floating);
        mNewSwim = findViewById(R.id.layout_ranking_header_new_swim_floating);
        mSoaring = findViewById(R.id.layout_ranking_header_soaring_floating);
        
        // All four entries share this view as their listener; onClick switches on the clicked
        // view's id.
        mOnlineGame.setOnClickListener(this);
        mStandAlone.setOnClickListener(this);
        mNewSwim.setOnClickListener(this);
        mSoaring.setOnClickListener(this);

        // Registration order is online, stand-alone, new, soaring. The base class receives the
        // icons in this order.
        addTabView(mTabOnLine);
        addTabView(mTabOffLine);
        addTabView(mTabNewGame);
        addTabView(mTabSoaringGame);
        
        // Runs last, after all four icons have been added.
        initViewData();
    }
}
