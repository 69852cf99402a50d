/*
 * Shows the gift list for one game in a paged RecyclerView. loadData fetches the first 10 gifts
 * and replaces the list. When a page is full, a scroll listener requests 10 more at offset
 * gifts.size() as the user nears the end. The giftProtocol field marks a request in flight: it is
 * set when a request is posted and nulled in each callback, and the scroll listener does nothing
 * while it is set. A short page removes the listener, which ends paging.
 */
package com.calvivio.shuowan.activities.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.GameGiftAdapter;
import com.calvivio.shuowan.bean.GameGiftBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGameGift;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 描述： 指定游戏礼包列表
 */
public class GameGiftListActivity extends BaseLoadingActivity {
    /**
     * Intent extra keys read in initViews; the game name also forms the screen title, followed by
     * a gift suffix.
     */
    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_NAME = "game_name";

    private String gameId, gameName;
    /**
     * Backing list shared with the adapter; both load paths rebind the whole adapter after
     * changing it.
     */
    private ArrayList<GameGiftBean> gifts = new ArrayList<>();

    private GameGiftAdapter adapter;
    private RecyclerView recyclerView;
    private ProtocolGetGameGift giftProtocol;
    private FootView footView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_game_gift_list;
    }

    @Override
    protected void initViews() {
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
        // If EXTRA_GAME_NAME is absent, string concatenation puts the literal text null before the
        // suffix.
        setTitle(gameName + "礼包");
        recyclerView = (RecyclerView) findViewById(R.id.activity_game_gift_list_recyclerview);
        adapter = new GameGiftAdapter(this,gifts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer is attached to the adapter and shown while a further page loads.
        footView = new FootView(this,recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if(recyclerView != null){
            recyclerView.setAdapter(null);
        }
        adapter = null;
        giftProtocol = null;
        footView = null;
        if(gifts != null){
            gifts.clear();
            gifts = null;
        }

    }

    @Override
    protected void checkPermissions() {

    }

    @Override
    protected void loadData() {
        super.loadData();
        // First page: offset 0, size 10. Success clears the list before adding, so a retry from
        // onLoadingFail does not duplicate gifts.
        giftProtocol = new ProtocolGetGameGift(this, gameId, 0, 10,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int state, String msg) {
                        if (GameGiftListActivity.this != null && !GameGiftListActivity.this.isFinishing()) {
                            showLoadFail();
                            giftProtocol = null;
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (GameGiftListActivity.this != null && !GameGiftListActivity.this.isFinishing()) {
                            hideLoading();
                            gifts.clear();
                            gifts.addAll(giftProtocol.mGameGiftBeanList);
                            adapter.notifyDataSetChanged();
                            // Paging is enabled only after a full page of 10; a shorter first page
                            // means every gift is already shown.
                            if (giftProtocol.mGameGiftBeanList.size() >= 10) {
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            // Clearing the request marks loading as finished, which lets the
                            // scroll listener start the next page.
                            giftProtocol=null;
                        }
                    }
                });
        giftProtocol.postRequest();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) GameGiftListActivity.this.recyclerView.getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // While a request is pending, new loads are blocked, so repeated scroll events near
            // the end start at most one request.
            if (giftProtocol != null) return;
            // Fires within two positions of the end: with 11 items (positions 0 to 10), showing
            // position 9 or later loads the next page.
            if (lastVisibleItem >= totalItemCount - 2) {
                footView.show();
                loadMoreGifts();
            }

        }
    };

    private void loadMoreGifts() {
        footView.show();
        // The offset is the number of gifts already held: after 20 gifts, the next request asks
        // for 10 starting at 20.
        giftProtocol = new ProtocolGetGameGift(this, gameId, gifts.size(), 10,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int state, String msg) {
                        if (GameGiftListActivity.this != null && !GameGiftListActivity.this.isFinishing()) {
                            footView.hide();
                            ToastUtils.showShortToast(GameGiftListActivity.this, "加载失败");
                            giftProtocol = null;

                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (GameGiftListActivity.this != null && !GameGiftListActivity.this.isFinishing()) {
                            // The footer is hidden before the new gifts are appended and the whole
                            // list is rebound.
                            footView.hide();
                            gifts.addAll(giftProtocol.mGameGiftBeanList);
                            adapter.notifyDataSetChanged();
                            // A full page registers the listener for further paging; a shorter
                            // one, such as 4 gifts, removes it so scrolling no longer requests
                            // pages.
                            if (giftProtocol.mGameGiftBeanList.size() >= 10) {
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            giftProtocol = null;
                        }
                    }
                });
        giftProtocol.postRequest();
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        showLoading();
        loadData();
    }

    @Override
    public String getContentId() {
        return gameId;
    }

    @Override
    public String setPagerName() {
        return "指定游戏礼包列表";
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_game_gift_list_content;
    }
}
