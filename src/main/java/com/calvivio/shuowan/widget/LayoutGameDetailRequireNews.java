/*
 * Shows up to three related news entries for a game, the first as a full item view and the rest as
 * simple rows, and hides itself entirely when the list is empty. When more than three entries
 * arrive, a more link appears that opens the full news screen for the given game.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;

public class LayoutGameDetailRequireNews extends LinearLayout {

    private LinearLayout mRecyclerView;
    private TextView mMoreText;

    public LayoutGameDetailRequireNews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRecyclerView = (LinearLayout) findViewById(R.id.layout_game_detail_require_news_recyclerview);
        mMoreText = (TextView) findViewById(R.id.layout_game_detail_require_news_more);
    }


    public void setRequireNewsBean(ArrayList<RequireNewsBean> list, final BaseGameInfoBean baseGameInfoBean) {
        // An empty list hides the whole block and leaves the existing child rows untouched.
        if (list.size() > 0) {
            setVisibility(VISIBLE);
            if (list.size() > 3) {
                mMoreText.setVisibility(VISIBLE);
                mMoreText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Name and id are read from baseGameInfoBean at tap time.
                        ActivityUtils.startGameRequireNewsActivity(getContext(), baseGameInfoBean.gameName, baseGameInfoBean.gameId);
                    }
                });
                // Trims the caller's list in place. Removing index 3 each time shifts the next
                // entry down, so 5 entries give size 2, and two removals leave indexes 0 to 2.
                int size = list.size() - 3;
                for (int i = 0; i < size; i++) {
                    list.remove(3);
                }
            } else {
                mMoreText.setVisibility(GONE);
            }

            // Old rows are cleared first, so a repeated call rebuilds the list instead of adding
            // to it.
            mRecyclerView.removeAllViews();
            // flag marks the first entry, which gets the richer item layout; it is cleared after
            // one use.
            boolean flag = true;
            for (RequireNewsBean newsBean : list) {
                View view = null;
                if (flag) {
                    LayoutGameRequireNewsItem itemView = (LayoutGameRequireNewsItem) LayoutInflater.from(getContext()).inflate(R.layout.layout_game_require_news_item, null, false);
                    itemView.setRequireNewsBean(newsBean);
                    flag = false;
                    view = itemView;
                } else {
                    LayoutGameRequireNewsSimpleItem layoutGameRequireNewsSimpleItem = (LayoutGameRequireNewsSimpleItem) View.inflate(getContext(), R.layout.layout_game_require_news_simple_item, null);
                    layoutGameRequireNewsSimpleItem.setRequireNewsBean(newsBean);
                    view = layoutGameRequireNewsSimpleItem;
                }
                mRecyclerView.addView(view);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
