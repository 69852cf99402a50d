/*
 * Shows the user's Alipay accounts in a paged list and hands the chosen account number back
 * through the static OnDataListener. loadData fetches the first 10 accounts from offset 0 and
 * replaces the list. When that page is full, a scroll listener is attached, and as the user nears
 * the end it calls loadNextPage to append the next 10 from offset accountList.size().
 * accountListProtocol holds the request in flight and is null when idle, which is what lets a new
 * page start. Back returns the first account, a tap returns the tapped row, and a successful add
 * in AddAlipayActivity reloads from the start.
 */
package com.calvivio.shuowan.activities.earn;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.account.AddAlipayActivity;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AccountChooseAlipayAdapter;
import com.calvivio.shuowan.bean.AccountAlipayBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAccontAlipayList;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class AccountChooseAliPayActivity extends BaseLoadingActivity implements View.OnClickListener, AddAlipayActivity.OnAlipayAddListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AccountChooseAlipayAdapter adapter;
    private FootView footView;
    private TextView addButton;

    /**
     * The adapter is built on this same list object, so every change here must be followed by a
     * notify call on the adapter.
     */
    private ArrayList<AccountAlipayBean> accountList = new ArrayList<AccountAlipayBean>();
    /**
     * Null means no request is running; the scroll listener only starts a page load while it is
     * null.
     */
    private ProtocolAccontAlipayList accountListProtocol;
    /**
     * Static, so it outlives the activity instance; clearContent nulls it, so a caller must set it
     * again through setDataListener before each use.
     */
    public static OnDataListener mListener;

    @Override
    protected void onBackClick() {
        super.onBackClick();
        if (mListener != null && accountList.size() > 0) {
            mListener.onGetData(accountList.get(0).accountNum, "");
        }
        finish();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // First page: offset 0, 10 rows, used for the first load, a retry and a reload after
        // adding an account.
        accountListProtocol = new ProtocolAccontAlipayList(this, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (AccountChooseAliPayActivity.this != null && !AccountChooseAliPayActivity.this.isFinishing()) {
                    showLoadFail();
                    accountListProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object result) {
                // Callbacks that arrive once the activity is finishing are ignored, so they never
                // touch views that are being torn down.
                if (AccountChooseAliPayActivity.this != null && !AccountChooseAliPayActivity.this.isFinishing()) {
                    // Clear before addAll so a reload replaces the rows instead of appending
                    // duplicates of accounts already shown.
                    accountList.clear();
                    accountList.addAll(accountListProtocol.mList);
                    // A page of exactly 10 means more may exist: 10 rows attach the listener, 7
                    // rows detach it. Removing first keeps the listener from being registered
                    // twice after repeated reloads.
                    if (accountListProtocol.mList.size() == 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    if (accountList.size() > 0) {
                        hideLoading();
                        adapter.notifyDataSetChanged();
                    } else {
                        showNoData("您暂未绑定支付宝！");
                    }
                    // Back to idle, which re-enables paging from the scroll listener.
                    accountListProtocol = null;
                }
            }
        });
        accountListProtocol.postRequest();
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (addButton != null) {
            addButton.setOnClickListener(null);
            addButton = null;
        }
        if (adapter != null) {
            adapter.setFooterView(null);
            adapter.setOnItemClickListener(null);
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (accountList != null) {
            accountList.clear();
            accountList = null;
        }
        accountListProtocol = null;
        layoutManager = null;
        footView = null;
        mListener = null;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls (positive dy) can trigger a page load.
            if (dy > 0) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads when the last visible position is within two of the item count. For
                // example, if getItemCount() returns 11, reaching position 9 triggers it because 9
                // + 2 >= 11.
                if (lastVisibleItem + 2 >= adapter.getItemCount() && accountListProtocol == null) {
                    footView.show();
                    loadNextPage();
                }
            }
        }
    };

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_account_choose_bank_or_alipay_recyclerview);
        addButton = (TextView) findViewById(R.id.activity_account_choose_bank_or_alipay_add);
        addButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountChooseAlipayAdapter(this, accountList);
        footView = new FootView(this, recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AccountChooseAlipayAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a listener a tap does nothing and the screen stays open; with one, the
                // row's account number is sent with an empty name.
                if (mListener != null) {
                    mListener.onGetData(accountList.get(position).accountNum, "");
                    finish();
                }
            }
        });
        // Registers this activity statically with AddAlipayActivity so that onAddSuccess is called
        // after an account is added.
        AddAlipayActivity.setAddAlipayListener(this);
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_account_choose_bank_or_alipay;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_account_choose_bank_or_alipay;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "账号选择--支付宝";
    }

    @Override
    protected void checkPermissions() {
        setTitle("支付宝选择");
    }

    private void loadNextPage() {
        // The one-element array lets the anonymous listener see its own request object, which only
        // exists after the listener is created, and compare it with the current field.
        final ProtocolAccontAlipayList[] request = new ProtocolAccontAlipayList[1];
        // The offset is the count already shown, so with 10 rows loaded the request asks for rows
        // 10 to 19.
        accountListProtocol = request[0] = new ProtocolAccontAlipayList(this, accountList.size(), 10, new ProtocolBase.IProtocolListener() {

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isFinishing()) {
                    footView.hide();
                    ToastUtils.showLongToast(AccountChooseAliPayActivity.this, msg);
                    // Only reset the field if it still holds this request; a reload started
                    // meanwhile owns it now.
                    if (accountListProtocol == request[0]) {
                        accountListProtocol = null;
                    }
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    footView.hide();
                    // If loadData replaced the field while this page was loading, the page no
                    // longer fits the list and is discarded.
                    if (accountListProtocol != request[0]) {
                        return;
                    }
                    // For example, with 10 rows and 4 returned, rows are inserted at position 10
                    // with a count of 4.
                    int startPos = accountList.size();
                    if (accountListProtocol.mList.size() > 0) {
                        accountList.addAll(accountListProtocol.mList);
                        adapter.notifyItemRangeInserted(startPos, accountListProtocol.mList.size());
                    }
                    // A short page is the last one, so paging stops and the end-of-data toast is
                    // shown.
                    if (accountListProtocol.mList.size() < 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(AccountChooseAliPayActivity.this, HtmlTextUtil.DATA_TEXT);
                    }
                    accountListProtocol = null;
                }
            }
        });
        accountListProtocol.postRequest();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The hardware back key reports the same first-account result as the toolbar back.
        if (mListener != null && accountList.size() > 0) {
            mListener.onGetData(accountList.get(0).accountNum, "");
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_account_choose_bank_or_alipay_add://支付宝添加
                // Opens the add screen; its success callback reloads this list through
                // onAddSuccess.
                ActivityUtils.startAddAlipayActivity(this);
                break;
        }
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        // The retry path shows the loading view again and refetches the first page.
        showLoading();
        loadData();
    }

    /**
     * Alipay selections pass an empty name, while the bank chooser passes the bank name.
     */
    public interface OnDataListener {
        public void onGetData(String account, String name);
    }

    public static void setDataListener(OnDataListener listener) {
        mListener = listener;
    }

    @Override
    public void onAddSuccess() {
        loadData();
    }
}
