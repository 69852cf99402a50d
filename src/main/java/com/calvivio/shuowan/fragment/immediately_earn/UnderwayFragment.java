/*
 * Shows the user's list from ProtocolEarnImmediatelyEarn with first argument 1, which needs a
 * login. When the tab becomes visible, setUserVisibleHint checks UserManager: without a login it
 * opens the login screen, and with one it loads once. The fragment also listens for logins between
 * initViews and releaseViews, and loads when onLogined fires. Refresh and paging work as in the
 * all-items list. Here, loadData and loadMore start only while protocol is null, and their
 * callbacks read and clear that field directly.
 */
package com.calvivio.shuowan.fragment.immediately_earn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdapterImmediatelyEarn;
import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolEarnImmediatelyEarn;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 功能：立马赚钱-试玩进行中
 */

public class UnderwayFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UserManager.IOnLogin {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AdapterImmediatelyEarn adapter;
    private FootView footView;

    private ArrayList<ImmediatelyEarnBean> dataList = new ArrayList<>();
    private ProtocolEarnImmediatelyEarn protocol;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_immediately_layout;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        showLoadingView();
        loadData();
    }

    @Override
    protected void initViews(View view) {
        //加载布局
        addLoadingView(view, R.id.frgament_immediately_loading);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.frgament_immediately_demo_swipe);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView = (RecyclerView) view.findViewById(R.id.frgament_immediately_demo_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        footView = new FootView(getActivity(), recyclerView);
        adapter = new AdapterImmediatelyEarn(getActivity(), dataList);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The fragment registers here; releaseViews removes it, so login events reach it only
        // while its views exist.
        UserManager.getInst().addLoginListener(this);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        UserManager.getInst().removeLoginListener(this);

        swipeRefreshLayout = null;

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView = null;
        }

        footView = null;
        adapter = null;
        layoutManager = null;
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    @Override
    public void loadData() {
        // A request is made only when the user is logged in and no request is pending. When the
        // user is not logged in, the login-required message is shown.
        if (loggedIn && protocol == null) {
            // Neither loadData nor loadMore starts while protocol is set, so the field still
            // refers to this request when its callback runs.
            protocol = new ProtocolEarnImmediatelyEarn(getActivity(), 1, 0, 10, new ProtocolBase.IProtocolListener() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // The field is cleared before the activity check, so a later loadData can run
                    // even if this UI work was skipped.
                    protocol = null;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        showLoadFailView();
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // This is set on any success, even an empty one, so setUserVisibleHint
                        // will not reload on later visits.
                        dataLoaded = true;
                        swipeRefreshLayout.setRefreshing(false);
                        if (protocol.mData.size() > 0) {
                            if (protocol.mData.size() >= 10) {
                                recyclerView.removeOnScrollListener(scrollListener);
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            dataList.clear();
                            dataList.addAll(protocol.mData);
                            adapter.notifyDataSetChanged();
                            closeLoadingView();
                        } else {
                            showNoDataView(HtmlTextUtil.LOAD_NODATA);
                        }
                        protocol = null;
                    }
                }
            });
            protocol.postRequest();
        } else if (!loggedIn) {
            // When loggedIn is true but a request is pending, the call does nothing.
            showNoDataView("登录后才能查看");
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLogined() {
        // The fragment's own flag is set from the login event before loading, because loadData
        // checks the flag, not UserManager.
        loggedIn = true;
        loadData();
    }

    /**
     * Only setUserVisibleHint and onLogined write this flag, and it gates loadData.
     */
    private boolean loggedIn = false;
    /**
     * Once this is true, becoming visible no longer triggers a load; only refresh, login or paging
     * fetch data.
     */
    private boolean dataLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//可见时先判断有没有登录
            if (!UserManager.getInst().isLogined()) {
                loggedIn = false;
                ActivityUtils.startLoginActivity(getContext(), "earn_now", "点击立马赚钱进行中", true);
            } else {
                // Login is checked again on every visit, but the list loads automatically only
                // until the first success.
                if (!dataLoaded) {
                    loggedIn = true;
                    loadData();
                }
            }
        }
    }

    /**
     * Nothing is done while login is in progress or when it fails; only onLogined triggers a load.
     */
    @Override
    public void onLogining() {
    }

    @Override
    public void onLoginedFailed() {
    }

    private void loadMore() {
        if (protocol == null) {
            // The offset is the current list size, as in the all-items paging.
            protocol = new ProtocolEarnImmediatelyEarn(getActivity(), 1, dataList.size(), 10, new ProtocolBase.IProtocolListener() {

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ToastUtils.showLongToast(getActivity(), errorMsg);
                        protocol = null;
                        footView.hide();
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        footView.invisible();
                        int currNum = dataList.size();
                        // An empty page ends paging: the footer hides, the scroll listener is
                        // removed and a toast reports it.
                        if (protocol.mData.size() > 0) {
                            dataList.addAll(protocol.mData);
                            adapter.notifyItemRangeInserted(currNum, protocol.mData.size());
                        } else {
                            footView.hide();
                            recyclerView.removeOnScrollListener(scrollListener);
                            ToastUtils.showLongToast(getActivity(), HtmlTextUtil.DATA_TEXT);
                        }
                        protocol = null;
                    }
                }
            });
            protocol.postRequest();
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dy > 0) {
                int last = layoutManager.findLastVisibleItemPosition();
                // This triggers on a downward scroll when the last visible position is within two
                // of the adapter count and no request is pending.
                if (last + 2 >= adapter.getItemCount() && protocol == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    @Override
    public String setPagerName() {
        return "立马赚钱－进行中";
    }

}
