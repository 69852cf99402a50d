/*
 * Shows the user's bound Alipay accounts in a paged RecyclerView and hands the chosen account
 * number back to the hosting activity. initData shows the loading view and calls loadData, which
 * fetches the first 10 rows and attaches the scroll listener only when a full page comes back.
 * Scrolling down near the end then calls loadMore, which asks for the next 10 rows starting at the
 * current row count. The field accountProtocol is non-null while a request runs, and that blocks
 * further pages. Registering as the add listener makes a successful add reload the list from the
 * start.
 */
package com.calvivio.shuowan.fragment.earn_money;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.account.AddAlipayActivity;
import com.calvivio.shuowan.activities.earn.AccountChooseActivity;
import com.calvivio.shuowan.adapter.AccountChooseAlipayAdapter;
import com.calvivio.shuowan.bean.AccountAlipayBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAccontAlipayList;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class AccountChooseAlipayFragment extends BaseFragment implements AddAlipayActivity.OnAlipayAddListener {

    private AccountChooseAlipayAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so every change here must be followed by a notify call on
     * the adapter.
     */
    private ArrayList<AccountAlipayBean> dataList = new ArrayList<>(); //账号列表
    private LinearLayoutManager layoutManager;

    /**
     * Set through setFragmentDataListener; while it is null, item clicks do nothing.
     */
    public AccountChooseActivity.OnAccountSelectedListener mListener = null;//数据回调监听器

    /**
     * The request in flight, or null when idle. The scroll listener starts a page only while it is
     * null, and each handled callback resets it to null.
     */
    private ProtocolAccontAlipayList accountProtocol;
    private FootView footView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_account_alipay;
    }

    @Override
    protected void initViews(View contentView) {
        addLoadingView(contentView, R.id.fragment_account_alipay);
        /****get控件****/
        recyclerView = (RecyclerView) contentView.findViewById(R.id.fragment_account_alipay_recyclerview);

        /****特定适配****/
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountChooseAlipayAdapter(getActivity(), dataList);
        footView = new FootView(getActivity(), recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        /****点击事件****/
        adapter.setOnItemClickListener(new AccountChooseAlipayAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // Only the account number is passed; the second argument is left empty. The
                    // activity is finished right after, so choosing an account also closes the
                    // chooser.
                    mListener.onAccountSelected(dataList.get(position).accountNum, "");
                    getActivity().finish();
                }
            }
        });
        // Static registration, so a later successful add in AddAlipayActivity calls onAddSuccess
        // here and reloads the list.
        AddAlipayActivity.setAddAlipayListener(this);
    }

    /**
     * Attached by loadData only after a full first page. It is removed when a page returns fewer
     * than 10 rows or a page request fails.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                // Fires when the last visible position is within two of the item count. For
                // example, with getItemCount() of 11, a last visible position of 9 gives 11 >= 11,
                // so a page is requested.
                if ((layoutManager.findLastVisibleItemPosition() + 2) >= adapter.getItemCount()) {
                    // Skips while any request, a full reload included, is in flight, so a burst of
                    // scroll events starts only one page.
                    if (accountProtocol == null) {
                        footView.show();
                        loadMore();
                    }
                }
            }
        }
    };

    private void loadMore() {
        // A one-slot array lets the anonymous callbacks refer to the exact request object they
        // belong to, which exists only after the constructor returns.
        final ProtocolAccontAlipayList[] request = new ProtocolAccontAlipayList[1];
        // The offset is the current row count. With 10 rows loaded, the next page asks for 10 rows
        // from offset 10.
        accountProtocol = request[0] = new ProtocolAccontAlipayList(getContext(), dataList.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorcode, String error) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    // If a reload replaced accountProtocol while this page was loading, the page
                    // belongs to an old list and is dropped; the footer is still hidden above.
                    if (accountProtocol != request[0]) return;
                    // A failed page is treated like the end of the list: paging stops until the
                    // next loadData re-attaches the listener.
                    recyclerView.removeOnScrollListener(scrollListener);
                    ToastUtils.showShortToast(getContext(), "没有更多数据了");
                    accountProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object responseObj) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    if (accountProtocol != request[0]) return;
                    // New rows go after the existing ones. With 10 rows present and 10 received,
                    // positions 10 to 19 are announced.
                    int start_position = dataList.size();
                    if (accountProtocol.mList.size() > 0) {
                        dataList.addAll(accountProtocol.mList);
                        adapter.notifyItemRangeInserted(start_position, accountProtocol.mList.size());
                    }
                    // Fewer than 10 rows means there is no further page, so paging stops. A full
                    // page keeps the listener for another request.
                    if (accountProtocol.mList.size() < 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showShortToast(getContext(), "没有更多数据了");
                    }
                    accountProtocol = null;
                }
            }
        });
        accountProtocol.postRequest();
    }

    @Override
    protected void releaseResources() {
        // Drops the links between adapter, view, footer and list. Afterwards dataList is null, so
        // getDataList returns null.
        super.releaseResources();
        if (adapter != null) {
            adapter.setFooterView(null);
            adapter.setOnItemClickListener(null);
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        accountProtocol = null;
        layoutManager = null;
        footView = null;
        mListener = null;
    }

    public ArrayList<AccountAlipayBean> getDataList() {
        return dataList;
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays until a response switches to the content, empty or error view.
        showLoadingView();
        loadData();
    }

    @Override
    public void loadData() {
        // Always starts from offset 0 and replaces whatever pages were loaded before.
        accountProtocol = new ProtocolAccontAlipayList(getContext(), 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorcode, String error) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showErrorView();
                    accountProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object responseObj) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Cleared and refilled in place rather than replaced, because the adapter
                    // keeps a reference to this list.
                    dataList.clear();
                    dataList.addAll(accountProtocol.mList);
                    // Exactly 10 rows means another page may exist. Removing before adding keeps
                    // repeated reloads from attaching the listener twice.
                    if (accountProtocol.mList.size() == 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    if (dataList.size() > 0) {
                        showContentView();
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmptyView("您暂未绑定支付宝！");
                    }
                    accountProtocol = null;
                }
            }
        });
        accountProtocol.postRequest();
    }

    @Override
    public void onAddSuccess() {
        // Reloading from offset 0 puts the newly added account into the list.
        loadData();
    }

    /**
     * 提供给Activity的接口，设置点击监听器
     */
    public void setFragmentDataListener(AccountChooseActivity.OnAccountSelectedListener fragmentDataListener) {
        this.mListener = fragmentDataListener;
    }

    @Override
    public String setPagerName() {
        return "账号选择-支付宝Fragment";
    }

}
