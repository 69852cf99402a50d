/*
 * Runs a full search and shows the results in one RecyclerView with game, gift and article tabs,
 * loading further pages as the user scrolls to the end. searchKeyword either opens a category page
 * for keywords that match the lable list, or converts the keyword, saves it to history and
 * requests the first page; that reply picks a mode and adapter, shows the tabs and enables the
 * scroll listener. The scroll listener calls getMoreData, which appends pages to the list of the
 * mode in Constants.SEARCH_FLAG until an empty or failed page removes the listener. keyword,
 * pageIndex, searchProtocol and the three lists are shared by these paths, and onActivityDestory
 * releases them.
 */
package com.calvivio.shuowan.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.graphics.Color;

import com.squareup.picasso.Picasso;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdapterSearchResultGame;
import com.calvivio.shuowan.adapter.AdapterSearchResultGift;
import com.calvivio.shuowan.adapter.AdapterSearchResultGongLve;
import com.calvivio.shuowan.bean.GiftSearchResultBean;
import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.bean.RemindBean;
import com.calvivio.shuowan.bean.table.History;
import com.calvivio.shuowan.config.Constants;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol_comp.ProtocolHomeSearchData;
import com.calvivio.shuowan.utils.HistoryUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.LoadingLayout;

import java.util.ArrayList;

public class SearchResultView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction {
    /**
     * Category words that lableToActivity matches against; a keyword made of one of them plus 游戏
     * opens a category page instead of a search. '任务' appears twice, which changes no match.
     */
    public static String[] lable = new String[]{
            "飞行射击", "飞机", "坦克", "太空", "射箭", "反恐", "使命", "任务", "休闲益智", "消除", "猜谜",
            "捕鱼", "休闲", "钓鱼", "跳舞", "音乐", "动漫", "体育竞速", "足球", "篮球", "NBA", "赛车", "摩托",
            "运动", "模拟经营", "经营", "养成", "宠物", "培养", "皇宫", "装扮", "农场", "格斗动作", "格斗",
            "对战", "PK", "武侠", "街机", "热血", "横版", "跑酷", "棋牌桌游", "麻将", "斗地主", "桌游",
            "德州扑克", "纸牌", "棋类", "任务", "塔防策略", "卡牌", "塔防", "TD", "守护", "单机", "僵尸", "保卫", "升级"};

