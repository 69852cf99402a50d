/*
 * Shows a list of KaiFuKaiCeBean entries fetched by ProtocolHomeKaiFuKaiCe in pages of 10, with
 * pull-to-refresh, scroll-triggered paging and a per-item reminder toggle sent through
 * ProtocolClickKaiFuKaiCeRemind. loadData replaces the whole list and the reminder count, loadMore
 * appends a page, and refreshRemindCount reissues the first-page request only to update the count.
 * The homeProtocol field marks a list request in flight: each success callback clears it only if
 * it still points at its own request, and the scroll listener starts a page only while it is null.
 * Reminder changes go through the KaiFuKaiCeBtnClickObserver singleton, which the activity joins
 * in initViews and leaves in clearContent.
 */
package com.calvivio.shuowan.activities.kaifukaice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterKaiFuKaiCe;
import com.calvivio.shuowan.bean.KaiFuKaiCeBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.KaiFuKaiCeBtnClickObserver;
import com.calvivio.shuowan.protocol.ProtocolClickKaiFuKaiCeRemind;
import com.calvivio.shuowan.protocol.ProtocolHomeKaiFuKaiCe;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.ItemKaiFuKaiCeLayout;

import java.util.ArrayList;

public class KaiFuKaiCeActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, ItemKaiFuKaiCeLayout.OnClickRemindListener, KaiFuKaiCeBtnClickObserver.OnClickKaiFuKaiCeBtnListener{

