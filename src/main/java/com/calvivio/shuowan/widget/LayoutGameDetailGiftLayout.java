/*
 * Shows a game's gifts in a RecyclerView through a GameGiftAdapter, with a "more" link that opens
 * the full gift list for that game. Each call to setGiftListBean installs a new adapter and a new
 * click listener.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GameGiftAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GameGiftBean;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;

public class LayoutGameDetailGiftLayout extends LinearLayout{
    public LayoutGameDetailGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RecyclerView mRecyclerView;
    private TextView mMoreText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_game_detail_gift_recyclerview);
        mMoreText = (TextView) findViewById(R.id.layout_game_detail_gift_more);
        // The vertical LinearLayoutManager is set once at inflation. Each setGiftListBean call
        // only swaps the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
    /**
     * giftList must be non-null. An empty list hides the section.
     */
    public void setGiftListBean(final ArrayList<GameGiftBean> giftList,final BaseGameInfoBean baseGameInfo) {
        if(giftList.size() > 0){
            setVisibility(VISIBLE);
            // The more link appears when there are more than two gifts. For example, 3 gifts show
            // the link, the element at index 2 is removed from the caller's list, and 2 rows are
            // rendered.
            mMoreText.setVisibility(giftList.size() > 2 ? VISIBLE : GONE);
            if(giftList.size() > 2){
                giftList.remove(2);
            }
            mRecyclerView.setAdapter(new GameGiftAdapter(getContext(),giftList));
        }else{
            setVisibility(GONE);
        }
        // The listener is attached even when the section is hidden. It captures baseGameInfo,
        // which must be non-null by the time the link is clicked.
        mMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startGameGiftListActivity(getContext(),baseGameInfo.gameName,baseGameInfo.gameId);
            }
        });
    }
}