    /**
     * Holds the most recent request; both reply handlers read the result lists from this field.
     */
    ProtocolHomeSearchData searchProtocol;
    AdapterSearchResultGame gameAdapter;
    AdapterSearchResultGift giftAdapter;
    AdapterSearchResultGongLve articleAdapter;
    /**
     * On a first-page success the current mode's list is replaced by the request's own list, and
     * getMoreData appends to whichever list is then current.
     */
    ArrayList<RemindBean> gameList = new ArrayList<>();
    ArrayList<GiftSearchResultBean> giftList = new ArrayList<>();
    ArrayList<GongLueList> articleList = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;
    LinearLayout tabLayout;
    Button articleTabButton;
    Button giftTabButton;
    Button gameTabButton;
    FrameLayout loadingContainer;
    RecyclerView recyclerView;
    String keyword;
    LinearLayoutManager layoutManager;
    /**
     * Next page to ask for: reset to 0 on each first-page reply, set to 1 when that page has
     * results, then advanced by one per non-empty further page.
     */
    int pageIndex = 0;
    FootView footer;
    LoadingLayout loadingLayout;
    Context context;

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
        this.context = context;
    }

    /**
     * Removes two characters as the mode from requestMode requires: from the front for
     * ACTION_DOWN, from the end for gift and article, so a six-character gift keyword becomes its
     * first four. Gift, article and game also record the mode in Constants.SEARCH_FLAG, which
     * getMoreData reads; any other mode leaves the flag as an earlier call set it.
     */
    private String convertKeyword(String keyword) {
        int keyFlag = SearchActionBar.requestMode(keyword);
        if (keyFlag == SearchActionBar.ACTION_DOWN) {
            keyword = keyword.substring(2, keyword.length());
        } else if (keyFlag == SearchActionBar.KEYWORD_GIFT) {
            Constants.SEARCH_FLAG = SearchActionBar.KEYWORD_GIFT;
            keyword = keyword.substring(0, keyword.length() - 2);
        } else if (keyFlag == SearchActionBar.KEYWORD_ARTICLE) {
            Constants.SEARCH_FLAG = SearchActionBar.KEYWORD_ARTICLE;
            keyword = keyword.substring(0, keyword.length() - 2);
        } else if (keyFlag == SearchActionBar.KEYWORD_GAME) {
            Constants.SEARCH_FLAG = SearchActionBar.KEYWORD_GAME;
        }
        return keyword;
    }

    final void showEmpty() {
        loadingLayout.showNodata("暂无数据", 0);
    }


    final void onNoMoreData() {
        // Removing the scroll listener stops further paging; it is only added back when a later
        // first-page search succeeds with results.
        recyclerView.removeOnScrollListener(scrollListener);
        ToastUtils.showShortToast(context, "没有更多数据");
    }

    /**
     * Paging trigger: a load starts when scrolling comes to rest with the last item visible, but
     * only if the latest movement went toward the end of the list.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        //用来标记是否正在向上滑动
        private boolean isSlideToBottom = false;

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //当屏幕停止滚动，加载图片
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // Also covers a drag that starts with the last item already on screen: with 10
                    // items, a last visible position of 9 equals 10 - 1 and sets the flag.
                    if (recyclerView.getAdapter().getItemCount() - 1 == ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()) {
                        isSlideToBottom = true;
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    // Image loads tagged picasso_tag pause while the list flings and resume once
                    // it stops.
                    Picasso.with(context).pauseTag("picasso_tag");
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    Picasso.with(context).resumeTag("picasso_tag");
                    // A last visible position of at least count - 1 means the final row is on
                    // screen; with 10 rows, position 9 qualifies.
                    if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 && isSlideToBottom) {
                        getMoreData();
                    }
                    break;
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any upward or zero movement clears the flag, so only the latest direction counts
            // when the list settles.
            if (dy > 0) {
                isSlideToBottom = true;
            } else {
                isSlideToBottom = false;
            }
        }
    };

    /**
     * Deleting the earlier entry first keeps each keyword stored once with the newest time; the
     * current millisecond time supplies both the date and, narrowed to int, the id.
     */
    private void saveHistory(String keyword) {
        HistoryUtils.deleteKeyword(keyword);
        long id = System.currentTimeMillis();
        History history = new History();
        history.setId((int) id);
        history.setDate(id);
        history.setKeyword(keyword);
        history.save();
    }

    /**
     * Fetches page pageIndex, 10 items, for the current keyword and appends to the list of the
     * search mode that convertKeyword recorded in Constants.SEARCH_FLAG.
     */
    final void getMoreData() {
        searchProtocol = new ProtocolHomeSearchData(context, keyword, pageIndex, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int state, String message) {
                // A failed page is handled like an empty one: paging stops and the no-more-data
                // toast is shown.
                onNoMoreData();
            }

            @Override
            public void onSuccess(Object object) {
                // The mode is compared as decimal text on both sides; a flag that matches none of
                // the three cases does nothing with the reply.
                switch (Constants.SEARCH_FLAG + "") {
                    case SearchActionBar.KEYWORD_GIFT + "":
                        if (!searchProtocol.mGiftZoneBeans.isEmpty()) {
                            ArrayList<GiftSearchResultBean> list = searchProtocol.mGiftZoneBeans;
                            giftList.addAll(list);
                            // The insert starts at the old size: with 10 rows and a 10-item page
                            // the list grows to 20 and rows 10 to 19 are announced.
                            giftAdapter.notifyItemRangeInserted(giftList.size() - list.size(), list.size());
                            // The page counter moves only after a non-empty page, so an empty
                            // reply leaves it as is and ends paging.
                            ++pageIndex;
                        } else {
                            onNoMoreData();
                        }
                        break;
                    case SearchActionBar.KEYWORD_GAME + "":
                        if (!searchProtocol.mGameInfoBeans.isEmpty()) {
                            ArrayList<RemindBean> list = searchProtocol.mGameInfoBeans;
                            gameList.addAll(list);
                            gameAdapter.notifyItemRangeInserted(gameList.size() - list.size(), list.size());
                            ++pageIndex;
                        } else {
                            onNoMoreData();
                        }
                        break;
                    case SearchActionBar.KEYWORD_ARTICLE + "":
                        if (!searchProtocol.mGonglueListBeans.isEmpty()) {
                            ArrayList<GongLueList> list = searchProtocol.mGonglueListBeans;
                            articleList.addAll(list);
                            articleAdapter.notifyItemRangeInserted(articleList.size() - list.size(), list.size());
                            ++pageIndex;
                        } else {
                            onNoMoreData();
                        }
                        break;
                }
            }
        });
        searchProtocol.postRequest();
    }

    /**
     * Returns the keyword with every 游戏 removed when what is left, trimmed, is one of the lable
     * words, so '飞机游戏' gives '飞机'. A keyword without 游戏 leaves target empty, which matches no
     * word, so the result is null; the returned text itself is not trimmed.
     */
    public static String lableToActivity(String keyword) {
        String target = "";
        if (keyword.contains("游戏")) {
            target = keyword.replace("游戏", "");
        }
        for (int i = 0; i < lable.length; i++) {
            String activity = lable[i];
            if (activity.equals(target.trim())) {
                return target;
            }
        }
        return null;
    }

    @Override
    public void onActivityDestory() {
        // Detaches the tab listeners, empties and drops the lists, and unhooks the adapter from
        // the recycler so these objects can be released with the activity.
        if (gameTabButton != null) {
            gameTabButton.setOnClickListener(null);
            gameTabButton = null;
        }
        if (giftTabButton != null) {
            giftTabButton.setOnClickListener(null);
            giftTabButton = null;
        }
        if (articleTabButton != null) {
            articleTabButton.setOnClickListener(null);
            articleTabButton = null;
        }
        if (tabLayout != null) {
            tabLayout.removeAllViews();
            tabLayout = null;
        }
        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
        if (giftList != null) {
            giftList.clear();
            giftList = null;
        }
        if (articleList != null) {
            articleList.clear();
            articleList = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (loadingLayout != null) {
            loadingLayout = null;
        }
        gameAdapter = null;
        giftAdapter = null;
        articleAdapter = null;
        searchProtocol = null;
    }

    @Override
    public void onClick(final View v) {
        // Switching tabs only swaps the adapter; pageIndex and Constants.SEARCH_FLAG keep their
        // values, so later pages still follow the mode of the last search.
        switch (v.getId()) {
            // 为多选title的三个按钮 设置切换数据
            case R.id.search_tab_game:
                recyclerView.setAdapter(gameAdapter);
                break;
            case R.id.search_tab_gift:
                recyclerView.setAdapter(giftAdapter);
                break;
            case R.id.search_tab_article:
                recyclerView.setAdapter(articleAdapter);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_search_result_swiperefreshlayout);
        // The loading layout is inflated without a parent and placed into loadingContainer below.
        loadingLayout = (LoadingLayout) LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        recyclerView = (RecyclerView) findViewById(R.id.searcu_result_recyclerview);
        loadingContainer = (FrameLayout) findViewById(R.id.view_search_result_loading);
        articleTabButton = (Button) findViewById(R.id.search_tab_article);
        tabLayout = (LinearLayout) findViewById(R.id.search_result_tab_layout);
        gameTabButton = (Button) findViewById(R.id.search_tab_game);
        giftTabButton = (Button) findViewById(R.id.search_tab_gift);

        // Retrying after a load failure runs the search again with the stored keyword.
        loadingLayout.setOnLoadingAction(new LoadingLayout.OnLoadingAction() {
            @Override
            public void onLoadingFail() {
                searchKeyword(keyword);
            }
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        footer = new FootView(context);

        loadingContainer.addView(loadingLayout);
        // 如果进来recyclerview不为空,即为layout已加载, 初始化view
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecycleViewDivider(context, Color.parseColor("#EBEBEB"), 7.5F));
            recyclerView.addOnScrollListener(scrollListener);
            gameTabButton.setOnClickListener(this);
            giftTabButton.setOnClickListener(this);
            articleTabButton.setOnClickListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh repeats the full first-page search for the stored keyword, which
        // resets the page counter when its reply arrives.
        searchKeyword(keyword);
    }

    public void searchKeyword(String keyword) {
        // A keyword that lableToActivity maps to a category opens that page; any other keyword is
        // converted, saved to history and requested from page 0.
        String activityLable = lableToActivity(keyword);
        if (TextUtils.isEmpty(activityLable)) {
            loadingLayout.showLoading();
            keyword = convertKeyword(keyword);
            this.keyword = keyword;
            saveHistory(keyword);
            final String finalKeyword = keyword;
            // Paging is turned off while the first page loads, so scrolling cannot fetch more for
            // the previous keyword.
            recyclerView.removeOnScrollListener(scrollListener);
            searchProtocol = new ProtocolHomeSearchData(context, keyword, 0, 10, new ProtocolBase.IProtocolListener() {
                @Override
                public void onFailure(int state, String message) {
                    // Replies for a keyword other than the newest are ignored, and the loading and
                    // refresh states are left for the newer request to settle.
                    if (!SearchResultView.this.keyword.equals(finalKeyword)) return;
                    loadingLayout.showLoadFail();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object object) {
                    if (!SearchResultView.this.keyword.equals(finalKeyword)) return;
                    loadingLayout.hideLoadingLayout();
                    // The counter is reset only when a reply for the current keyword arrives, not
                    // when the request is sent.
                    pageIndex = 0;
                    recyclerView.removeOnScrollListener(scrollListener);
                    // The switch compares the converted keyword text itself with the string forms
                    // of the mode constants; any keyword that matches none goes to default, which
                    // picks a tab from what came back.
                    switch (finalKeyword) {
                        case SearchActionBar.KEYWORD_GIFT + "":
                            if (!searchProtocol.mGiftZoneBeans.isEmpty()) {
                                // The request's own list becomes giftList and the new adapter is
                                // constructed with it; getMoreData later appends to this same
                                // field.
                                giftList = searchProtocol.mGiftZoneBeans;
                                giftAdapter = new AdapterSearchResultGift(context, giftList);
                                recyclerView.setAdapter(giftAdapter);
                                recyclerView.addOnScrollListener(scrollListener);
                                pageIndex++;
                            } else {
                                showEmpty();
                                // With no results the adapter is removed, the empty state is shown
                                // and paging stays off.
                                recyclerView.setAdapter(null);
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            break;
                        case SearchActionBar.KEYWORD_GAME + "":
                            if (!searchProtocol.mGameInfoBeans.isEmpty()) {
                                gameList = searchProtocol.mGameInfoBeans;
                                gameAdapter = new AdapterSearchResultGame(context, gameList);
                                recyclerView.setAdapter(gameAdapter);
                                recyclerView.addOnScrollListener(scrollListener);
                                pageIndex++;
                            } else {
                                showEmpty();
                                recyclerView.setAdapter(null);
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            break;
                        case SearchActionBar.KEYWORD_ARTICLE + "":
                            if (!searchProtocol.mGonglueListBeans.isEmpty()) {
                                articleList = searchProtocol.mGonglueListBeans;
                                articleAdapter = new AdapterSearchResultGongLve(context, articleList);
                                recyclerView.setAdapter(articleAdapter);
                                recyclerView.addOnScrollListener(scrollListener);
                                pageIndex++;
                            } else {
                                showEmpty();
                                recyclerView.setAdapter(null);
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            break;
                        // 通过返回的数据 显示对应的adapter, 并将对应的tab选中
                        default:
                            // With all three kinds present, each gets an adapter and games are
                            // shown first. Otherwise the first non-empty kind in the order games,
                            // gifts, articles is shown alone, so gifts plus articles without games
                            // shows gifts.
                            if (!searchProtocol.mGameInfoBeans.isEmpty() && !searchProtocol.mGiftZoneBeans.isEmpty()
                                    && !searchProtocol.mGonglueListBeans.isEmpty()) {
                                gameList = searchProtocol.mGameInfoBeans;
                                giftList = searchProtocol.mGiftZoneBeans;
                                articleList = searchProtocol.mGonglueListBeans;

                                try {
                                    gameAdapter = new AdapterSearchResultGame(context, gameList);
                                    giftAdapter = new AdapterSearchResultGift(context, giftList);
                                    articleAdapter = new AdapterSearchResultGongLve(context, articleList);
                                    for (int i = 0; i < tabLayout.getChildCount(); i++) {
                                        tabLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                    }
                                    recyclerView.setAdapter(gameAdapter);
                                    recyclerView.addOnScrollListener(scrollListener);
                                    pageIndex++;
                                } catch (Exception e) {
                                    // If building an adapter or showing the tabs throws, the empty
                                    // state is shown instead of results.
                                    showEmpty();
                                }

                            } else if (!searchProtocol.mGameInfoBeans.isEmpty()) {
                                gameList = searchProtocol.mGameInfoBeans;
                                gameAdapter = new AdapterSearchResultGame(context, gameList);
                                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                                    tabLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                }
                                recyclerView.setAdapter(gameAdapter);
                                recyclerView.addOnScrollListener(scrollListener);
                                pageIndex++;

                            } else if (!searchProtocol.mGiftZoneBeans.isEmpty()) {
                                giftList = searchProtocol.mGiftZoneBeans;
                                giftAdapter = new AdapterSearchResultGift(context, giftList);
                                // A gift-only or article-only reply marks its own tab selected;
                                // the game branches select no tab here.
                                giftTabButton.setSelected(true);
                                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                                    tabLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                }
                                recyclerView.setAdapter(giftAdapter);
                                recyclerView.addOnScrollListener(scrollListener);
                                pageIndex++;

                            } else if (!searchProtocol.mGonglueListBeans.isEmpty()) {
                                articleList = searchProtocol.mGonglueListBeans;
                                articleAdapter = new AdapterSearchResultGongLve(context, articleList);
                                articleTabButton.setSelected(true);
                                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                                    tabLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                }
                                recyclerView.setAdapter(articleAdapter);
                                recyclerView.addOnScrollListener(scrollListener);
                                pageIndex++;

                            } else {
                                showEmpty();
                            }
                            break;
                    }
                    // The refresh spinner stops after every reply for the current keyword,
                    // including an empty one.
                    refreshLayout.setRefreshing(false);
                }
            });
            searchProtocol.postRequest();
        } else {
            // The category page is opened with the label as both name arguments; the host, which
            // must be an Activity for this cast, is finished, and the label rather than the raw
            // keyword is saved to history.
            ActivityUtils.startClassInsideActivity(context, activityLable, -1, activityLable, false, -1);
            ((Activity) context).finish();
            saveHistory(activityLable);
        }
    }

}
