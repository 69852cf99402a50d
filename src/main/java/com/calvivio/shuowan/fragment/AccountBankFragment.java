package com.calvivio.shuowan.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.account.AddBankActivity;
import com.calvivio.shuowan.adapter.AccountBankAdapter;
import com.calvivio.shuowan.bean.AccountBankBean;
import com.calvivio.shuowan.dialog.DlgLoading;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAccontBankList;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.LayoutItemOfBank;

import java.util.ArrayList;

/**
 * 账户管理-银行卡：已绑定的银行卡，每页10条；条目上可解绑，添加或解绑成功后重新加载。
 */
public class AccountBankFragment extends BaseFragment implements AddBankActivity.OnBankAddListener,
        LayoutItemOfBank.OnBankUnbindListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AccountBankAdapter adapter;
    private FootView footView;
    private ArrayList<AccountBankBean> dataList = new ArrayList<AccountBankBean>(); //银行卡列表
    /**
     * Non-null while a page request runs, so scrolling starts no second one.
     */
    private ProtocolAccontBankList accountProtocol;
    private DlgLoading dlgLoading;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_account_bank;
    }

    @Override
    protected void initViews(View contentView) {
        addLoadingView(contentView, R.id.fragment_account_bank);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.fragment_account_bank_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountBankAdapter(getActivity(), dataList);
        footView = new FootView(getActivity(), recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        // 添加账号、解绑账号的回调
        AddBankActivity.setAddBankListener(this);
        LayoutItemOfBank.setBankUnbindListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        loadData();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0 && (layoutManager.findLastVisibleItemPosition() + 2) >= adapter.getItemCount()
                    && accountProtocol == null) {
                footView.show();
                loadMore();
            }
        }
    };

    /**
     * 第一页，结果替换列表
     */
    @Override
    public void loadData() {
        accountProtocol = new ProtocolAccontBankList(getContext(), 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showLoadFailView();
                    accountProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dataList.clear();
                    dataList.addAll(accountProtocol.mList);
                    // A full page may have more behind it.
                    if (accountProtocol.mList.size() == 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    adapter.notifyDataSetChanged();
                    if (dataList.size() > 0) {
                        hideLoadingView();
                    } else {
                        showNoDataView("您暂未绑定银行卡！");
                    }
                    accountProtocol = null;
                }
            }
        });
        accountProtocol.postRequest();
    }

    private void loadMore() {
        final ProtocolAccontBankList[] request = new ProtocolAccontBankList[1];
        accountProtocol = new ProtocolAccontBankList(getContext(), dataList.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    if (request[0] != accountProtocol) {
                        return;
                    }
                    ToastUtils.showLongToast(getActivity(), msg);
                    accountProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    if (request[0] != accountProtocol) {
                        return;
                    }
                    int startPos = dataList.size();
                    if (accountProtocol.mList.size() > 0) {
                        dataList.addAll(accountProtocol.mList);
                        adapter.notifyItemRangeInserted(startPos, accountProtocol.mList.size());
                    }
                    if (accountProtocol.mList.size() < 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(getActivity(), HtmlTextUtil.DATA_TEXT);
                    }
                    accountProtocol = null;
                }
            }
        });
        request[0] = accountProtocol;
        accountProtocol.postRequest();
    }

    @Override
    public void onAddSuccess() {
        loadData();
    }

    @Override
    public void showGiftLoading() {
        if (dlgLoading == null) {
            dlgLoading = DlgLoading.createDlg(getActivity(), "请稍等...");
            dlgLoading.showDlg();
        }
    }

    @Override
    public void closeGiftLoading() {
        if (dlgLoading != null) {
            dlgLoading.closeDlg();
            dlgLoading = null;
        }
    }

    @Override
    public void delectSuccess() {
        loadData();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        closeGiftLoading();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        layoutManager = null;
        footView = null;
        accountProtocol = null;
    }

    @Override
    public String setPagerName() {
        return "账户管理-银行卡";
    }
}
