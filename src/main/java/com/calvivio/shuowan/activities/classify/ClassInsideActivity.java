/*
 * Shows a pull-to-refresh, paged list of games for either a channel or a tag read from the
 * launching intent. initViews reads the extras and builds the list with a footer view. loadData
 * fetches the first page at offset 0, and loadMore appends pages at offset games.size(). The
 * scroll listener is attached only after a full page of 10 arrives, and onScroll starts loadMore
 * only while currentRequest is null, so page requests do not overlap. Each listener clears
 * currentRequest when its result arrives, which reopens that gate; onRefresh cancels any pending
 * request and reloads from the start.
 */
package com.calvivio.shuowan.activities.classify;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterGameList;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGameListByChannel;
import com.calvivio.shuowan.protocol.ProtocolGetGameListByTag;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;

public class ClassInsideActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {

    public static final String EXTRA_CHANNEL = "extra_chanel";

    public static final String EXTRA_TAG = "extra_tag";

    public static final String EXTRA_TITLE = "extra_title";

    public static final String EXTRA_FLAG = "extra_flag";

    public static final String EXTRA_FROM_PAGER = "from_pager";

    private ListView listView;

    private SwipeRefreshLayout swipeRefresh;

    private FootView footView;

    private String title;

    /**
     * Stays -1 when the intent carries no channel, and loadData then queries by tag instead.
     */
    private int channel = -1;

    private String tag = "";

    private String flag;

    /**
     * Passed to the adapter; it is -1 when the extra is absent.
     */
    private int fromPager;

    private AdapterGameList adapter;

    private List<GameListBean> games = new ArrayList<GameListBean>();

    /**
     * The request in flight, or null when there is none; onScroll treats null as permission to
     * request another page.
     */
    private ProtocolBase currentRequest;

    @Override
    protected void initViews() {

        title = getIntent().getStringExtra(EXTRA_TITLE);
        channel = getIntent().getIntExtra(EXTRA_CHANNEL, -1);
        flag = getIntent().getStringExtra(EXTRA_FLAG);
        tag = getIntent().getStringExtra(EXTRA_TAG);
        fromPager = getIntent().getIntExtra(EXTRA_FROM_PAGER, -1);

        listView = (ListView) findViewById(R.id.listview);
        footView = new FootView(this);
        // setTitle needs the action bar built in setContentView, so the layout must already be set
        // when this runs.
        setTitle(title);

        listView.addFooterView(footView.getView());

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_activity_gamelist_swipe);

        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefresh.setOnRefreshListener(this);

        // A Single flag replaces any fromPager extra with 18 before the adapter is created.
        if ("Single".equals(flag)) {
            fromPager = 18;
        }

