/*
 * Shows a pull-to-refresh list of 开服开测 game entries, fetched ten at a time through
 * ProtocolGetKaiFuKaiCeGame. loadData requests offset 0, and its callback replaces kaifuList.
 * onScroll requests offset kaifuList.size() once the last row shows, and that callback appends.
 * kaifuProtocol acts as an in-flight flag: it is set when a request is posted and cleared by each
 * callback, so onScroll starts no page while any request is pending. loadGeneration is bumped by
 * every first-page load, so a next-page reply that started before a refresh is dropped instead of
 * being appended to the new list.
 */
package com.calvivio.shuowan.activities.find;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.KaiFuKaiCeAdapter;
import com.calvivio.shuowan.bean.KaiFuKaiCeGameBean;
import com.calvivio.shuowan.protocol.ProtocolGetKaiFuKaiCeGame;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 *
 * -----------------------------------------------------------
 *                      开服开测
 * -----------------------------------------------------------
 */
public class KaifuKaiceActivity extends BaseLoadingActivity implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private Context context = this;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    KaiFuKaiCeAdapter kaifuAdapter;
    /**
     * 加载更多footer布局
     */
    FootView footerLoader;
    ProtocolGetKaiFuKaiCeGame kaifuProtocol;
    List<KaiFuKaiCeGameBean> kaifuList = new ArrayList<KaiFuKaiCeGameBean>();
    /**
     * Counts first-page loads; each next-page callback copies it at construction and discards its
     * reply once the two no longer match.
     */
    private int loadGeneration;

    private void loadNextPage()
    {
        // The offset is the number of rows already held, so after a first page of 10 this asks for
        // rows 10 to 19.
        kaifuProtocol = new ProtocolGetKaiFuKaiCeGame(context, kaifuList.size(), 10,
                new KaifuKaiceNextPageCallback(this));
        kaifuProtocol.postRequest();
    }

    @Override
    protected void checkPermissions()
    {
        setTitle("开服开测");
    }

    @Override
    protected void loadData()
    {
        super.loadData();
        // Bumped here rather than in the callback, so a next-page reply that arrives while this
        // refresh is still pending is already stale and cannot append to the list about to be
        // replaced.
        loadGeneration++;
        // This overwrites kaifuProtocol even when a page request is pending, and the non-null
        // field keeps onScroll from starting another page until this reply clears it.
        kaifuProtocol = new ProtocolGetKaiFuKaiCeGame(this.context, 0, 10,
                new KaifuKaiceFirstPageCallback(this));
        kaifuProtocol.postRequest();
    }

    @Override
    protected void initViews()
    {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_kfkc_list);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        listView = (ListView) findViewById(R.id.listview);
        footerLoader = new FootView(context);
        // The footer counts as one extra row in totalItemCount, so with 10 entries onScroll sees
        // 11 rows.
        listView.addFooterView(footerLoader.getView());

        refreshLayout.setOnRefreshListener(this);

        kaifuAdapter = new KaiFuKaiCeAdapter(context, kaifuList);
        // The adapter is given kaifuList itself, so the callbacks change kaifuList in place and
        // then call notifyDataSetChanged instead of building a new adapter.
        listView.setAdapter(kaifuAdapter);
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_kaifukaice;
    }

    @Override
    protected void clearContent()
    {
        super.clearContent();
        if (listView != null)
        {
            // The scroll listener is removed first so that no further onScroll can start a page
            // request on a list being torn down.
            listView.setOnScrollListener(null);
            listView.setAdapter(null);
            listView = null;
        }
        if (refreshLayout != null)
        {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        if (kaifuList != null)
        {
            kaifuList.clear();
            kaifuList = null;
        }
        footerLoader = null;
        kaifuAdapter = null;
        kaifuProtocol = null;
    }

    @Override
    public int getLoadingViewParentId()
    {
        return R.id.activity_kfkc;
    }

    @Override
    public void onLoadingFail()
    {
        // Retries the first page: shows the loading view again and calls loadData, which also
        // bumps loadGeneration.
        super.onLoadingFail();
        showLoading();
        loadData();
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
        // True when the last visible row is the last adapter row, footer included: first 3 plus
        // visible 8 equals a total of 11. The listener is attached only by the callbacks, after a
        // full page.
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
            // A non-null kaifuProtocol means a first-page or next-page request is still pending,
            // so scrolling does not start a second one.
            if (kaifuProtocol == null)
            {
                footerLoader.show();
                loadNextPage();
            }
        }
    }

    @Override
    public String setPagerName() {
        return "开服开测";
    }

    @Override
    public String getContentId()
    {
        return "";
    }

    /**
     * First page: replaces the list. Paging (the scroll listener) is on only after a full page.
     */
    static class KaifuKaiceFirstPageCallback implements ProtocolBase.IProtocolListener
    {
        private final KaifuKaiceActivity activity;

        KaifuKaiceFirstPageCallback(KaifuKaiceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object object)
        {
            // Replies that arrive after finish() are ignored, so they do not touch the views of a
            // closing screen.
            if (activity.isFinishing())
            {
                return;
            }
            // The reply is a KeyValuePair whose second field holds the list; a payload that is not
            // a KeyValuePair holding a List throws ClassCastException here.
            List<KaiFuKaiCeGameBean> items = (List<KaiFuKaiCeGameBean>) ((KeyValuePair<Integer, Object>) object).second;
            activity.refreshLayout.setRefreshing(false);
            activity.hideLoading();
            activity.footerLoader.hide();
            activity.kaifuList.clear();
            activity.kaifuList.addAll(items);
            activity.kaifuAdapter.notifyDataSetChanged();
            // A page of 10 or more turns paging on. A shorter first page, such as 7 items, means
            // the list is complete, and setting null also removes paging left on by an earlier
            // load.
            activity.listView.setOnScrollListener(items.size() >= 10 ? activity : null);
            // Clearing the field marks that no request is in flight, which lets onScroll start the
            // next page.
            activity.kaifuProtocol = null;
        }

        @Override
        public void onFailure(int state, String message)
        {
            if (activity.isFinishing())
            {
                return;
            }
            activity.refreshLayout.setRefreshing(false);
            // On failure the load-fail view is shown and kaifuList keeps whatever it held before.
            activity.showLoadFail();
            activity.kaifuProtocol = null;
        }
    }

    /**
     * Next page: appends. A short page ends paging.
     */
    static class KaifuKaiceNextPageCallback implements ProtocolBase.IProtocolListener
    {
        private final KaifuKaiceActivity activity;

        private final int generation;

        KaifuKaiceNextPageCallback(KaifuKaiceActivity activity)
        {
            this.activity = activity;
            // Captured at creation; loadNextPage builds this callback right before posting, so
            // this is the generation the request was sent under.
            this.generation = activity.loadGeneration;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object object)
        {
            // A refresh since this request was posted has changed loadGeneration, and appending
            // now would put stale rows after the new first page. In that case kaifuProtocol is
            // left pointing at the newer request.
            if (activity.isFinishing() || generation != activity.loadGeneration)
            {
                return;
            }
            List<KaiFuKaiCeGameBean> items = (List<KaiFuKaiCeGameBean>) ((KeyValuePair<Integer, Object>) object).second;
            activity.footerLoader.hide();
            activity.kaifuList.addAll(items);
            activity.kaifuAdapter.notifyDataSetChanged();
            // Fewer than 10 rows marks the last page: 23 rows arrive as 10, 10 and 3, and the
            // third reply removes the scroll listener.
            if (items.size() < 10)
            {
                activity.listView.setOnScrollListener(null);
            }
            activity.kaifuProtocol = null;
        }

        @Override
        public void onFailure(int state, String message)
        {
            if (activity.isFinishing() || generation != activity.loadGeneration)
            {
                return;
            }
            activity.footerLoader.hide();
            // A failed next page keeps the rows already shown and leaves the scroll listener
            // attached, so reaching the bottom again retries the same offset.
            ToastUtils.showShortToast(activity, message);
            activity.kaifuProtocol = null;
        }
    }
}
