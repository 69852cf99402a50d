/*
 * Shows the wealth ranking list with a header view that displays the current user's rank. loadData
 * posts ProtocolMoneyRank with fixed arguments. On success, addData copies the returned list into
 * the adapter's backing list, sets the header rank and scrolls to the user's row; on failure, the
 * header rank is set to -1 and the failure view is shown. Pull-to-refresh and the load-failure
 * retry both rerun loadData, and the title menu opens the ranking rules screen.
 */
package com.calvivio.shuowan.activities.earn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterLastWeekRank;
import com.calvivio.shuowan.bean.MoneyRankItemBean;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolMoneyRank;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.widget.LastWeekRankHeadLayout;

import java.util.ArrayList;

/**
 * 上周排行
 */
public class LastWeekRankActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener
{
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private AdapterLastWeekRank rankAdapter;
    private LinearLayoutManager layoutManager;
    private LastWeekRankHeadLayout headLayout;
    private ProtocolMoneyRank rankProtocol;
    /**
     * Backing list shared with the adapter; addData refills it in place, so the adapter shows the
     * new rows after notifyDataSetChanged.
     */
    private ArrayList<MoneyRankItemBean> rankItems = new ArrayList<MoneyRankItemBean>();

    @Override
    protected void onTitleMenuAction(int menu)
    {
        super.onTitleMenuAction(menu);
        // The menu value is the string id passed to addMenuItem in checkPermissions, so it is
        // compared against that id.
        if(menu == R.string.money_rank_rule)
        {
            ActivityUtils.startMoneyRankRuleActivity(this);
        }
    }

    /**
     * Reads no intent extras.
     */
    @Override
    protected void initExtra()
    {

    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_last_week_rank;
    }

    @Override
    public String setPagerName()
    {
        return "上周榜单";
    }

    @Override
    protected void initViews()
    {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_last_week_rank_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.activity_last_week_rank_recyclerview);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(LastWeekRankActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        headLayout=  (LastWeekRankHeadLayout) View.inflate(this,R.layout.layout_last_week_rank_head,null);
        // Header height follows the screen width: width times 0.288, truncated, plus 15dp. For
        // example, a 1080 px wide screen gives 311 px plus 15dp converted to pixels.
        ViewGroup.LayoutParams shareLayoutParams = new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                (int) (getResources().getDisplayMetrics().widthPixels * 0.288f) + DisplayUtils.dip2px(this,15f));
        headLayout.setLayoutParams(shareLayoutParams);
        rankAdapter = new AdapterLastWeekRank(this,rankItems);
        rankAdapter.setHeaderView(headLayout);

        recyclerView.setAdapter(rankAdapter);

        swipeRefresh.setOnRefreshListener(this);

        DanMuManager.getInstance().addDanMuView(this);
    }

    @Override
    protected void checkPermissions()
    {
        setTitle("财富榜");
        addMenuItem(R.string.money_rank_rule);
    }

    @Override
    public String getContentId()
    {
        return "";
    }

    @Override
    public int getLoadingViewParentId()
    {
        return R.id.activity_last_week_rank_containner;
    }

    @Override
    protected void loadData()
    {
        super.loadData();
        rankProtocol = new ProtocolMoneyRank(this,"1",0,30,new ProtocolBase.IProtocolListener(){
            @Override
            public void onSuccess(Object obj)
            {
                addData();
                hideLoading();
            }

            @Override
            public void onFailure(int errState, String errMsg)
            {
                // On failure the header gets rank -1, the pull spinner stops and the failure view
                // replaces the loading view.
                headLayout.setMyRunk(-1);
                swipeRefresh.setRefreshing(false);
                hideLoading();
                showLoadFail();
            }
        });
        rankProtocol.postRequest();
    }

    public void addData()
    {
        swipeRefresh.setRefreshing(false);
        rankItems.clear();
        rankItems.addAll(rankProtocol.mBean.mListRank);
        headLayout.setMyRunk(rankProtocol.mBean.mMyRank);
        rankAdapter.notifyDataSetChanged();
        // Puts the user's row at the top: rank 5 scrolls to adapter position 4 with no offset.
        layoutManager.scrollToPositionWithOffset(rankProtocol.mBean.mMyRank -1,0);
    }

    @Override
    public void onLoadingFail()
    {
        // Retry shows the loading view again and repeats the request.
        showLoading();
        loadData();
    }

    @Override
    public void onRefresh()
    {
        loadData();
    }
}
