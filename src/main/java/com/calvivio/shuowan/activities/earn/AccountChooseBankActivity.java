/*
 * Shows the user's bank cards in a paged list and returns the chosen card number and bank name
 * through a static listener of the Alipay chooser's OnDataListener type. loadData replaces the
 * list with the first 10 cards. A full first page attaches a scroll listener that calls
 * loadNextPage near the end of the list, and loadNextPage appends 10 more from offset
 * accountList.size(). accountListProtocol is null when idle, and the scroll listener only starts a
 * page in that state. Back reports the first card, a tap reports the tapped card, and
 * AddBankActivity's add callback reloads the list.
 */
package com.calvivio.shuowan.activities.earn;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.account.AddBankActivity;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AccountChooseAlipayAdapter;
import com.calvivio.shuowan.adapter.AccountChooseBankAdapter;
import com.calvivio.shuowan.bean.AccountBankBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAccontBankList;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class AccountChooseBankActivity extends BaseLoadingActivity implements View.OnClickListener, AddBankActivity.OnBankAddListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AccountChooseBankAdapter adapter;
    private FootView footView;
    private TextView addButton;

    /**
     * Shared by reference with the adapter, so changes here need a matching notify call.
     */
    private ArrayList<AccountBankBean> accountList = new ArrayList<AccountBankBean>();
    private ProtocolAccontBankList accountListProtocol;
    /**
     * Static, so it is shared by all instances and kept after the activity closes until
     * clearContent nulls it.
     */
    public static AccountChooseAliPayActivity.OnDataListener mListener;

    @Override
    protected void onBackClick() {
        super.onBackClick();
        if (mListener != null && accountList.size() > 0) {
            // Leaving with cards loaded reports the first card's number and bank name; an empty
            // list reports nothing.
            mListener.onGetData(accountList.get(0).bankNum,accountList.get(0).bankName);
        }
        finish();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // First page from offset 0 with 10 rows; reused for the first load, retry and post-add
        // reload.
        accountListProtocol = new ProtocolAccontBankList(this, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (AccountChooseBankActivity.this != null && !AccountChooseBankActivity.this.isFinishing()) {
                    showLoadFail();
                    accountListProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (AccountChooseBankActivity.this != null && !AccountChooseBankActivity.this.isFinishing()) {
                    // The list is replaced rather than appended, so a reload does not duplicate
                    // cards.
                    accountList.clear();
                    accountList.addAll(accountListProtocol.mList);
                    // Exactly 10 rows attach the scroll listener for more pages; any other count
                    // detaches it.
                    if (accountListProtocol.mList.size() == 10) {
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    if (accountList.size() > 0) {
                        adapter.notifyDataSetChanged();
                        hideLoading();
                    } else {
                        // An empty result shows the no-data view with this message instead of the
                        // list.
                        showNoData("您暂未绑定银行卡！");
                    }
                    // Marks the first-page request done so scrolling may start a page load.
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
            // Drops the row click listener set in initViews before the adapter reference is
            // released.
            adapter.setBankOnItemClickListener(null);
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
        // Clears the static listener, so the next caller must register again.
        mListener = null;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Starts a page when the last visible position plus 2 reaches the item count and
                // no request is running; for example, with a count of 11, position 9 triggers.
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
        // The adapter keeps the same accountList object that the callbacks fill.
        adapter = new AccountChooseBankAdapter(this, accountList);
        footView = new FootView(this, recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);

        // The click interface type comes from the Alipay adapter, and is set here through the bank
        // adapter's setter.
        adapter.setBankOnItemClickListener(new AccountChooseAlipayAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // A tap returns that card's number and bank name and closes the screen, but
                    // only when a listener is set.
                    mListener.onGetData(accountList.get(position).bankNum, accountList.get(position).bankName);
                    finish();
                }
            }
        });
        // Registers statically with AddBankActivity so that onAddSuccess fires after a card is
        // added.
        AddBankActivity.setAddBankListener(this);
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
        return "账号选择--银行卡";
    }

    @Override
    protected void checkPermissions() {
        setTitle("银行卡选择");
    }

    private void loadNextPage() {
        // Offset is the number of cards already shown; with 10 loaded it asks for the next 10.
        accountListProtocol = new ProtocolAccontBankList(this, accountList.size(), 10, new ProtocolBase.IProtocolListener() {

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isFinishing()) {
                    footView.hide();
                    ToastUtils.showLongToast(AccountChooseBankActivity.this, msg);
                    // Resets to idle so scrolling can retry the page.
                    accountListProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    footView.hide();
                    // Rows are appended at the old end; for example, 10 existing rows and 3
                    // returned insert positions 10 to 12.
                    int startPos = accountList.size();
                    if (accountListProtocol.mList.size() > 0) {
                        accountList.addAll(accountListProtocol.mList);
                        adapter.notifyItemRangeInserted(startPos, accountListProtocol.mList.size());
                    }
                    // Fewer than 10 rows means the list is complete, so paging stops and the end
                    // toast is shown.
                    if (accountListProtocol.mList.size() < 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(AccountChooseBankActivity.this, HtmlTextUtil.DATA_TEXT);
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
        if (mListener != null && accountList.size() > 0) {
            // Hardware back sends the same first-card result as the toolbar back.
            mListener.onGetData(accountList.get(0).bankNum,accountList.get(0).bankName);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_account_choose_bank_or_alipay_add://银行卡添加
                // Opens the add-card screen; success comes back through onAddSuccess.
                ActivityUtils.startAddBankActivity(this);
                break;

        }
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        // Retry shows the loading view and refetches the first page.
        showLoading();
        loadData();
    }

    /**
     * Stores the caller's listener statically; it stays until clearContent nulls it or this is
     * called again.
     */
    public static void setDataListener(AccountChooseAliPayActivity.OnDataListener listener) {
        mListener = listener;
    }


    @Override
    public void onAddSuccess() {
        loadData();
    }
}
