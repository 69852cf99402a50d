/*
 * Header of the game-update screen. It holds two ItemLayoutGameUpdateTop sections, one for games
 * with updates and one for ignored updates, plus an empty-state view. setDatas fills both sections
 * with their titles and shows the empty view only when both lists are empty. refreshData asks each
 * section to refresh itself.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.table.AppLatestInfo;

import java.util.ArrayList;

/**
 * 游戏更新页面 top 布局
 * 
 */
public class LayoutGameUpdateTop extends LinearLayout{

    private LayoutEmptyView mEmptyViewLayout;

    private ItemLayoutGameUpdateTop mLayoutCanUpdateGame;

    private ItemLayoutGameUpdateTop mLayoutIgnoreUpdateGame;

    public LayoutGameUpdateTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mEmptyViewLayout = (LayoutEmptyView)findViewById(R.id.layout_game_update_top_empty_view);
        mLayoutCanUpdateGame = (ItemLayoutGameUpdateTop)findViewById(R.id.layout_game_update_top_can_update);
        mLayoutIgnoreUpdateGame = (ItemLayoutGameUpdateTop)findViewById(R.id.layout_game_update_top_ignore_update);
    }

    public void refreshData() {
        mLayoutCanUpdateGame.refreshData();
        mLayoutIgnoreUpdateGame.refreshData();
    }

    /**
     * Both lists must be non-null; with sizes 0 and 3 the empty view is hidden, and the first
     * section still gets its empty list.
     */
    public void setDatas(ArrayList<AppLatestInfo> canUpdateList, ArrayList<AppLatestInfo> ignoreList) {
        if(canUpdateList.size() > 0 || ignoreList.size() > 0) {
            mEmptyViewLayout.setVisibility(View.GONE);
        } else {
            mEmptyViewLayout.setVisibility(View.VISIBLE);
        }
        mLayoutCanUpdateGame.setData(canUpdateList, "可更新游戏");
        mLayoutIgnoreUpdateGame.setData(ignoreList, "暂不更新游戏");
    }
}
