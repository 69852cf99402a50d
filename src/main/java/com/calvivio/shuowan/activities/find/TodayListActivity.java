/*
 * Shows the day's game ranking in a pull-to-refresh list, ten games per request, through
 * ProtocolGetTodayGameList. loadData asks for offset 0, and its callback replaces gameList.
 * onScroll asks for offset gameList.size() at the bottom, and that callback appends. todayProtocol
 * is set while a request is pending and cleared by each callback, so onScroll starts no page while
 * one is pending. pageRequestSerial advances with every first-page load, and a next-page callback
 * created under an older serial throws its reply away.
 */
package com.calvivio.shuowan.activities.find;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterGameList;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.protocol.ProtocolGetTodayGameList;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 *
 * -----------------------------------------------------------
 *                  今日榜单
 *-----------------------------------------------------------
 */
public class TodayListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private Context context = this;
    ListView listView;
    SwipeRefreshLayout refreshLayout;
    AdapterGameList todayAdapter;
    /**
     * 加载更多footer布局
     */
    FootView footerLoader;
    ProtocolGetTodayGameList todayProtocol;
    List<GameListBean> gameList = new ArrayList<GameListBean>();
    /**
     * Serial of the latest first-page load; TodayListNextPageCallback reads it when it is built.
     */
    private int pageRequestSerial;

    private void loadNextPage()
    {
        // With 10 games held, this asks for games 10 to 19.
        todayProtocol = new ProtocolGetTodayGameList(context, gameList.size(), 10,
                new TodayListNextPageCallback(this));
        todayProtocol.postRequest();
    }

    @Override
    protected void checkPermissions()
    {
        setTitle("今日榜单");
    }

    @Override
    protected void loadData()
    {
        super.loadData();
        // Advanced before posting, so a next-page reply already in flight counts as stale the
        // moment the refresh begins.
        pageRequestSerial++;
        todayProtocol = new ProtocolGetTodayGameList(this.context, 0, 10,
                new TodayListFirstPageCallback(this));
        todayProtocol.postRequest();
    }

    @Override
    protected void initViews()
    {

        listView = (ListView) findViewById(R.id.activity_found_today_list_listview);
        footerLoader = new FootView(context);
        listView.addFooterView(footerLoader.getView());

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_found_today_list_swipe);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(this);
        // The adapter works on gameList itself, so the callbacks edit gameList and then call
        // notifyDataSetChanged.
        todayAdapter = new AdapterGameList(context, -1, gameList);
        listView.setAdapter(todayAdapter);
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_found_today_list;
    }

    @Override
    protected void clearContent()
    {
        super.clearContent();
        if (listView != null)
        {
            listView.setAdapter(null);
            // Once the scroll listener is removed, no page request can start during teardown.
            listView.setOnScrollListener(null);
            listView = null;
        }
        if (refreshLayout != null)
        {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        if (gameList != null)
        {
            gameList.clear();
            gameList = null;
        }
        todayAdapter = null;
        footerLoader = null;
        todayProtocol = null;
    }

    @Override
    public int getLoadingViewParentId()
    {
        return R.id.activity_found_today_list_root;
    }

    @Override
    public void onRefresh()
    {
        loadData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // With 10 games plus the footer, first 5 plus visible 6 equals a total of 11 at the
        // bottom. The listener is set only by the callbacks, after a full page.
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
            // This check keeps a second request from being posted for the same offset while one is
            // pending.
            if (todayProtocol == null)
            {
                footerLoader.show();
                loadNextPage();
            }
        }
    }

    @Override
    public String setPagerName() {
        return "发现-今日榜单";
    }

    @Override
    public String getContentId()
    {
        return "";
    }

    /**
     * First page: replaces the list. Paging (the scroll listener) is on only after a full page.
     */
    static class TodayListFirstPageCallback implements ProtocolBase.IProtocolListener
    {
        private final TodayListActivity activity;

        TodayListFirstPageCallback(TodayListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object object)
        {
            // Once finish() has been called, the reply is dropped and todayProtocol stays set.
            if (activity.isFinishing())
            {
                return;
            }
            List<GameListBean> games = (List<GameListBean>) ((KeyValuePair<Integer, Object>) object).second;
            activity.refreshLayout.setRefreshing(false);
            activity.hideLoading();
            activity.footerLoader.hide();
            activity.gameList.clear();
            activity.gameList.addAll(games);
            activity.todayAdapter.notifyDataSetChanged();
            // 10 or more games turn paging on. Fewer means the ranking is complete, and any
            // listener left from before is removed.
            activity.listView.setOnScrollListener(games.size() >= 10 ? activity : null);
            activity.todayProtocol = null;
        }

        @Override
        public void onFailure(int state, String message)
        {
            if (activity.isFinishing())
            {
                return;
            }
            activity.refreshLayout.setRefreshing(false);
            // On failure gameList stays as it was and the load-fail view is shown.
            activity.showLoadFail();
            activity.todayProtocol = null;
        }
    }

    /**
     * Next page: appends. A short page ends paging.
     */
    static class TodayListNextPageCallback implements ProtocolBase.IProtocolListener
    {
        private final TodayListActivity activity;

        private final int serial;

        TodayListNextPageCallback(TodayListActivity activity)
        {
            this.activity = activity;
            // A snapshot taken at construction, right before loadNextPage posts the request.
            this.serial = activity.pageRequestSerial;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object object)
        {
            // A mismatch means a refresh started after this page was requested. Its rows would
            // land after the new first page, so they are dropped, and todayProtocol is left to the
            // newer request.
            if (activity.isFinishing() || serial != activity.pageRequestSerial)
            {
                return;
            }
            List<GameListBean> games = (List<GameListBean>) ((KeyValuePair<Integer, Object>) object).second;
            activity.footerLoader.hide();
            activity.gameList.addAll(games);
            activity.todayAdapter.notifyDataSetChanged();
            // A short page ends paging: 27 games arrive as 10, 10 and 7, and the 7-game reply
            // removes the listener.
            if (games.size() < 10)
            {
                activity.listView.setOnScrollListener(null);
            }
            activity.todayProtocol = null;
        }

        @Override
        public void onFailure(int state, String message)
        {
            if (activity.isFinishing() || serial != activity.pageRequestSerial)
            {
                return;
            }
            activity.footerLoader.hide();
            // On failure the listener stays, so reaching the bottom again repeats the request at
            // the same offset.
            ToastUtils.showShortToast(activity, message);
            activity.todayProtocol = null;
        }
    }
}