    private SwipeRefreshLayout refreshLayout;
    private TextView numberText;
    private TextView setButton;
    private RecyclerView recyclerView;
    private AdapterKaiFuKaiCe adapter;
    /**
     * Backing list given to the adapter; it is changed in place with clear and addAll, and each
     * change is followed by an adapter notify call.
     */
    private ArrayList<KaiFuKaiCeBean> beans = new ArrayList<KaiFuKaiCeBean>();
    private LinearLayoutManager layoutManager;
    private FootView footView;
    /**
     * Current list request; null means no list request is pending, which is what allows loadMore
     * to start.
     */
    private ProtocolHomeKaiFuKaiCe homeProtocol;
    private ProtocolClickKaiFuKaiCeRemind remindProtocol;
    /**
     * Local reminder total: set from the server's mNumber on load, then moved up or down by one
     * after each successful toggle, so the header updates without a reload.
     */
    private int remindCount = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_kaifukaice_layout;
    }

    @Override
    protected void initViews(){
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_kaifukaice_layout_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,android.R.color.holo_blue_bright,android.R.color.holo_orange_light,android.R.color.holo_red_light);

        numberText = (TextView)findViewById(R.id.activity_kaifukaice_layout_number);
        setButton = (TextView)findViewById(R.id.activity_kaifukaice_layout_set);
        recyclerView = (RecyclerView)findViewById(R.id.activity_kaifukaice_layout_recyclerview);
        layoutManager = new LinearLayoutManager(KaiFuKaiCeActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        // The footer is shown while a page loads, made invisible when the page arrives or fails,
        // and hidden when an empty page comes back.
        footView = new FootView(this, recyclerView);
        adapter = new AdapterKaiFuKaiCe(KaiFuKaiCeActivity.this,beans);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的设置提醒
                if(UserManager.getInst().isLogined()){
                    ActivityUtils.startToMySetRemindActivity(KaiFuKaiCeActivity.this);
                } else {
                    ActivityUtils.startLoginActivity(KaiFuKaiCeActivity.this, "kai_fu", "设置开服开测",true);
                }
            }
        });
        adapter.setOnClickRemindListener(this);
        KaiFuKaiCeBtnClickObserver.getInstance().addOnClickKaiFuKaiCeBtnListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // A one-element array lets the anonymous listener reach the request it belongs to, since
        // the listener is built inside the same expression that creates that request.
        final ProtocolHomeKaiFuKaiCe[] request = new ProtocolHomeKaiFuKaiCe[1];
        // Offset 0 and size 10 ask for the first page.
        homeProtocol = request[0] = new ProtocolHomeKaiFuKaiCe(this, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                // Skips all UI work once the activity is finishing, since clearContent nulls the
                // views and the list.
                if (KaiFuKaiCeActivity.this == null || KaiFuKaiCeActivity.this.isFinishing()){
                    return;
                }

                refreshLayout.setRefreshing(false);
                beans.clear();
                beans.addAll(request[0].mDatas);
                remindCount = request[0].mNumber;
                numberText.setText("已设置提醒:" + request[0].mNumber + "个");

                // Paging is enabled only when the first page came back full (10 or more items); a
                // shorter page means there is nothing further to fetch.
                if(beans.size() > 0){
                    if(beans.size() >= 10) {
                        // Removing before adding keeps a repeated refresh from registering the
                        // same listener twice.
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }

                    adapter.notifyDataSetChanged();
                    hideLoading();
                } else {
                    showNoData(HtmlTextUtil.LOAD_NODATA);
                }
                // Clears the marker only if no newer request has replaced it; a refresh started
                // while this one was pending leaves homeProtocol pointing at the newer request.
                if (homeProtocol == request[0]) {
                    homeProtocol = null;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (KaiFuKaiCeActivity.this == null || KaiFuKaiCeActivity.this.isFinishing()){
                    return;
                }
                showLoadFail();
            }
        });
        homeProtocol.postRequest();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only downward scrolling (positive dy) can trigger paging.
            if (dy <= 0) {
                return;
            }

            // Loads when the last visible position is within two of the end: with 12 items,
            // position 10 gives 12 >= 12 and loads, while position 9 gives 11 and does not.
            if(layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount()) {
                if(homeProtocol == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    private void loadMore(){
        final ProtocolHomeKaiFuKaiCe[] request = new ProtocolHomeKaiFuKaiCe[1];
        // The current list size is the offset, so with 20 items loaded the next request asks for
        // 10 items starting at 20.
        homeProtocol = request[0] = new ProtocolHomeKaiFuKaiCe(this, beans.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                if (KaiFuKaiCeActivity.this == null || KaiFuKaiCeActivity.this.isFinishing()){
                    return;
                }

                footView.invisible();
                int oldSize = beans.size();
                if (request[0].mDatas.size() > 0) {
                    beans.addAll(request[0].mDatas);
                    // Notifies only the appended range: with oldSize 20 and 7 new items, positions
                    // 20 to 26 are inserted.
                    adapter.notifyItemRangeInserted(oldSize, request[0].mDatas.size());
                } else {
                    // An empty page hides the footer and shows a toast. The scroll listener stays
                    // attached, so later downward scrolls can request again.
                    footView.hide();
                    ToastUtils.showLongToast(KaiFuKaiCeActivity.this,HtmlTextUtil.DATA_TEXT);
                }
                if (homeProtocol == request[0]) {
                    homeProtocol = null;
                }
                hideLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (KaiFuKaiCeActivity.this == null || KaiFuKaiCeActivity.this.isFinishing()){
                    return;
                }
                footView.invisible();
                if (homeProtocol == request[0]) {
                    homeProtocol = null;
                }
                ToastUtils.showLongToast(KaiFuKaiCeActivity.this,msg);
            }
        });
        homeProtocol.postRequest();
    }

    private void sendRemindRequest(final View view, final KaiFuKaiCeBean bean, final int position){
        final ProtocolClickKaiFuKaiCeRemind[] request = new ProtocolClickKaiFuKaiCeRemind[1];
        remindProtocol = request[0] = new ProtocolClickKaiFuKaiCeRemind(this, 1, bean.gameId, bean.kaifukaiceId, bean.kaifukaiceState,new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                if (KaiFuKaiCeActivity.this == null || KaiFuKaiCeActivity.this.isFinishing()){
                    return;
                }

                // The clicked view is made clickable again whether the request succeeds or fails.
                view.setClickable(true);
                // The result pairs a status code with a message; only code 200 changes local
                // state, but the message is toasted in every success case.
                KeyValuePair result = (KeyValuePair) obj;
                if (200 == ((Integer) result.first).intValue()){
                    // A returned status of 1 counts as a newly set reminder and marks the item
                    // "yes"; any other status lowers the count and clears the mark.
                    if(1 == request[0].mCurrentStatus){
                        remindCount += 1;
                        numberText.setText("已设置提醒:" + remindCount +"个");
                        beans.get(position).kaifukaiceSetNotify = "yes";
                    } else {
                        remindCount -= 1;
                        numberText.setText("已设置提醒:" + remindCount +"个");
                        beans.get(position).kaifukaiceSetNotify = "";
                    }

                    // Publishes the item's ids and new reminder state through the observer
                    // singleton, then redraws only that row.
                    KaiFuKaiCeBtnClickObserver.getInstance().notifyChange(beans.get(position).kaifukaiceId,beans.get(position).gameId,beans.get(position).kaifukaiceSetNotify);
                    adapter.notifyItemChanged(position);
                }
                ToastUtils.showLongToast(KaiFuKaiCeActivity.this,(String)result.second);
                remindProtocol = null;
            }

            @Override
            public void onFailure(int code, String msg) {
                if (KaiFuKaiCeActivity.this == null || KaiFuKaiCeActivity.this.isFinishing()){
                    return;
                }
                view.setClickable(true);
                ToastUtils.showLongToast(KaiFuKaiCeActivity.this, msg);
            }
        });
        remindProtocol.postRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result leads to refetching the reminder count; the list itself is not
        // reloaded.
        if(resultCode == Activity.RESULT_OK){
            refreshRemindCount();
        }
    }

    private void refreshRemindCount(){
        final ProtocolHomeKaiFuKaiCe[] request = new ProtocolHomeKaiFuKaiCe[1];
        // Reuses the first-page request but reads only mNumber, so the list is unchanged. Because
        // it takes over homeProtocol, loadMore is blocked until it succeeds.
        homeProtocol = request[0] = new ProtocolHomeKaiFuKaiCe(this, 0,10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                if (KaiFuKaiCeActivity.this == null || KaiFuKaiCeActivity.this.isFinishing()){
                    return;
                }

                remindCount = request[0].mNumber;
                numberText.setText("已设置提醒:" + request[0].mNumber + "个");
                if (homeProtocol == request[0]) {
                    homeProtocol = null;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (KaiFuKaiCeActivity.this == null || KaiFuKaiCeActivity.this.isFinishing()){
                    return;
                }
                ToastUtils.showLongToast(KaiFuKaiCeActivity.this, msg);
            }
        });
        homeProtocol.postRequest();

    }

    @Override
    public void onClickRemindBtn(View view, KaiFuKaiCeBean bean, int position) {
        // A logged-out user is sent to the login screen instead of sending the reminder request.
        if(UserManager.getInst().isLogined()){
            sendRemindRequest(view, bean, position);
        } else {
            ActivityUtils.startLoginActivity(this, "kai_fu","设置开服开测",true);
        }
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();

        // A failed load retries by showing the loading view again and repeating the first-page
        // request.
        showLoading();
        loadData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page; the spinner is stopped in loadData's success
        // callback.
        loadData();
    }

    @Override
    protected void checkPermissions() {
        setTitle("开服开测");
    }

    @Override
    protected void clearContent(){
        super.clearContent();

        // Leaves the singleton observer so it stops calling back into this activity.
        KaiFuKaiCeBtnClickObserver.getInstance().removeOnClickKaiFuKaiCeBtnListener(this);

        if(recyclerView != null){
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        adapter = null;
        numberText = null;
        setButton = null;
        layoutManager = null;
        refreshLayout = null;
        footView = null;
        // The list is emptied and dropped; callbacks that arrive later return early through their
        // isFinishing checks.
        if(beans != null) {
            beans.clear();
            beans = null;
        }
    }

    @Override
    public String setPagerName() {
        return "开服开测列表";
    }

    @Override
    public void onClickKaiFuKaiCeBtnListener(String kfkcId, String gameId, String notify) {
        // Each bean matching both ids triggers its own count refetch, so duplicate entries send
        // duplicate requests. The notify value is ignored because the count comes from the server.
        for(KaiFuKaiCeBean bean : beans){
            if(bean.gameId.equals(gameId) && bean.kaifukaiceId.equals(kfkcId)){
                refreshRemindCount();
            }
        }
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_kaifukaice_layout_loading;
    }

    @Override
    public String getContentId() {
        return "";
    }

}
