/*
 * Shows a pull-to-refresh list of games from one of three sources chosen by the intent: a channel
 * when EXTRA_CHANNEL is not -1, else a tag when EXTRA_TAG is non-empty, else a category derived
 * from the page title. An EXTRA_FLAG of "Single" selects type 2 for channel and tag requests, and
 * any other flag selects type 1. loadData fetches the first page from offset 0 and RefreshCallback
 * replaces the list with it. Scrolling to the bottom calls loadNextPage with offset
 * gameList.size(), and LoadMoreCallback appends the results. The protocol field is non-null while
 * a request is pending, which blocks further page loads.
 */
package com.calvivio.shuowan.activities.game;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterGameList;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGameListByCategory;
import com.calvivio.shuowan.protocol.ProtocolGetGameListByChannel;
import com.calvivio.shuowan.protocol.ProtocolGetGameListByTag;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class GameListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private Context mContext = this;

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_CHANNEL = "extra_chanel";
    public static final String EXTRA_FLAG = "extra_flag";
    public static final String EXTRA_TAG = "extra_tag";

    private SwipeRefreshLayout refreshLayout;
    private AdapterGameList adapter;
    private ListView listView;
    private FootView footer;
    private ProtocolBase protocol;
    /**
     * tag defaults to "" and initViews resets it from the intent, so the tag branch is taken only
     * for a non-empty extra.
     */
    private String pageTitle, flag, tag = "";
    /**
     * -1 means no channel was given; getIntExtra also falls back to it.
     */
    private int channel = -1;
    List<GameListBean> gameList = new ArrayList<>();

    @Override
    protected void checkPermissions() {
    }

    @Override
    protected void loadData() {
        // 先判断是通过什么跳转过来的
        if (channel != -1) {
            // 通过频道传递游戏列表
            if (flag != null && flag.equals("Single")) {
                // 单机
                protocol = new ProtocolGetGameListByChannel(this, 2, channel, 0, new RefreshCallback());
            } else {
                // 网游
                protocol = new ProtocolGetGameListByChannel(this, 1, channel, 0, new RefreshCallback());
            }
        } else if (!tag.equals("")) {
            // 通过标签获取游戏列表
            if (flag != null && flag.equals("Single")) {
                // 单机
                protocol = new ProtocolGetGameListByTag(this, 2, tag, 0, new RefreshCallback());
            } else {
                // 网游
                protocol = new ProtocolGetGameListByTag(this, 1, tag, 0, new RefreshCallback());
            }
        } else {
            // 按标题确定分类
            int category = 0;
            // "当下热门" and "热门网游" may appear anywhere in the title, while the other two must equal
            // it exactly. A title matching none of them requests category 0, and a title of
            // "当下热门游戏", for example, gives category 1.
            if (pageTitle.contains("当下热门")){
                category = 1;
            } else if (pageTitle.contains("热门网游")){
                category = 2;
            } else if (pageTitle.equals("最热网游")){
                category = 3;
            }else if (pageTitle.equals("新游抢先一步")){
                category = 4;
            }
            // Only the category request passes an explicit page size of 10; the channel and tag
            // requests pass no size.
            protocol = new ProtocolGetGameListByCategory(this, category, 0, 10, new RefreshCallback());
        }
        // Every branch posts from offset 0, so a refresh always rebuilds the list from the first
        // page.
        protocol.postRequest();
    }

    @Override
    protected void initViews() {

        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);//获得标题
        channel = getIntent().getIntExtra(EXTRA_CHANNEL, -1);
        flag = getIntent().getStringExtra(EXTRA_FLAG);
        // A missing tag becomes "", which keeps the tag.equals checks in loadData and loadNextPage
        // from failing on null.
        tag = getIntent().getStringExtra(EXTRA_TAG) != null ? getIntent().getStringExtra(EXTRA_TAG) : "";
        listView = (ListView) findViewById(R.id.listview);
        footer = new FootView(mContext);
        setTitle(pageTitle);
        listView.addFooterView(footer.getView());
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_activity_gamelist_swipe);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        // The adapter shares gameList, so the callbacks only edit the list and call
        // notifyDataSetChanged.
        adapter = new AdapterGameList(mContext, -1, gameList);
        listView.setAdapter(adapter);
        // The activity is the Context used to start the detail screen.
        listView.setOnItemClickListener(new GameItemClickListener(this));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gamelist;
    }

    @Override
    protected void clearContent() {
        // Detaches the listeners and the adapter before dropping references, and lets the base
        // class clear its part last.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }

        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnScrollListener(null);
            listView = null;
        }

        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
        adapter = null;
        footer = null;
        protocol = null;
        super.clearContent();
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_gamelist_root;
    }


    //首次加载数据回调
    class RefreshCallback implements ProtocolBase.IProtocolListener {

        @Override
        public void onFailure(int rspCode, String msg) {
            // mContext is the activity itself. A finishing activity ignores the response and
            // leaves protocol unchanged.
            if (mContext == null || ((Activity) mContext).isFinishing())
                return;
            protocol = null;
            showLoadFail();
        }

        @Override
        public void onSuccess(Object obj) {
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            KeyValuePair<Integer, List<GameListBean>> result = (KeyValuePair<Integer, List<GameListBean>>) obj;

            List<GameListBean> list = result.second;
            // An empty first page shows the no-data view. Otherwise the list is replaced rather
            // than appended to.
            if (list.size() > 0) {
                // Paging turns on only when exactly 10 games came back; e.g. 7 on the first page
                // leaves the scroll listener off.
                if (list.size() == 10) {
                    listView.setOnScrollListener(GameListActivity.this);
                } else {
                    listView.setOnScrollListener(null);
                }
                gameList.clear();
                gameList.addAll(list);
                adapter.notifyDataSetChanged();
                protocol = null;
                listView.setFocusable(false);
                listView.requestFocus();
                refreshLayout.setRefreshing(false);
                hideLoading();
            } else {
                protocol = null;
                refreshLayout.setRefreshing(false);
                showNoData("暂无数据");
            }
        }
    }

    //加载下一页数据
    protected void loadNextPage() {
        // Chooses the source the same way as loadData, but the offset is the count already shown,
        // e.g. 30 after three full pages, and the results go to LoadMoreCallback.
        if (channel != -1) {
            protocol = new ProtocolGetGameListByChannel(this, flag != null && flag.equals("Single") ? 2 : 1, channel, gameList.size(), new LoadMoreCallback());
        } else if (!tag.equals("")) {
            if (flag != null && flag.equals("Single")) {
                // 单机
                protocol = new ProtocolGetGameListByTag(this, 2, tag, gameList.size(), new LoadMoreCallback());
            } else {
                // 网游
                protocol = new ProtocolGetGameListByTag(this, 1, tag, gameList.size(), new LoadMoreCallback());
            }
        } else {
            // 按标题确定分类
            int category = 0;
            // Same title-to-category mapping as in loadData, so both must change together or pages
            // from different lists would mix.
            if (pageTitle.contains("当下热门")) {
                category = 1;
            } else if (pageTitle.contains("热门网游")) {
                category = 2;
            } else if (pageTitle.equals("最热网游")) {
                category = 3;
            } else if (pageTitle.equals("新游抢先一步")) {
                category = 4;
            }
            protocol = new ProtocolGetGameListByCategory(this, category, gameList.size(), 10, new LoadMoreCallback());
        }
        protocol.postRequest();
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onLoadingFail() {
        // Hides the loading view and re-runs the first-page request before the base class handles
        // the failure.
        hideLoading();
        loadData();
        super.onLoadingFail();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    //滚动监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row, footer included, is on screen when first visible + visible count == total,
        // e.g. 8 + 3 == 11. protocol == null keeps a second request from starting while one is
        // pending.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (protocol == null) {
                footer.show();
                loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    //下一页数据回调
    class LoadMoreCallback implements ProtocolBase.IProtocolListener {

        @SuppressWarnings("unchecked")
        @Override
        public void onFailure(int rspCode, String msg) {
            if (mContext == null || ((Activity) mContext).isFinishing())
                return;

            // Clearing protocol lets the next bottom scroll try the page again.
            protocol = null;

            showLoadFail();
        }

        @Override
        public void onSuccess(Object obj) {
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            footer.hide();
            KeyValuePair<Integer, List<GameListBean>> result = (KeyValuePair<Integer, List<GameListBean>>) obj;
            List<GameListBean> list = result.second;
            // Only an empty page stops paging. A short non-empty page is appended and the listener
            // stays, so the next bottom scroll sends one more request.
            if (list.size() == 0) {
                ToastUtils.showShortToast(mContext, "没有更多数据");
                listView.setOnScrollListener(null);
            }
            gameList.addAll(list);
            adapter.notifyDataSetChanged();
            protocol = null;
            listView.setFocusable(false);
            listView.requestFocus();
        }
    }

    //点击游戏打开详情
    static class GameItemClickListener implements AdapterView.OnItemClickListener {
        private Context context;

        GameItemClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer row holds no GameListBean, so taps on it fail the instanceof check and
            // are ignored.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof GameListBean) {
                ActivityUtils.startNormalGameDetailActivity(context, (GameListBean) item, ((GameListBean) item).gameId);

            }
        }
    }

    @Override
    public String setPagerName() {
        return "游戏列表";
    }


    @Override
    public String getContentId() {
        return "";
    }
}
