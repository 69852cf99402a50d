/*
 * Shows one game's detail screen: a RecyclerView whose NormalGameDetailAdapter loads the detail
 * data itself and reports progress through OnNormalGameLoadDataListener, plus a title layout and a
 * bottom comment layout. The game can arrive as a serialized BaseGameInfoBean, an id string, or
 * both, and wherever both apply the bean's gameId is preferred. On a successful load the activity
 * keeps the NormalGameDetailBean and pushes the collected flag and comment data into the title and
 * bottom layouts. A RESULT_OK for request GAME_DETAIL_COMMENT makes the detail layout reload its
 * comment list.
 */
package com.calvivio.shuowan.activities.game;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.NormalGameDetailAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.NormalGameDetailBean;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.config.RequestConstants;
import com.calvivio.shuowan.widget.LayoutGameDetailBottomCommentLayout;
import com.calvivio.shuowan.widget.LayoutGameDetailTitleLayout;
import com.calvivio.shuowan.widget.LayoutNormalGameDetailLayout;

import java.util.ArrayList;

/**
 * 普游详情
 */
public class NormalGameDetailActivity extends BaseLoadingActivity {
    public static final String EXTRA_GAME_ID = "gameId";
    public static final String EXTRA_GAME = "extra_game_base";
    private RecyclerView recyclerView;
    private NormalGameDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LayoutGameDetailTitleLayout titleLayout;
    private LayoutGameDetailBottomCommentLayout bottomCommentLayout;
    private BaseGameInfoBean gameInfo;
    private String gameId;
    private NormalGameDetailBean detailBean;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_normal_game_detail;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.layout_normal_game_detail_content;
    }

    @Override
    protected void initViews() {
        titleLayout = (LayoutGameDetailTitleLayout) findViewById(R.id.layout_nornal_game_detail_title);
        // Either extra may be absent; getSerializableExtra then yields null and the code falls
        // back to gameId.
        gameInfo = (BaseGameInfoBean) getIntent().getSerializableExtra(EXTRA_GAME);
        recyclerView = (RecyclerView) findViewById(R.id.layout_game_detail_title_recyclerview);
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter drives loading: onLoading shows the loading view, and both success and
        // failure hide it.
        adapter = new NormalGameDetailAdapter(this, gameInfo, gameId, new NormalGameDetailAdapter.OnNormalGameLoadDataListener() {
            @Override
            public void onLoading() {
                showLoading();
            }

            @Override
            public void onLoadSuccess(NormalGameDetailBean detailBean, ArrayList<QuickPhrase> phrases) {
                hideLoading();
                NormalGameDetailActivity.this.detailBean = detailBean;
                // Only isCollected == 1 counts as collected; the id falls back to the raw gameId
                // extra when no bean was passed.
                titleLayout.setGameInfo(NormalGameDetailActivity.this.detailBean.isCollected == 1, gameInfo == null ? gameId : gameInfo.gameId);
                bottomCommentLayout.setGameDetailBean(NormalGameDetailActivity.this.detailBean, phrases);
                // Replaces the base info set from the intent in initViews with the one from the
                // detail response.
                bottomCommentLayout.setBaseGameInfo(NormalGameDetailActivity.this.detailBean.mBaseGameInfoBean, gameId);
            }

            @Override
            public void onLoadFail() {
                hideLoading();
            }
        });
        recyclerView.setAdapter(adapter);

        // onLoadSuccess writes into this layout, so it must be assigned before the adapter's load
        // completes.
        bottomCommentLayout = (LayoutGameDetailBottomCommentLayout) findViewById(R.id.layout_game_detail_comment_contentview);

        // Seeds the bottom layout with the intent's game info, possibly null, before any detail
        // data arrives.
        bottomCommentLayout.setBaseGameInfo(gameInfo, gameId);
    }

    @Override
    public String getContentId() {
        return (gameInfo == null) ? gameId : gameInfo.gameId;
    }

    @Override
    protected void checkPermissions() {
        // this screen draws its own title layout
        setTitleBarVisibility(View.GONE);
    }

    @Override
    public String setPagerName() {
        return "普通游戏详情";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestConstants.GAME_DETAIL_COMMENT
                && resultCode == RESULT_OK) {
            // getChildAt(0) is the first attached child view, not adapter position 0; the cast
            // expects it to be the detail layout that owns the comment list.
            LayoutNormalGameDetailLayout normalGameDetailLayout = (LayoutNormalGameDetailLayout) layoutManager.getChildAt(0);
            normalGameDetailLayout.refreshCommentList();
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        gameInfo = null;
        detailBean = null;
        // Removes the bottom layout's children before dropping the reference, along with the
        // adapter and data beans.
        if (bottomCommentLayout != null) {
            bottomCommentLayout.removeAllViews();
            bottomCommentLayout = null;
        }
    }
}
