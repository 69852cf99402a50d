/*
 * Shows the signed-in user's prize records in a paged list and lets the user submit or change the
 * claim details for a prize. loadData fetches the first page of 10 on first load, on retry and on
 * pull-to-refresh. The scroll listener then calls loadMore to append further pages, with the
 * offset taken from the number of rows already held. mProtocolMyPrize is set while a list request
 * is running and cleared when it ends, so list requests don't overlap. When a row reports a change
 * click, a dialog is chosen by prize type, and its confirm callback calls submitLuckyInfo, which
 * on success writes the entered values into that row.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterMyWinning;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.bean.MyGift;
import com.calvivio.shuowan.dialog.AlertDialogLuckyGoods;
import com.calvivio.shuowan.dialog.AlertDialogLuckyQQorPhone;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolLuckyInfo;
import com.calvivio.shuowan.protocol.ProtocolMyPrize;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.MyWinningsItemLayout;

import java.util.ArrayList;

/**中奖纪录界面
 */
public class MyWinningActivity extends BaseLoadingActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        MyWinningsItemLayout.OnChangeClickListener,
        AlertDialogLuckyGoods.OnClickConfirmListener {
    
    /**
     * 我的中奖记录
     * */
    
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private RecyclerView mListView;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with mAdapter, so every change to it is followed by a notify call on the
     * adapter.
     */
    private ArrayList<MyGift> myGifts = new ArrayList<MyGift>();
    private AlertDialogLuckyGoods alertLuckyGoods;
    private AlertDialogLuckyQQorPhone alertLuckyQQorPhone;
    private FootView footView;
    private AdapterMyWinning mAdapter;
    /**
     * Non-null only while a list request is running; the scroll listener uses null as "nothing
     * loading" before it starts another page.
     */
    private ProtocolMyPrize mProtocolMyPrize;
    /**
     * Extras key under which an Address arrives in onNewIntent to fill the goods dialog.
     */
    public static final String EXTRAS_BEAN = "bean";
    private ProtocolLuckyInfo mProtocolLuckyInfo;
    /**
     * Row index of the prize whose details are being edited; -1 until a row reports a change
     * click, so submitLuckyInfo can skip the local row update.
     */
    private int selectedPosition = -1;
    
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_winning;
    }
    
    @Override
    protected void checkPermissions() {
        setTitle("我的奖品");
    }
    
    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        // Retry path: the failure view is replaced by the loading view and the first page is
        // requested again.
        showLoading();
        loadData();
    }
    
    /**
     * 上拉加载
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) { // 大于0表示，向下滚动
                // Example: if the adapter reports 11 items, a page load starts once position 9 or
                // later is visible while scrolling down and no list request is running.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = mAdapter.getItemCount();
                // 当滚动到倒数第二个时，并且没有数据在加载，底部加载的item项
                if (lastVisibleItem + 2 >= totalItemCount && mProtocolMyPrize == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };
    
    @Override
    public int getLoadingViewParentId() {
        return R.id.load_mywinning;
    }
    
    @Override
    public String getContentId() {
        return "";
    }
    
    @Override
    public String setPagerName() {
        return "我的奖品";
    }
    
    @Override
    protected void initViews() {
        alertLuckyGoods = new AlertDialogLuckyGoods(MyWinningActivity.this);
        
        mSwipeRefreshWidget = (SwipeRefreshLayout)findViewById(R.id.fragment_my_praizeorder_swipe);
        mSwipeRefreshWidget.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListView = (RecyclerView)this.findViewById(R.id.mywinning_listview);
        
        layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        mListView.addItemDecoration(new RecycleViewDivider(
                this, getResources().getColor(R.color.gray), 10f));
        // The adapter is given the same myGifts instance, so the addAll and clear calls below
        // change what it shows.
        mAdapter = new AdapterMyWinning(this, myGifts);
        footView = new FootView(this, mListView);
        mAdapter.setFooterView(footView.getView());
        mListView.setAdapter(mAdapter);
        
        // Registered through a static setter on the row layout class, so change clicks from the
        // rows are routed to onChangeClick here.
        MyWinningsItemLayout.setOnChangeClickListener(this);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        alertLuckyGoods.setOnClickConfirmListener(this);
    }
    
    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // One-slot array so the callback, which is created before the request object exists, can
        // later compare mProtocolMyPrize against its own request and ignore results from a request
        // that has since been replaced.
        final ProtocolMyPrize[] request = new ProtocolMyPrize[1];
        // The page offset is the count of rows already loaded; e.g. after a first page of 10, the
        // next request asks for 10 rows starting at 10.
        mProtocolMyPrize = new ProtocolMyPrize(this, UserManager.getInst().getUserId(),
                myGifts.size(), 10, new ProtocolBase.IProtocolListener() {
            
            @Override
            public void onSuccess(Object datas) {
                if ((MyWinningActivity.this != null && !MyWinningActivity.this.isFinishing())) {
                    footView.invisible();
                    // A refresh that started after this request put a new object in
                    // mProtocolMyPrize, so this page's result is dropped rather than appended to
                    // the refreshed list.
                    if (mProtocolMyPrize != request[0]) {
                        return;
                    }
                    int previousSize = myGifts.size();
                    int newDataSize = request[0].mList.size();
                    // Only the new rows are announced, starting at the old size, so rows already
                    // on screen are not rebound.
                    if (newDataSize > 0) {
                        myGifts.addAll(request[0].mList);
                        mAdapter.notifyItemRangeInserted(previousSize, newDataSize);
                    } else {
                        // An empty page ends paging: the footer is hidden and the scroll listener
                        // removed until a later full first page adds it back.
                        footView.hide();
                        mListView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(MyWinningActivity.this, HtmlTextUtil.DATA_TEXT);
                    }
                    // Clearing the marker lets the scroll listener start the next page.
                    mProtocolMyPrize = null;
                }
            }
            
            @Override
            public void onFailure(int errCode, String msg) {
                if ((MyWinningActivity.this != null && !MyWinningActivity.this.isFinishing())
                        && mProtocolMyPrize == request[0]) {
                    mProtocolMyPrize = null;
                    ToastUtils.showLongToast(MyWinningActivity.this, msg);
                }
            }
        });
        request[0] = mProtocolMyPrize;
        mProtocolMyPrize.postRequest();
    }
    
    @Override
    protected void loadData() {
        super.loadData();
        // First page: offset 0, page size 10; the rows are replaced only after a non-empty
        // response arrives.
        mProtocolMyPrize = new ProtocolMyPrize(this, UserManager.getInst().getUserId(), 0,
                10, new ProtocolBase.IProtocolListener() {
            
            @Override
            public void onSuccess(Object datas) {
                if (MyWinningActivity.this != null && !MyWinningActivity.this.isFinishing()) {
                    int dataSize = mProtocolMyPrize.mList.size();
                    if (dataSize > 0) {
                        myGifts.clear();
                        mSwipeRefreshWidget.setRefreshing(false);
                        // A full page of 10 means more pages may exist, so endless scrolling is
                        // enabled; fewer than 10 means this page was the last.
                        if (dataSize >= 10) {
                            // Removing before adding keeps the listener from being registered
                            // twice after repeated refreshes.
                            mListView.removeOnScrollListener(scrollListener);
                            mListView.addOnScrollListener(scrollListener);
                        } else {
                            mListView.removeOnScrollListener(scrollListener);
                        }
                        myGifts.addAll(mProtocolMyPrize.mList);
                        mAdapter.notifyDataSetChanged();
                        mProtocolMyPrize = null;
                        hideLoading();
                    } else {
                        mSwipeRefreshWidget.setRefreshing(false);
                        mProtocolMyPrize = null;
                        // With no rows returned the empty view is shown and myGifts is left as it
                        // was.
                        showNoData(HtmlTextUtil.LOAD_NODATA);
                    }
                }
            }
            
            @Override
            public void onFailure(int errCode, String msg) {
                if (MyWinningActivity.this != null && !MyWinningActivity.this.isFinishing()) {
                    mSwipeRefreshWidget.setRefreshing(false);
                    mProtocolMyPrize = null;
                    // Shows the failure view; its retry leads back into onLoadingFail.
                    showLoadFail();
                }
            }
        });
        mProtocolMyPrize.postRequest();
    }
    
    @Override
    public void onRefresh() {
        loadData();
    }
    
    @Override
    public void onChangeClick(final String id, final int giftModel, final String giftName,
                              String phone, String realName, String address, int position) {
        /** 抽奖方式，1为QQ币，2为话费，3为实物 Model*/
        selectedPosition = position;
        // giftModel picks the dialog: TYPE_QQ and TYPE_CZK reuse the QQ-or-phone dialog with the
        // current phone, and TYPE_GOODS uses the shared goods dialog.
        if (giftModel == ProtocolLuckyInfo.TYPE_QQ) {//填写QQ弹出变更QQ的Dlg
            alertLuckyQQorPhone = new AlertDialogLuckyQQorPhone(MyWinningActivity.this, phone,
                    giftModel, id, "恭喜您抽中" + giftName + "大奖，速来填写相关资料领取，手慢则无",
                    new AlertDialogLuckyQQorPhone.OnClickConfirmListener() {
                        @Override
                        public void onClickConfirmListener(String value, String id) {
                            // For the QQ type the entered value is sent as the qq field, with
                            // phone, name and address empty.
                            submitLuckyInfo(giftModel, id, value, "", "", "");
                        }
                    });
            alertLuckyQQorPhone.show();
        }
        
        if (giftModel == ProtocolLuckyInfo.TYPE_CZK) {//填写手机号码弹出变更手机号码的Dlg
            alertLuckyQQorPhone = new AlertDialogLuckyQQorPhone(MyWinningActivity.this, phone,
                    giftModel, id, "恭喜您抽中" + giftName + "大奖，速来填写相关资料领取，手慢则无!",
                    new AlertDialogLuckyQQorPhone.OnClickConfirmListener() {
                        @Override
                        public void onClickConfirmListener(String value, String id) {
                            // For the phone-recharge type the entered value is sent as the phone
                            // field instead.
                            submitLuckyInfo(ProtocolLuckyInfo.TYPE_CZK, id, "", value, "", "");
                        }
                    });
            alertLuckyQQorPhone.show();
        }
        
        if (giftModel == ProtocolLuckyInfo.TYPE_GOODS) {//填写地址弹出Dlg
            // The goods dialog's confirm reaches onClickConfirmListener below, which was
            // registered in initViews.
            alertLuckyGoods.show();
            alertLuckyGoods.setIsWinnings();
            alertLuckyGoods.setId(id);
            alertLuckyGoods.setNotice("恭喜您抽中" + giftName + "大奖，速来填写相关资料领取，手慢则无!");
            alertLuckyGoods.setInfo(realName, phone, address);
        }
    }
    
    @Override
    public void onClickConfirmListener(String id, String trueName, String phone, String address) {
        
        // Delivery prizes send phone, name and address together, with the qq field empty.
        submitLuckyInfo(ProtocolLuckyInfo.TYPE_GOODS, id, "", phone, trueName, address);
        
    }
    
    /**提交领奖信息，type为3时为实物领奖需要的数据*/
    private ProtocolLuckyInfo infoProtocol;
    
    /**
     * Sends the claim details for prize id; on success it closes whichever dialog is open, writes
     * the same values into the row at selectedPosition and redraws the list.
     */
    private void submitLuckyInfo(int type, final String id, final String qq, final String phone, final String trueName, final String address) {
        showDloLoading("请稍等...");
        infoProtocol = new ProtocolLuckyInfo(this, id, type, qq, phone, trueName, address,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onSuccess(Object datas) {
                        if ((MyWinningActivity.this != null &&
                                !MyWinningActivity.this.isFinishing())) {
                            if (alertLuckyGoods != null) {
                                alertLuckyGoods.dismiss();
                            }
                            if (alertLuckyQQorPhone != null) {
                                alertLuckyQQorPhone.dismiss();
                            }
                        }
                        // Updates the row locally instead of reloading, so the list keeps its
                        // loaded pages and scroll position.
                        if (selectedPosition != -1) {
                            MyGift mGift = myGifts.get(selectedPosition);
                            mGift.qq = qq;
                            mGift.mobile = phone;
                            mGift.realname = trueName;
                            mGift.address = address;
                            mAdapter.notifyDataSetChanged();
                        }
                        closeDlgLoading();
                        ToastUtils.showShortToast(MyWinningActivity.this, "信息提交成功，请耐心等待后台处理");
                    }
                    
                    @Override
                    public void onFailure(int errCode, String msg) {
                        if ((MyWinningActivity.this != null &&
                                !MyWinningActivity.this.isFinishing())) {
                            closeDlgLoading();
                            ToastUtils.showShortToast(MyWinningActivity.this, msg);
                        }
                    }
                });
        infoProtocol.postRequest();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // When the activity is brought back with an Intent carrying an Address, the goods dialog
        // fields are filled from it; with no such extra the dialog is left unchanged.
        Address address = (Address)intent.getSerializableExtra(EXTRAS_BEAN);//获取回调值包含的自定义类
        if (address != null) {
            alertLuckyGoods.setInfo(address.realname, address.mobile, address.address);
        }
    }
    
    @Override
    protected void clearContent() {
        // Detaches listeners and adapter and drops references, so later callbacks find null fields
        // here.
        super.clearContent();
        if (mSwipeRefreshWidget != null) {
            mSwipeRefreshWidget.setOnRefreshListener(null);
            mSwipeRefreshWidget.removeAllViews();
            mSwipeRefreshWidget = null;
        }
        if (mListView != null) {
            mListView.setAdapter(null);
            mListView.setOnScrollListener(null);
            mListView = null;
        }
        if (myGifts != null) {
            myGifts.clear();
            myGifts = null;
        }
        footView = null;
        mAdapter = null;
        mProtocolMyPrize = null;
    }
}
