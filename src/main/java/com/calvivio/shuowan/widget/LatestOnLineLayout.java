/*
 * Section listing newly listed games. setGameAndADBean titles the section through ItemTitleLayout
 * and inflates one LatestOnLineGameItemLayout row per game into the content container. When there
 * is nothing to show, it hides the whole section instead.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GameAndADBean;

/**
 *最新上架
 */

public class LatestOnLineLayout extends LinearLayout {
    private ItemTitleLayout mItemTitleLayout;
    private LinearLayout mLinearLayout;

    public LatestOnLineLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mItemTitleLayout = (ItemTitleLayout) findViewById(R.id.layout_item_title_content);
        mLinearLayout = (LinearLayout) findViewById(R.id.layout_on_line_layout_content);
    }

    public void setGameAndADBean(GameAndADBean bean, int position){
        // A null bean or an empty gameList hides the section; gameList itself must be non-null.
        if(bean != null && bean.gameList.size() > 0){
            setVisibility(View.VISIBLE);
            mItemTitleLayout.setTitle(bean.title, position);
            mItemTitleLayout.setMoreText("更多+");

            for(BaseGameInfoBean b : bean.gameList){
                // The row is inflated with the container as parent but not attached, so it gets
                // that container's layout params before addView. Rows are appended after any that
                // are already present.
                LatestOnLineGameItemLayout layout = (LatestOnLineGameItemLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.latest_on_line_game_item_layout, mLinearLayout, false);
                layout.setBaseGameInfo(b);
                mLinearLayout.addView(layout);
            }
        } else {
            setVisibility(View.GONE);
        }

    }
}
