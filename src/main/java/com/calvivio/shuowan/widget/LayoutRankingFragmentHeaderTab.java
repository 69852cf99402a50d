/*
 * Non-floating ranking header that registers its four icons with the base class and keeps the
 * scroll listener that the base class builds from them.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvivio.shuowan.R;

public class LayoutRankingFragmentHeaderTab extends HeaderBaseTabLayout {

    /**
     * Stays null until onFinishInflate finishes, so getOnAppBarScrollListener returns null before
     * inflation.
     */
    public ScrollControllerView.OnAppBarScrollListener mOnAppBarScrollListener;
    
    private ImageView mTabNewGame;
    private ImageView mTabOffLine;
    private ImageView mTabOnLine;
    private ImageView mTabSoaringGame;

    public LayoutRankingFragmentHeaderTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ScrollControllerView.OnAppBarScrollListener getOnAppBarScrollListener() {
        return mOnAppBarScrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTabOnLine = (ImageView) findViewById(R.id.rank_online_game_icon);
        mTabOffLine = (ImageView) findViewById(R.id.rank_stand_alone_icon);
        mTabNewGame = (ImageView) findViewById(R.id.rank_new_swim_icon);
        mTabSoaringGame = (ImageView) findViewById(R.id.rank_soaring_icon);

        addTabView(mTabOnLine);
        addTabView(mTabOffLine);
        addTabView(mTabNewGame);
        addTabView(mTabSoaringGame);

        // Called after all four addTabView calls, so the listener is built from the complete tab
        // set.
        mOnAppBarScrollListener = initViewDate();
    }
}
