/*
 * Shows a paged list of HOTGift items fetched through ProtocolGreatChange with category argument
 * 0, in a RecyclerView whose footer acts as a "loading more" indicator. initViews wires the
 * adapter to the gifts list, and initData then requests the first page of 10. A scroll listener is
 * attached only when that first page is full, and it calls loadMore to append pages starting at
 * offset gifts.size(). The protocol field doubles as the in-flight marker: it is set when a
 * request is posted and cleared after a response is handled, and the listener only starts a page
 * while it is null.
 */
package com.calvivio.shuowan.fragment.earn_money;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GreatChangeAllGiftsAdapter;
import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGreatChange;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class GreatChangeAllGiftsFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private GreatChangeAllGiftsAdapter adapter;

    private FootView footView;

    /**
     * Handed to the adapter in initViews; the callbacks change this list in place and then notify
     * the adapter.
     */
    private ArrayList<HOTGift> gifts = new ArrayList<>();

    /**
     * Non-null while a request is outstanding; the scroll listener reads it to avoid posting
     * overlapping page requests.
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
        addLoadingView(root, R.id.fragment_great_change_all_gifts_framelayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_great_change_all_gifts_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GreatChangeAllGiftsAdapter(getContext(), gifts);
        footView = new FootView(getActivity(), recyclerView);
        // The footer is shown by the scroll listener just before loadMore and hidden again when
        // that request succeeds or fails.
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
        return R.layout.fragment_great_change_all_gifts;
    }

    /**
     * Registered only after a full first page and unregistered once any page comes back short, so
     * paging stops at the end of the data.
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
                // Loading starts two items before the end: with getItemCount() of 11, a last
                // visible position of 9 gives 9 + 2 = 11 >= 11 and triggers a fetch.
                if (((layoutManager.findLastVisibleItemPosition() + 2) >= adapter.getItemCount()) && protocol == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };


    @Override
    public void loadData() {
        // First page is offset 0, size 10; the second argument 0 is what distinguishes this
        // request from the sibling fragments, which pass 2 and 1.
        protocol = new ProtocolGreatChange(getContext(), 0, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String strMsg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only the initial load replaces the content with the error view; later page
                // failures show a toast instead.
                showErrorView();
            }

            @Override
            public void onSuccess(Object object) {
                // The response can arrive after the activity or this fragment's views are gone,
                // when the views can no longer be updated.
                if (getActivity() == null || getActivity().isFinishing() || recyclerView == null) {
                    return;
                }
                // An empty response leaves whatever the list already holds rather than clearing
                // it.
                if (protocol.mDataList.size() > 0) {
                    gifts.clear();
                    gifts.addAll(protocol.mDataList);
                }
                // Exactly 10 items suggests more may follow, so infinite scroll is enabled; for
                // example 7 items means this is all there is, and the listener is removed.
                if (protocol.mDataList.size() >= 10) {
                    recyclerView.addOnScrollListener(scrollListener);
                } else {
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                adapter.notifyDataSetChanged();
                // Cleared only after the adapter is notified, so the scroll listener cannot start
                // a page on stale counts.
                protocol = null;
                onLoadFinished();
            }
        });
        protocol.postRequest();
    }

    private void loadMore() {
        // The offset is the current list size, e.g. 20 after two full pages, so the next request
        // continues right after the last item shown.
        protocol = new ProtocolGreatChange(getContext(), 0, gifts.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String strMsg) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    ToastUtils.showLongToast(getContext(), strMsg);
                    // Clearing protocol lets the next downward scroll retry the same offset.
                    protocol = null;
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.hide();

                // Captured before addAll so the inserted range starts at the old end: 10 existing
                // plus 10 new reports positions 10 to 19.
                int startIndex = gifts.size();
                if (protocol.mDataList.size() > 0 ) {
                    gifts.addAll(protocol.mDataList);
                    adapter.notifyItemRangeInserted(startIndex, protocol.mDataList.size());
                }

                // A page under 10 items, including an empty one, marks the end: paging is switched
                // off and the user gets an end-of-data toast.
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
        return "\u5168\u90e8\u793c\u5305Fragment";
    }
}
