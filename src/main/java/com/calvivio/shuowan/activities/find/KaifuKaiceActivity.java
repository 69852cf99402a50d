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
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * -----------------------------------------------------------
 *                      开服开测
 * -----------------------------------------------------------
 */
public class KaifuKaiceActivity extends BaseLoadingActivity implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    KaiFuKaiCeAdapter kaifuAdapter;
    /**
     * 加载更多footer布局
     */
    LoadMoreFooter footerLoader;
    ProtocolGetKaiFuKaiCeGame kaifuProtocol;
    List<KaiFuKaiCeGameBean> kaifuList = new ArrayList<KaiFuKaiCeGameBean>();

    /**
     * Requests the next page of 10, using the number of loaded rows as the offset. With 20 rows
     * loaded it asks for rows 20 to 29.
     */
    private void loadNextPage()
    {
        kaifuProtocol = new ProtocolGetKaiFuKaiCeGame(context, kaifuList.size(), 10,
                new KaifuKaiceNextPageCallback(this));
        kaifuProtocol.postRequest();
    }

    @Override
    protected void initTitle()
    {
        setTitle("开服开测");
    }

    @Override
    protected void loadData(Context context)
    {
        super.loadData(context);
        // This always restarts at offset 0. While the request is held in kaifuProtocol, onScroll
        // will not start another page.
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
        footerLoader = new LoadMoreFooter(context);
        // The footer is added before setAdapter because older ListView versions reject footers
        // added after an adapter is set.
        listView.addFooterView(footerLoader.getFooterView());

        refreshLayout.setOnRefreshListener(this);

        kaifuAdapter = new KaiFuKaiCeAdapter(context, kaifuList);
        listView.setAdapter(kaifuAdapter);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_kaifukaice;
    }

    @Override
    protected void release()
    {
        super.release();
        if (listView != null)
        {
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
        super.onLoadingFail();
        // Every failure shows the loading view and starts a new first-page request, so failures
        // keep retrying with no limit.
        showLoadingView();
        loadData(context);
    }

    @Override
    public void onRefresh()
    {
        loadData(context);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // totalItemCount includes the footer row. With 10 rows loaded the test is 11 == 11 once
        // the footer comes into view.
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
            // A non-null kaifuProtocol means a request is still held, so no second page request is
            // started.
            if (kaifuProtocol == null)
            {
                footerLoader.showLoading();
                loadNextPage();
            }
        }
    }

    @Override
    public String setPagerName() {
        return "开服开测";
    }
}
