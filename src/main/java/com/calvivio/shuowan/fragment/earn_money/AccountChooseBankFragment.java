/*
 * Shows the user's bound bank cards in a paged RecyclerView and returns the chosen card number and
 * bank name to the hosting activity. loadData fetches the first 10 cards and raises
 * loadGeneration; loadMore, started by the scroll listener near the list end, fetches 10 more from
 * the current row count. Each callback compares its captured generation with the current one, so
 * only results of the latest reload are applied. accountProtocol marks a request in flight and
 * keeps the scroll listener from starting another. A successful add in AddBankActivity reloads the
 * list through onAddSuccess.
 */
package com.calvivio.shuowan.fragment.earn_money;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.account.AddBankActivity;
import com.calvivio.shuowan.activities.earn.AccountChooseActivity;
import com.calvivio.shuowan.adapter.AccountChooseAlipayAdapter;
import com.calvivio.shuowan.adapter.AccountChooseBankAdapter;
import com.calvivio.shuowan.bean.AccountBankBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAccontBankList;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class AccountChooseBankFragment extends BaseFragment implements AddBankActivity.OnBankAddListener {

    private AccountChooseBankAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference; every change must be followed by an adapter notify
     * call.
     */
    private ArrayList<AccountBankBean> dataList = new ArrayList<>(); //银行卡列表
    private LinearLayoutManager layoutManager;
    public AccountChooseActivity.OnAccountSelectedListener mListener = null;//数据回调监听器

    /**
     * The request in flight, or null when idle. Callbacks read this page's rows from its mList
     * before resetting it to null.
     */
    private ProtocolAccontBankList accountProtocol;
    private FootView footView;
    // Bumped by each reload so callbacks from an earlier request are ignored.
    private int loadGeneration;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_account_bank;
    }

    @Override
    protected void initViews(View contentView) {
        addLoadingView(contentView, R.id.fragment_account_bank);
        /****get控件****/
        recyclerView = (RecyclerView) contentView.findViewById(R.id.fragment_account_bank_recyclerview);
        /****特定适配****/
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountChooseBankAdapter(getActivity(), dataList);
        footView = new FootView(getActivity(), recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        /****点击事件****/
        adapter.setBankOnItemClickListener(new AccountChooseAlipayAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // getDataList returns the list the adapter shows, so the clicked position
                    // indexes it directly. Finishing the activity closes the chooser after the
                    // selection is delivered.
                    mListener.onAccountSelected(getDataList().get(position).bankNum, getDataList().get(position).bankName);
                    getActivity().finish();
                }
            }
        });
        // Static registration, so a card added in AddBankActivity triggers onAddSuccess and a
        // reload here.
        AddBankActivity.setAddBankListener(this);
    }

    /**
     * Present only while the last page fetched was full. It is removed after a short page or a
     * failed page.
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
                // Requests a page once the last visible position is within two of the item count.
                // For example, with an item count of 11, it fires once position 9 is visible while
                // scrolling down.
                if ((layoutManager.findLastVisibleItemPosition() + 2) >= adapter.getItemCount()) {
                    // A null protocol means nothing is loading; without this check each scroll
                    // event near the end would start another request.
                    if (accountProtocol == null) {
                        footView.show();
                        loadMore();
                    }
                }
            }
        }
    };

    private void loadMore() {
        // Captures the counter without raising it. A loadData started meanwhile raises the
        // counter, so this page's late result is dropped instead of being appended to the new
        // list.
        final int generation = loadGeneration;
        // The offset equals the rows already shown. With 20 cards loaded, this asks for 10 from
        // offset 20.
        accountProtocol = new ProtocolAccontBankList(getContext(), dataList.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorcode, String error) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    if (generation != loadGeneration) {
                        return;
                    }
                    // A failed page ends paging just like an empty one; only a later loadData
                    // attaches the listener again.
                    recyclerView.removeOnScrollListener(scrollListener);
                    ToastUtils.showShortToast(getContext(), "没有更多数据了");
                    accountProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object responseObj) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    if (generation != loadGeneration) {
                        return;
                    }
                    // The first new row lands right after the old ones. With 10 existing cards and
                    // 4 received, positions 10 to 13 are inserted.
                    int start_posotion = dataList.size();
                    if (accountProtocol.mList.size() > 0) {
                        dataList.addAll(accountProtocol.mList);
                        adapter.notifyItemRangeInserted(start_posotion, accountProtocol.mList.size());
                    }
                    // A page shorter than 10 means the server has run out of cards, so the
                    // listener is removed and a toast is shown.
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
        // Unlinks adapter, view and footer and drops the list. After this, getDataList returns
        // null.
        super.releaseResources();
        if (adapter != null) {
            adapter.setFooterView(null);
            adapter.setBankOnItemClickListener(null);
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

    public ArrayList<AccountBankBean> getDataList() {
        return dataList;
    }

    @Override
    public void loadData() {
        // Raising the counter first makes every callback of earlier loadData and loadMore calls
        // see a stale generation and skip its work.
        final int generation = ++loadGeneration;
        accountProtocol = new ProtocolAccontBankList(getContext(), 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorcode, String error) {
                // A stale failure neither shows the error view nor clears accountProtocol, which
                // by then belongs to the newer request.
                if (!getActivity().isFinishing() && generation == loadGeneration) {
                    showErrorView();
                    accountProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object responseObj) {
                if (!getActivity().isFinishing() && generation == loadGeneration) {
                    // Refilled in place because the adapter holds this exact list object.
                    dataList.clear();
                    dataList.addAll(accountProtocol.mList);
                    // A full page of 10 suggests more cards exist. The listener is removed before
                    // it is added, so repeated reloads never register it twice.
                    if (accountProtocol.mList.size() == 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    // An empty first page shows the empty view instead of the list.
                    if (dataList.size() > 0) {
                        adapter.notifyDataSetChanged();
                        showContentView();
                    } else {
                        showEmptyView("您暂未绑定银行卡！");
                    }
                    accountProtocol = null;
                }
            }
        });
        accountProtocol.postRequest();
    }

    @Override
    public void onAddSuccess() {
        // Restarts from offset 0 and raises the generation, so the new card appears and any page
        // still loading is ignored.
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
        return "账号选择-银行卡Fragment";
    }

}
