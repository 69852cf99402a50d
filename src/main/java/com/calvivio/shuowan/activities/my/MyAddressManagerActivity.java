/*
 * Lists the signed-in user's delivery addresses in a swipe-to-refresh list with paged loading, and
 * lets the user add an address, delete one or make one the default. The adapter's callbacks lead
 * to server requests, and a successful reply reruns loadData, so the list is refetched from its
 * first page rather than edited in place. The field addressListProtocol holds the list request in
 * flight and also acts as a busy flag: the scroll listener fetches more only while it is null, and
 * each list callback clears it. The caller's extras decide where the back key leads.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterAddress;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolDeleteAddress;
import com.calvivio.shuowan.protocol.ProtocolHomePageAddress;
import com.calvivio.shuowan.protocol.ProtocolSetDefualtAddress;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class MyAddressManagerActivity extends BaseLoadingActivity
        implements SwipeRefreshLayout.OnRefreshListener, AdapterAddress.OnAddressClickListener {

    /**
     * Intent extra keys read in initViews, which reads the extras bundle without a null check, so
     * callers must supply one.
     */
    public static final String EXTRAS_ID = "id";
    public static final String EXTRAS_TYPE = "type";
    private LinearLayoutManager layoutManager;
    private ImageView addAddressButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FootView footView;
    private ProtocolHomePageAddress addressListProtocol;
    private AdapterAddress adapter;
    private ProtocolSetDefualtAddress setDefaultProtocol;
    private ProtocolDeleteAddress deleteProtocol;
    private String activityId;

    /**
     * pageIndex is never changed in this class, so loadData asks for the same first page each
     * time; later rows come from loadMoreAddresses, pageSize (10) at a time.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private ArrayList<Address> addresses = new ArrayList<>();
    /**
     * Values for EXTRAS_TYPE; onBackClick and onKeyDown switch on them.
     */
    private final int TYPE_NONE = -1;
    private final int TYPE_MYJOIN = 0;
    private final int TYPE_GOODS_DETAIL = 1;
    private final int TYPE_GIFT = 2;
    private int sourceType = TYPE_NONE;

    @Override
    protected void initViews() {
        activityId = getIntent().getExtras().getString(EXTRAS_ID);
        // Bundle.getInt returns 0 for an absent key, so a caller that omits EXTRAS_TYPE gets
        // TYPE_MYJOIN behaviour, not the TYPE_NONE initial value.
        sourceType = getIntent().getExtras().getInt(EXTRAS_TYPE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fragment_my_address_swipe);
        addAddressButton = (ImageView) findViewById(R.id.activity_address_managers_add_new_address);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView = (RecyclerView) findViewById(R.id.activity_address_managers_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, getResources().getColor(R.color.gray), 10));
        footView = new FootView(this);
        // The adapter is handed the addresses list itself, so each clear or addAll below is
        // followed by a notify call to keep the rows in step.
        adapter = new AdapterAddress(this, addresses);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        adapter.setActivitId(activityId);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnAddressClickListener(this);
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the new-address form with request code 0; onActivityResult reloads the
                // list on any return, whatever the result code.
                startActivityForResult(new Intent(MyAddressManagerActivity.this, ReceivingAddressActivity.class)
                        .putExtra("flag", ReceivingAddressActivity.FLAG_SUBMIT), 0);
            }
        });
        adapter.setType(sourceType);
    }

    @Override
    public void setDefaultAddress(String addressId, String realName, String phone, String address) {
        requestSetDefaultAddress(addressId, realName, phone, address);
    }

    @Override
    public void deleteAddress(String addressId) {
        requestDeleteAddress(addressId);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setOnScrollListener(null);
            recyclerView = null;
        }

        if (addresses != null) {
            addresses.clear();
            addresses = null;
        }
        addressListProtocol = null;
        footView = null;
        adapter = null;

    }

    /**
     * Requires a signed-in user; otherwise it opens the login screen and sends nothing. The reply
     * is a KeyValuePair of status code and message: the message is toasted either way, and only
     * status 200 caches the new default contact in UserManager and reloads the list.
     */
    private void requestSetDefaultAddress(final String addressId, final String realName, final String phone, final String address) {
        if (!UserManager.getInst().isLogined()) {
            ActivityUtils.startLoginActivity(this, "", "", false);
            return;
        }
        setDefaultProtocol = new ProtocolSetDefualtAddress(this, UserManager.getInst().getUserId(), addressId, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int status, String info) {
                if (MyAddressManagerActivity.this == null || MyAddressManagerActivity.this.isFinishing()) {
                    return;
                }
                ToastUtils.showLongToast(MyAddressManagerActivity.this, info);
            }

            @Override
            public void onSuccess(Object object) {
                if (MyAddressManagerActivity.this == null || MyAddressManagerActivity.this.isFinishing()) {
                    return;
                }
                KeyValuePair pair = (KeyValuePair) object;
                ToastUtils.showLongToast(MyAddressManagerActivity.this, (String) pair.second);
                if ((Integer) pair.first == 200) {
                    UserManager.getInst().mRealName = realName;
                    UserManager.getInst().mRealPhone = phone;
                    UserManager.getInst().mAddress = address;
                    loadData();
                }
            }
        });
        setDefaultProtocol.postRequest();
    }

    @Override
    protected void checkPermissions() {
        setTitle("管理地址");
    }

    /**
     * Same login check and reply handling as requestSetDefaultAddress; a 200 status reloads the
     * list so it matches the server after the delete.
     */
    private void requestDeleteAddress(String address_id) {
        if (!UserManager.getInst().isLogined()) {
            ActivityUtils.startLoginActivity(this, "", "", false);
            return;
        }
        deleteProtocol = new ProtocolDeleteAddress(this, UserManager.getInst().getUserId(),
                address_id, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int status, String info) {
                if (MyAddressManagerActivity.this == null || MyAddressManagerActivity.this.isFinishing()) {
                    return;
                }
                ToastUtils.showLongToast(MyAddressManagerActivity.this, info);
            }

            @Override
            public void onSuccess(Object object) {
                if (MyAddressManagerActivity.this == null || MyAddressManagerActivity.this.isFinishing()) {
                    return;
                }
                KeyValuePair pair = (KeyValuePair) object;
                ToastUtils.showLongToast(MyAddressManagerActivity.this, (String) pair.second);
                if ((Integer) pair.first == 200) {
                    loadData();
                }
            }
        });
        deleteProtocol.postRequest();
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_address_managers;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.load_my_address_manager;
    }

    @Override
    public String setPagerName() {
        return "管理地址";
    }

    /**
     * Reads mSetted from addressListProtocol, so it must run before onSuccess clears that field,
     * and reads addresses.get(0), which the caller reaches only with a non-empty page. When
     * mSetted is false the first listed address is made the default; that request's success
     * reloads the list, which runs this check again on the fresh reply.
     */
    private void autoSetFirstDefault() {
        if (!addressListProtocol.mSetted) {
            requestSetDefaultAddress(addresses.get(0).getId(), addresses.get(0).getRealname(),
                    addresses.get(0).getMobile(), addresses.get(0).address);
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // TYPE_NONE and TYPE_GIFT close this screen; TYPE_MYJOIN and TYPE_GOODS_DETAIL open the
        // matching screen for activityId instead of calling finish, and any other value does
        // nothing beyond super.onBackClick.
        switch (sourceType) {
            case TYPE_NONE:
                finish();
                break;
            case TYPE_MYJOIN:
                ActivityUtils.startToMyJoinActivity(this, null, activityId);
                break;
            case TYPE_GOODS_DETAIL:
                ActivityUtils.startToGoodsDetailsActivity(this, null, activityId);
                break;
            case TYPE_GIFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        addressListProtocol = new ProtocolHomePageAddress(this,
                UserManager.getInst().getUserId(),
                pageIndex,
                pageSize,
                new ProtocolBase.IProtocolListener() {

                    @Override
                    public void onFailure(int status, String info) {
                        if (MyAddressManagerActivity.this == null || MyAddressManagerActivity.this.isFinishing()) {
                            return;
                        }
                        // Stops the spinner and clears the busy flag so a later scroll or refresh
                        // can fetch again, then shows the failure view.
                        refreshLayout.setRefreshing(false);
                        addressListProtocol = null;
                        showLoadFail();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if (MyAddressManagerActivity.this == null || MyAddressManagerActivity.this.isFinishing()) {
                            return;
                        }
                        if (addressListProtocol.mDatas.size() > 0) {
                            refreshLayout.setRefreshing(false);
                            addresses.clear();
                            // A first page of 10 or more rows means more may follow, so the
                            // load-more listener is attached; removing it first keeps repeated
                            // reloads from registering it twice. A shorter page holds the whole
                            // list, so the listener is dropped.
                            if (addressListProtocol.mDatas.size() >= 10) {
                                recyclerView.removeOnScrollListener(loadMoreListener);
                                recyclerView.addOnScrollListener(loadMoreListener);
                            } else {
                                recyclerView.removeOnScrollListener(loadMoreListener);
                            }
                            addresses.addAll(addressListProtocol.mDatas);
                            adapter.notifyDataSetChanged();
                            hideLoading();
                            autoSetFirstDefault();
                        } else {
                            // An empty reply still clears the old rows before the no-data view is
                            // shown.
                            refreshLayout.setRefreshing(false);
                            addresses.clear();
                            adapter.notifyDataSetChanged();
                            showNoData(HtmlTextUtil.LOAD_NODATA);
                        }

                        // Cleared last, after autoSetFirstDefault has read mSetted from this
                        // request.
                        addressListProtocol = null;
                    }
                });
        addressListProtocol.postRequest();
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        showLoading();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same targets as onBackClick, but the back key is consumed by returning true, so the
        // default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (sourceType) {
                case TYPE_NONE:
                    finish();
                    break;
                case TYPE_MYJOIN:
                    ActivityUtils.startToMyJoinActivity(this, null, activityId);
                    break;
                case TYPE_GOODS_DETAIL:
                    ActivityUtils.startToGoodsDetailsActivity(this, null, activityId);
                    break;
                case TYPE_GIFT:
                    finish();
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Attached only after a full first page and removed once a later page comes back empty. It
     * fires on downward scrolls when the last visible position is within two of the adapter's item
     * count: with getItemCount() at 11, position 9 or later triggers it. The null check on
     * addressListProtocol stops a second request from starting while one is in flight.
     */
    RecyclerView.OnScrollListener loadMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                if (layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount()) {
                    if (addressListProtocol == null) {
                        footView.show();
                        loadMoreAddresses();
                    }
                }
            }
        }
    };

    private void loadMoreAddresses() {
        // Passes the number of addresses already loaded where loadData passes pageIndex; with 10
        // rows loaded the call carries 10 and pageSize 10. The one-element array lets the
        // callbacks reach their own request, since addressListProtocol may by then hold a newer
        // loadData request.
        final ProtocolHomePageAddress[] request = new ProtocolHomePageAddress[1];
        request[0] = addressListProtocol = new ProtocolHomePageAddress(this,
                UserManager.getInst().getUserId(),
                addresses.size(),
                pageSize,
                new ProtocolBase.IProtocolListener() {

                    @Override
                    public void onFailure(int status, String info) {
                        if (MyAddressManagerActivity.this == null || MyAddressManagerActivity.this.isFinishing()) {
                            return;
                        }
                        // Clears the busy flag only if it still points at this request, so a newer
                        // request in flight is not marked finished.
                        if (addressListProtocol == request[0]) {
                            addressListProtocol = null;
                        }
                        ToastUtils.showLongToast(MyAddressManagerActivity.this, info);
                        footView.hide();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if (MyAddressManagerActivity.this == null || MyAddressManagerActivity.this.isFinishing()) {
                            return;
                        }
                        footView.invisible();
                        // New rows go after the old end and only that range is announced: with 10
                        // rows and 4 new ones, items 10 to 13 are inserted and the first 10 are
                        // not rebound.
                        int position = addresses.size();
                        if (request[0].mDatas.size() > 0) {
                            addresses.addAll(request[0].mDatas);
                            adapter.notifyItemRangeInserted(position, request[0].mDatas.size());
                        } else {
                            // An empty page ends paging: the footer hides and the scroll listener
                            // stays off until a full first page attaches it again.
                            footView.hide();
                            recyclerView.removeOnScrollListener(loadMoreListener);
                            ToastUtils.showLongToast(MyAddressManagerActivity.this, HtmlTextUtil.DATA_TEXT);
                        }
                        if (addressListProtocol == request[0]) {
                            addressListProtocol = null;
                        }
                    }
                });
        addressListProtocol.postRequest();
    }
}