        // The adapter receives the games list, which the listeners later clear and refill in
        // place.
        adapter = new AdapterGameList(this, fromPager, games);
        listView.setAdapter(adapter);
    }

    @Override protected void clearContent() {
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(null);
            swipeRefresh.removeAllViews();
            swipeRefresh = null;
        }

        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnScrollListener(null);
            listView = null;
        }

        if (games != null) {
            games.clear();
            games = null;
        }

        adapter = null;

        footView = null;

        currentRequest = null;

        super.clearContent();
    }

    @Override
    protected void checkPermissions() {

    }

    @Override
    public String getContentId() {
        // Returns "-1" for tag-based lists.
        return String.valueOf(channel);
    }

    @Override
    public String setPagerName() {
        return "游戏列表";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gamelist;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_gamelist_root;
    }

    @Override
    protected void loadData() {
        // The flag selects request type 2 for Single and 1 otherwise; a set channel takes priority
        // over the tag.
        if (channel != -1) {
            if (flag != null && flag.equals("Single")) {
                currentRequest = new ProtocolGetGameListByChannel(this, 2, channel, 0,
                        new ProtocolListener());
            } else {
                currentRequest = new ProtocolGetGameListByChannel(this, 1, channel, 0,
                        new ProtocolListener());
            }
        } else {
            if (flag != null && flag.equals("Single")) {
                currentRequest = new ProtocolGetGameListByTag(this, 2, tag, 0, new ProtocolListener());
            } else {
                currentRequest = new ProtocolGetGameListByTag(this, 1, tag, 0, new ProtocolListener());
            }
        }
        currentRequest.postRequest();
    }

    protected void loadMore() {
        if (channel != -1) {
            if (flag != null && flag.equals("Single")) {
                // The offset is the number of games already shown, so after one full page of 10
                // the next request starts at 10.
                currentRequest = new ProtocolGetGameListByChannel(this, 2, channel, games.size(),
                        new GetMoreDataProtocolListener());
            } else {
                currentRequest = new ProtocolGetGameListByChannel(this, 1, channel, games.size(),
                        new GetMoreDataProtocolListener());
            }
        } else {
            if (flag != null && flag.equals("Single")) {
                currentRequest = new ProtocolGetGameListByTag(this, 2, tag, games.size(),
                        new GetMoreDataProtocolListener());
            } else {
                currentRequest = new ProtocolGetGameListByTag(this, 1, tag, games.size(),
                        new GetMoreDataProtocolListener());
            }
        }
        currentRequest.postRequest();
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onLoadingFail() {
        // Shows the loading view again and retries the first page before the base handling runs.
        showLoading();
        loadData();

        super.onLoadingFail();
    }

    @Override
    public void onRefresh() {
        // The pending request is flagged as cancelled and the footer hidden, because loadData
        // replaces currentRequest with a fresh first-page request.
        if (currentRequest != null) {
            currentRequest.setCancel(true);
            footView.hide();
        }
        loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Equality means the last row, counting the footer view, is on screen. This callback fires
        // repeatedly while scrolling, so the null check below stops it from posting duplicate
        // requests.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (currentRequest == null) {
                footView.show();
                loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    class ProtocolListener implements ProtocolBase.IProtocolListener {

        @Override
        public void onFailure(int errorCode, String message) {

            // Callbacks that arrive while the activity is finishing skip all view updates.
            if (!isFinishing()) {
                currentRequest = null;
                swipeRefresh.setRefreshing(false);
                showLoadFail();
            }
        }

        @Override
        public void onSuccess(Object model) {
            if (!isFinishing()) {
                // The model is expected to be a KeyValuePair whose second value is the game list;
                // any other type throws ClassCastException.
                List<GameListBean> list = (List<GameListBean>) ((KeyValuePair) model).second;
                if (list.size() > 0) {
                    // A page of exactly 10 suggests more may follow, so reaching the bottom can
                    // load more; a page of 7, for example, detaches the listener and paging stops.
                    if (list.size() == 10) {
                        listView.setOnScrollListener(ClassInsideActivity.this);
                    } else {
                        listView.setOnScrollListener(null);
                    }
                    games.clear();
                    games.addAll(list);
                    adapter.notifyDataSetChanged();
                    currentRequest = null;
                    listView.setFocusable(false);
                    listView.requestFocus();

                    swipeRefresh.setRefreshing(false);
                    hideLoading();
                } else {
                    // An empty first page detaches the paging listener and shows the no-data view,
                    // and the games list keeps its previous contents.
                    currentRequest = null;
                    listView.setOnScrollListener(null);
                    swipeRefresh.setRefreshing(false);
                    showNoData(HtmlTextUtil.LOAD_NODATA);
                }
            }
        }
    }

    class GetMoreDataProtocolListener implements ProtocolBase.IProtocolListener {

        @Override
        public void onFailure(int errorCode, String message) {
            if (!isFinishing()) {
                // Clearing the request lets the next scroll to the bottom try that page again.
                currentRequest = null;
                footView.hide();
                showLoadFail();
            }
        }

        @Override
        public void onSuccess(Object model) {
            if (!isFinishing()) {
                footView.hide();
                List<GameListBean> list = (List<GameListBean>) ((KeyValuePair) model).second;
                // Only an empty page ends paging. A short non-empty page is appended with the
                // listener still attached, so the next scroll to the bottom requests again and
                // then receives the empty result.
                if (list.size() == 0) {
                    ToastUtils.showShortToast(ClassInsideActivity.this, HtmlTextUtil.DATA_TEXT);
                    listView.setOnScrollListener(null);
                }
                games.addAll(list);

                adapter.notifyDataSetChanged();
                currentRequest = null;
                listView.setFocusable(false);
                listView.requestFocus();
            }
        }
    }
}
