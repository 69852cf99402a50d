/*
 * Lists HOTGift items requested through ProtocolGreatChange with category argument 2, in pages of
 * 10. The same gifts list feeds the adapter. The first page is loaded from initData and replaces
 * the list's contents. Later pages are appended by loadMore, which the scroll listener triggers
 * near the bottom. The listener is only registered while the last page received was full. A
 * non-null protocol field marks a request in flight, and it is cleared once a response has been
 * applied.
 */
package com.calvivio.shuowan.fragment.earn_money;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GreatChangeGameSurroundAdapter;
import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGreatChange;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class GreatChangeGameSurroundFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private GreatChangeGameSurroundAdapter adapter;

    private FootView footView;

    /**
     * Backing data for the adapter, filled by loadData and appended to by loadMore; releaseViews
     * empties and drops it.
     */
    private ArrayList<HOTGift> gifts = new ArrayList<>();

    /**
     * Doubles as the busy flag for paging: the scroll listener starts a new page only while this
     * is null.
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
        addLoadingView(root, R.id.fragment_great_change_game_surround_framelayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_great_change_game_surround_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GreatChangeGameSurroundAdapter(getContext(), gifts);
        footView = new FootView(getActivity(), recyclerView);
        // The footer view is the loading indicator toggled around loadMore requests.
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
        return R.layout.fragment_great_change_game_surround;
    }

    /**
     * Kept as a single field so the same instance can be added and removed as page sizes change.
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
                // The + 2 makes fetching begin before the very last row shows; e.g. 21 items and
                // last visible position 19 gives 21 >= 21.
                if (((layoutManager.findLastVisibleItemPosition() + 2) >= adapter.getItemCount()) && protocol == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };


    @Override
    public void loadData() {
        // Requests offset 0 and 10 items; category 2 is the only request argument that differs
        // from the other two fragments.
        protocol = new ProtocolGreatChange(getContext(), 2, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String strMsg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A failed first load leaves the protocol field set.
                showErrorView();
            }

            @Override
            public void onSuccess(Object object) {
                // Callbacks can arrive after the activity has finished or the views were
                // released, when they can no longer be touched.
                if (getActivity() == null || getActivity().isFinishing() || protocol == null || recyclerView == null) {
                    return;
                }
                // When the first page is empty the list is left as it was; the adapter is still
                // notified and the load is still marked finished.
                if (protocol.mDataList.size() > 0) {
                    gifts.clear();
                    gifts.addAll(protocol.mDataList);
                }
                // Infinite scroll is enabled only when a full page of 10 came back, since a
                // shorter page means the server has nothing further.
                if (protocol.mDataList.size() >= 10) {
                    recyclerView.addOnScrollListener(scrollListener);
                } else {
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                adapter.notifyDataSetChanged();
                // Releasing the busy flag here allows the first loadMore.
                protocol = null;
                onLoadFinished();
            }
        });
        protocol.postRequest();
    }

    private void loadMore() {
        // Each page continues from gifts.size(), so after 10 items the request asks for items from
        // offset 10.
        protocol = new ProtocolGreatChange(getContext(), 2, gifts.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String strMsg) {
                // When the activity is gone the failure is ignored entirely, including the footer
                // and the flag.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    ToastUtils.showLongToast(getContext(), strMsg);
                    protocol = null;
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                // Recorded before appending so notifyItemRangeInserted reports exactly the new
                // rows, e.g. 5 new after 30 gives positions 30 to 34.
                int startIndex = gifts.size();
                if (protocol.mDataList.size() > 0 ) {
                    gifts.addAll(protocol.mDataList);
                    adapter.notifyItemRangeInserted(startIndex, protocol.mDataList.size());
                }

                // Any short page, empty or partial, ends paging by removing the listener and shows
                // the end-of-data message.
                if (protocol.mDataList.size() < 10 ){
                    recyclerView.removeOnScrollListener(scrollListener);
                    ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                }
                // Reset last so a scroll event during this handling cannot start a duplicate
                // request.
                protocol = null;
            }
        });
        protocol.postRequest();
    }

    @Override
    public String setPagerName() {
        return "\u6e38\u620f\u5468\u8fb9Fragment";
    }
}
