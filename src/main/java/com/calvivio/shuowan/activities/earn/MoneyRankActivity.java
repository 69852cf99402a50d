/*
 * Runs the wealth-ranking screen: a pull-to-refresh list whose adapter shares rankItems and whose
 * header shows the user's own rank. loadData sends one ranking request; on success addData
 * replaces the list contents, sets the header rank and scrolls toward the user's row.
 * Pull-to-refresh and the load-fail retry both call loadData again. A guide image, visible only
 * when logged in, opens the ranking guide.
 */
package com.calvivio.shuowan.activities.earn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterMoneyRank;
import com.calvivio.shuowan.bean.MoneyRankItemBean;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolMoneyRank;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GuideUtils;
import com.calvivio.shuowan.view.FrameAnimImageView;
import com.calvivio.shuowan.widget.LayoutOfMoneyRankHeadView;

import java.util.ArrayList;

public class MoneyRankActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AdapterMoneyRank rankAdapter;
    private LayoutOfMoneyRankHeadView headView;
    private LinearLayoutManager layoutManager;
    private ProtocolMoneyRank rankProtocol;
    private FrameAnimImageView guideImage;
    private GuideUtils guideUtils;

    /**
     * The adapter holds this same list instance, so addData changes it in place and then notifies
     * the adapter.
     */
    private ArrayList<MoneyRankItemBean> rankItems = new ArrayList<>();


    @Override
    protected void checkPermissions() {
        setTitle("财富榜");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_money_rank;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_money_rank_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.activity_money_rank_recyclerview);

        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Inflated against recyclerView for its layout params but not attached, so the adapter can
        // place it as its header.
        headView = (LayoutOfMoneyRankHeadView) LayoutInflater.from(this).inflate(R.layout.layout_money_rank_head, recyclerView, false);
        rankAdapter = new AdapterMoneyRank(this, rankItems);
        rankAdapter.setHeaderView(headView);
        recyclerView.setAdapter(rankAdapter);

        refreshLayout.setOnRefreshListener(this);

        guideImage = (FrameAnimImageView) findViewById(R.id.rank_list_iv_guide);
        // INVISIBLE rather than GONE keeps the image's layout space for logged-out users.
        guideImage.setVisibility(UserManager.getInst().isLogined() ? View.VISIBLE : View.INVISIBLE);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startRankGuideActivity(MoneyRankActivity.this);
            }
        });
        DanMuManager.getInstance().addDanMuView(this);
    }

    /**
     * Reads rankProtocol.mBean, so it must run before onSuccess sets rankProtocol to null.
     */
    public void addData() {
        refreshLayout.setRefreshing(false);
        rankItems.clear();
        rankItems.addAll(rankProtocol.mBean.mListRank);
        headView.setData(rankProtocol.mBean.mMyRank);
        rankAdapter.notifyDataSetChanged();
        // mMyRank counts from 1, so it is turned into a position by subtracting one; for rank 5
        // this scrolls position 4 to the top with offset 0.
        layoutManager.scrollToPositionWithOffset(rankProtocol.mBean.mMyRank - 1, 0);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        refreshLayout = null;
        recyclerView = null;
        rankAdapter = null;
        headView = null;
        layoutManager = null;
        guideImage = null;
        guideUtils = null;
        if (null != rankItems) {
            rankItems.clear();
            rankItems = null;
        }
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "财富榜";
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_money_rank_contain;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The one-element array lets the listener capture the request made by this call. If a
        // newer loadData has replaced rankProtocol, or an earlier success has set it to null, the
        // old response fails the check in onSuccess and is ignored.
        final ProtocolMoneyRank[] request = new ProtocolMoneyRank[1];
        rankProtocol = new ProtocolMoneyRank(this, "0", 0, 30, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                refreshLayout.setRefreshing(false);
                // On failure the header is given -1 as the rank, and the loading view switches to
                // its fail state.
                headView.setData(-1);
                hideLoading();
                showLoadFail();
            }

            @Override
            public void onSuccess(Object result) {
                if (request[0] != rankProtocol)
                    return;
                addData();
                hideLoading();
                // Clearing the field after use makes any later duplicate callback fail the
                // identity check.
                rankProtocol = null;
                if (guideUtils != null)
                    guideUtils.showGuidePage();
            }
        });
        request[0] = rankProtocol;
        rankProtocol.postRequest();

        // Each load builds a new GuideUtils over the list; its page is shown only after a
        // successful load.
        guideUtils = new GuideUtils(this);
        guideUtils.addGuidePage(recyclerView, 2);
    }

    @Override
    public void onLoadingFail() {
        showLoading();
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
