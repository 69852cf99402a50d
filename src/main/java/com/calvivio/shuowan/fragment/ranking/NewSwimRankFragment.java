/*
 * Shows ranking category 2 as a scrolling list with a header view and load-more paging. loadData
 * fetches a first page of ten, passes the whole page to the header through setNewSwimData, and
 * keeps all but the first three entries in listData for the RankingFragmentAdapter. A full first
 * page attaches a scroll listener whose loadMore appends further pages of ten near the bottom. The
 * protocol field marks a request in flight; each callback that acts clears it, so only one request
 * runs at a time. initViews sets the header's visibility flag to false.
 */
package com.calvivio.shuowan.fragment.ranking;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.RankingFragmentAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetRankingList;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.LayoutRankFragmentHeader;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 新游榜
 */
public class NewSwimRankFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private RankingFragmentAdapter adapter;

    private LinearLayoutManager layoutManager;

    private FootView footView;

    //当前正在进行的请求，为空时表示没有请求
    private ProtocolGetRankingList protocol;

    /**
     * Holds the entire first page, including the three entries left out of listData, and is handed
     * to the header through setNewSwimData.
     */
    private ArrayList<BaseGameInfoBean> headerData = new ArrayList<BaseGameInfoBean>();

    /**
     * Shared with the adapter, so every change here must be followed by a matching notify call.
     */
    private ArrayList<BaseGameInfoBean> listData = new ArrayList<BaseGameInfoBean>();

    private LayoutRankFragmentHeader headerView;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            //当滚动到底部时开始加载网络数据
            if (dy > 0) {
                // Fires when the last visible position plus two reaches the adapter's item count.
                // For example, 8 + 2 >= 10 triggers with 10 items. It fires only while scrolling
                // down and only when protocol is null, so a running request is never doubled.
                int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getItemCount();
                if ((lastCompletelyVisibleItemPosition + 2) >= itemCount) {
                    if (null == protocol) {
                        footView.show();
                        loadMore();
                    }
                }
            }
        }
    };

    /**
     * 加载更多
     */
    private void loadMore() {
        // The offset adds back the three first-page entries held only by the header. A first page
        // of 10 leaves 7 in listData, so this request asks for offset 10, and the one after asks
        // for 20.
        int headerViewPosition = this.listData.size() + 3;
        protocol = new ProtocolGetRankingList(getContext(), 2, headerViewPosition, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                // A response arriving after the activity is gone is dropped; protocol then remains
                // set, which keeps the listener from firing again.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    //隐藏加载动画
                    footView.hide();
                    protocol = null;

                    ToastUtils.showLongToast(getContext(),
                            message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (null != getActivity() && !getActivity().isFinishing()) {
                    // The +1 skips the header view given to the adapter, so the new rows land
                    // right after the existing list rows.
                    int start = listData.size() + 1;

                    if (protocol.mDataList.size() > 0) {
                        listData.addAll(protocol.mDataList);
                        adapter.notifyItemRangeInserted(start, protocol.mDataList.size());

                    } else {
                        //隐藏FootView，防止点击
                        footView.hide();
                        ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                        //移除滑动监听，防止多次请求
                        recyclerView.removeOnScrollListener(scrollListener);
                    }

                    // Reset only after the new rows are in, so the next load-more starts from the
                    // updated listData size.
                    protocol = null;
                }
            }
        });

        protocol.postRequest();
    }

    @Override
    protected void initData() {
        super.initData();

        showLoading();

        this.loadData();
    }

    @Override
    protected void initViews(View root) {
        //如果要在当前调度中实现加载效果必须添加当前加载view
        addLoadingView(root, R.id.fragment_rank_main_layout);

        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_rank_main_comperhensive_recycler);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        headerView = (LayoutRankFragmentHeader) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_ranking_header, recyclerView, false
        );
        // The adapter reads listData directly, and the footer and header are attached before the
        // adapter goes onto the list.
        adapter = new RankingFragmentAdapter(getContext(), this.listData);
        footView = new FootView(getContext(), recyclerView);
        adapter.setFooterView(footView.getView());
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        headerView.setHeardVisibility(false);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();

        if (null != recyclerView) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (null != headerData) {
            headerData.clear();
            headerData = null;
        }

        if (null != listData) {
            listData.clear();
            listData = null;
        }

        adapter = null;
        layoutManager = null;
        footView = null;
        protocol = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rank_main_comprehensive;
    }

    @Override
    public String setPagerName() {
        return "综合榜Fragment";
    }

    @Override
    public void loadData() {
        //请求网络数据
        protocol = new ProtocolGetRankingList(getContext(), 2, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                if (null != getActivity() && !getActivity().isFinishing()) {
                    //网络请求错误
                    showLoadError();

                    protocol = null;
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (null != getActivity() && !getActivity().isFinishing()) {

                    // An empty first page leaves the existing lists untouched, yet the paging
                    // decision, the refresh and hideLoading below still run.
                    if (protocol.mDataList.size() > 0) {
                        headerData.clear();
                        listData.clear();

                        int totalCount = protocol.mDataList.size();
                        //列表的数据源，前三条显示在头部
                        listData.addAll(protocol.mDataList.subList(Math.min(3, totalCount), totalCount));
                        headerData.addAll(protocol.mDataList);
                        headerView.setNewSwimData(headerData);
                    }

                    //根据协议的返回数据大小判断是否继续监听滚动加载更多
                    if (protocol.mDataList.size() >= 10) {
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        //当数据小于预期的条数的时候移除滚动监听，防止多次请求
                        recyclerView.removeOnScrollListener(scrollListener);
                    }

                    // A full refresh, since both lists may have been rebuilt from scratch above.
                    adapter.notifyDataSetChanged();

                    protocol = null;

                    hideLoading();
                }
            }
        });

        protocol.postRequest();
    }
}
