/*
 * Pages HOTGift items from ProtocolGreatChange with category argument 1 into a RecyclerView with a
 * footer used as a progress row. initData calls loadData, which fills the gifts list and decides
 * whether endless scrolling is on. From then on, the scroll listener calls loadMore whenever the
 * user scrolls down to within two rows of the end and no request is pending. The protocol field
 * carries the pending request between posting and its callback. releaseViews detaches the adapter
 * and clears the list and all view references.
 */
package com.calvivio.shuowan.fragment.earn_money;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GreatChangeRechargeBusinessAdapter;
import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGreatChange;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class GreatChangeRechargeBusinessFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private GreatChangeRechargeBusinessAdapter adapter;

    private FootView footView;

    /**
     * Same list instance the adapter was built with; callbacks mutate it and notify the adapter so
     * the rows match its contents.
     */
    private ArrayList<HOTGift> gifts = new ArrayList<>();

    /**
     * Holds the request whose callback is pending, and the callbacks read mDataList from it; while
     * it is non-null the listener will not page.
     */
    private ProtocolGreatChange protocol;

    @Override
    protected void initData() {
        super.initData();
        initParams();
        loadData();
    }

    @Override
    protected void initViews(View root) {
        addLoadingView(root, R.id.fragment_great_change_recharge_business_framelayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_great_change_recharge_business_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GreatChangeRechargeBusinessAdapter(getContext(), gifts);
        footView = new FootView(getActivity(), recyclerView);
        // The footer is shown before each loadMore and hidden when its response arrives.
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (adapter != null) {
            adapter.setFooterView(null);
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (gifts != null) {
            gifts.clear();
            gifts = null;
        }
        layoutManager = null;
        footView = null;
        protocol = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_great_change_recharge_business;
    }

    /**
     * Active only while the most recent page was full, so scrolling past the end of the data posts
     * no further requests.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scrolling down near the end with no request running: fetch the next page
            if (dy > 0) {
                // Triggers when the last visible position is within two of the item count: 15
                // items and position 13 gives 13 + 2 = 15, which loads.
                if (((layoutManager.findLastVisibleItemPosition() + 2) >= adapter.getItemCount()) && protocol == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    @Override
    public void loadData() {
        // First page at offset 0 with 10 items; category 1 is what separates this tab's request
        // from its siblings, which use 0 and 2.
        protocol = new ProtocolGreatChange(getContext(), 1, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String strMsg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // An initial load failure shows the error view; a failed later page only shows a
                // toast.
                showErrorView();
            }

            @Override
            public void onSuccess(Object object) {
                // Responses may arrive after the activity is finishing or gone, or after the views
                // were released, when the views should not be updated.
                if (getActivity() == null || getActivity().isFinishing() || protocol == null
                        || gifts == null || recyclerView == null) {
                    return;
                }
                // Existing items stay when the first response is empty, because the list is
                // cleared only when replacement data exists.
                if (protocol.mDataList.size() > 0) {
                    gifts.clear();
                    gifts.addAll(protocol.mDataList);
                }
                // 10 items turns endless loading on and fewer turns it off; e.g. 4 items removes
                // the listener so no empty follow-up request is posted.
                if (protocol.mDataList.size() >= 10) {
                    recyclerView.addOnScrollListener(scrollListener);
                } else {
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                adapter.notifyDataSetChanged();
                // Marking the request finished here is what lets the scroll listener post the next
                // page.
                protocol = null;
                onLoadFinished();
            }
        });
        protocol.postRequest();
    }

    private void loadMore() {
        // Uses the current item count as the offset, so with 10 items shown the server is asked
        // for the next 10 from offset 10.
        protocol = new ProtocolGreatChange(getContext(), 1, gifts.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String strMsg) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    ToastUtils.showLongToast(getContext(), strMsg);
                    // Cleared only while the activity is alive; a later downward scroll then
                    // retries the same page.
                    protocol = null;
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                // The old size is the first inserted position: appending 10 to 20 items notifies
                // positions 20 to 29.
                int startIndex = gifts.size();
                if (protocol.mDataList.size() > 0 ) {
                    gifts.addAll(protocol.mDataList);
                    adapter.notifyItemRangeInserted(startIndex, protocol.mDataList.size());
                }

                // A page with fewer than 10 items, even 0, is treated as the last one: the
                // listener is removed and the end-of-data toast appears.
                if (protocol.mDataList.size() < 10 ){
                    recyclerView.removeOnScrollListener(scrollListener);
                    ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                }
                protocol = null;
            }
        });
        protocol.postRequest();
    }



    @Override
    public String setPagerName() {
        return "\u5145\u503c\u4e1a\u52a1Fragment";
    }
}
