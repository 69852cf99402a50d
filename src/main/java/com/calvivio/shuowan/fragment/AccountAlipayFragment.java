package com.calvivio.shuowan.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.account.AddAlipayActivity;
import com.calvivio.shuowan.adapter.AccountAlipayAdapter;
import com.calvivio.shuowan.bean.AccountAlipayBean;
import com.calvivio.shuowan.dialog.DlgLoading;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAccontAlipayList;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.LayoutItemOfAlipay;

import java.util.ArrayList;

/**
 * 账户管理-支付宝：已绑定的支付宝账号，每页10条；条目上可解绑，添加或解绑成功后重新加载。
 */
public class AccountAlipayFragment extends BaseFragment implements AddAlipayActivity.OnAlipayAddListener,
        LayoutItemOfAlipay.OnAlipayUnbindListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AccountAlipayAdapter adapter;
    private FootView footView;
    private ArrayList<AccountAlipayBean> dataList = new ArrayList<AccountAlipayBean>(); //账号列表
    /**
     * Non-null while a page request runs, so scrolling starts no second one.
     */
    private ProtocolAccontAlipayList accountProtocol;
    private DlgLoading dlgLoading;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_account_alipay;
    }

    @Override
    protected void initViews(View contentView) {
        addLoadingView(contentView, R.id.fragment_account_alipay);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.fragment_account_alipay_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountAlipayAdapter(getActivity(), dataList);
        footView = new FootView(getActivity(), recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        // 添加账号、解绑账号的回调
        AddAlipayActivity.setAddAlipayListener(this);
        LayoutItemOfAlipay.setAlipayUnbindListener(this);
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
        accountProtocol = new ProtocolAccontAlipayList(getContext(), 0, 10, new ProtocolBase.IProtocolListener() {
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
                        showNoDataView("您暂未绑定支付宝！");
                    }
                    accountProtocol = null;
                }
            }
        });
        accountProtocol.postRequest();
    }

    private void loadMore() {
        final ProtocolAccontAlipayList[] request = new ProtocolAccontAlipayList[1];
        accountProtocol = new ProtocolAccontAlipayList(getContext(), dataList.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    if (accountProtocol != request[0]) return;
                    ToastUtils.showLongToast(getActivity(), msg);
                    accountProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    if (accountProtocol != request[0]) return;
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
        return "账户管理-支付宝";
    }
}
