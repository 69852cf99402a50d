/*
 * Shows a ranking list chosen by a category id, with no header rows. loadData fetches the first
 * ten entries for catId into listData, which RankingActivityAdapter displays, and a full page
 * attaches a scroll listener whose loadMore appends further pages of ten. The protocol field marks
 * a request in flight and is cleared by each callback that acts, so only one request is active.
 * catId must be set through SetCid before initViews, because the adapter and the padding choice
 * read it there; onSaveInstanceState and onCreate carry it across recreation.
 */
package com.calvivio.shuowan.fragment.ranking;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.RankingActivityAdapter;
import com.calvivio.shuowan.bean.SoaringRankBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetRankingList;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 按分类id加载的排行榜列表
 */
public class OnlineGameRankFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private RankingActivityAdapter adapter;

    private LinearLayoutManager layoutManager;

    private FootView footView;

    //当前正在进行的请求，为空时表示没有请求
    private ProtocolGetRankingList protocol;

    /**
     * Stays 1 when neither SetCid nor saved state supplies a value; a saved value replaces it in
     * onCreate.
     */
    private int catId = 1;

    private ArrayList<SoaringRankBean> listData = new ArrayList<SoaringRankBean>();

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
                // Triggers when the last visible position plus two reaches the item count, for
                // example 18 + 2 >= 20. It fires only on downward scrolls and only when no request
                // is pending.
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
        // No entries are held back for a header here, so the offset is simply the list size: 10,
        // then 20, as full pages arrive.
        protocol = new ProtocolGetRankingList(getContext(), catId, listData.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                if (null != getActivity() && !getActivity().isFinishing()) {
                    //隐藏加载动画
                    footView.hide();
                    ToastUtils.showLongToast(getContext(),
                            message);
                    protocol = null;
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (null != getActivity() && !getActivity().isFinishing()) {
                    // No header row precedes the list rows, so insertion starts right at the old
                    // size.
                    int start = listData.size();

                    // A short page both appends its entries and ends paging. For example, 4
                    // entries are inserted, then the footer hides, the listener is removed and the
                    // end-of-data toast is shown.
                    if (protocol.mDataList.size() > 0) {
                        listData.addAll(protocol.mDataList);
                        adapter.notifyItemRangeInserted(start, protocol.mDataList.size());
                    }

                    //当数据小于预期的条数的时候隐藏footview
                    if (protocol.mDataList.size() < 10) {
                        //隐藏FootView
                        footView.hide();
                        //移除滑动监听，防止多次请求
                        recyclerView.removeOnScrollListener(scrollListener);

                        ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                    }

                    protocol = null;
                }
            }
        });

        protocol.postRequest();
    }

    /**
     * Sets the id used for every request, for the adapter built in initViews and for the padding
     * choice; it is saved under the "catId" key.
     */
    public void SetCid(int cid)
    {
        catId = cid;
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
        addLoadingView(root, R.id.fragment_ranking_list_root);

        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_ranking_list_recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives catId at construction, so changing catId later does not reach this
        // adapter.
        adapter = new RankingActivityAdapter(getContext(), catId, this.listData);
        footView = new FootView(getContext(), recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        // Category 4 lists get 10dp of top and bottom padding, converted to pixels.
        if (catId == 4)
            recyclerView.setPadding(0, DisplayUtils.dip2px(getContext(), 10.0F), 0, DisplayUtils.dip2px(getContext(), 10.0F));
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();

        if (null != recyclerView) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if(null != listData)
        {
            listData.clear();
            listData = null;
        }

        adapter = null;
        footView = null;

        layoutManager = null;
        protocol = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ranking_list;
    }

    @Override
    public String setPagerName() {
        return "网游榜Fragment";
    }

    @Override
    public void loadData() {
        //请求网络数据
        protocol = new ProtocolGetRankingList(getContext(), catId, 0, 10, new ProtocolBase.IProtocolListener() {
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
                    // An empty first page leaves listData as it is.
                    if (protocol.mDataList.size() > 0) {
                        listData.clear();
                        //添加列表的数据源
                        listData.addAll(protocol.mDataList);
                    }
                    adapter.notifyDataSetChanged();

                    //根据协议的返回数据大小判断是否继续监听滚动加载更多
                    if (protocol.mDataList.size() >= 10) {
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        //当数据小于预期的条数的时候移除滚动监听，防止多次请求
                        recyclerView.removeOnScrollListener(scrollListener);
                    }

                    protocol = null;

                    hideLoading();
                }
            }
        });

        protocol.postRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance starts from the default of 1, so the saved id is restored here
        // before initViews reads it.
        if(null != savedInstanceState)
            catId = savedInstanceState.getInt("catId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("catId", catId);
    }
}
