/*
 * Shows the list of reminds the user has set, with pull-to-refresh, paging on scroll, an edit mode
 * that slides a bottom bar in, and cancelling one remind or all of them. loadData fetches the
 * first page of 10 and replaces the list; a full page attaches scrollListener, whose loadMore
 * appends the next page from the current list size. remindRequest is the in-flight guard for
 * paging, since scrolling only starts a request while it is null. Remind changes are broadcast
 * through the KaiFuKaiCeBtnClickObserver singleton, and this activity also listens to it,
 * reloading when a change touches an item it shows.
 */
package com.calvivio.shuowan.activities.kaifukaice;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.calvivio.shuowan.protocol.ProtocolHomeMyRemind;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.ItemKaiFuKaiCeLayout;

import java.util.ArrayList;

public class MySetRemindActivity extends BaseLoadingActivity  implements SwipeRefreshLayout.OnRefreshListener,
        ItemKaiFuKaiCeLayout.OnClickRemindListener, View.OnClickListener, KaiFuKaiCeBtnClickObserver.OnClickKaiFuKaiCeBtnListener{

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AdapterKaiFuKaiCe adapter;
    private LinearLayoutManager layoutManager;
    private FootView footView;
    private ProtocolHomeMyRemind remindRequest;
    private ProtocolClickKaiFuKaiCeRemind clickRequest;
    /**
     * Backing list shared with the adapter: loadData replaces its contents, loadMore appends to
     * it, and clearContent empties and drops it.
     */
    private ArrayList<KaiFuKaiCeBean> reminds = new ArrayList<>();
    private TextView editButton;
    private View loadingView, bottomView;
    private TextView clearAllView;
    /**
     * Pixel distance the bottom bar slides in edit mode, set from a dp value in initViews.
     */
    private int offset = 0;
    /**
     * Height of the loading view, captured when each bottom-bar animation starts, so the resize is
     * relative to that height.
     */
    private int baseHeight = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_set_remind_layout;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_my_set_reming_layout_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView = (RecyclerView) findViewById(R.id.activity_my_set_reming_layout_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        loadingView =  findViewById(R.id.activity_my_set_reming_layout_loading);
        bottomView =  findViewById(R.id.activity_my_set_reming_layout_bottom);
        clearAllView =  (TextView) findViewById(R.id.activity_my_set_reming_layout_clear_all);
        recyclerView.setLayoutManager(layoutManager);

        footView = new FootView(this, recyclerView);
        adapter = new AdapterKaiFuKaiCe(this, reminds);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnClickRemindListener(this);
        clearAllView.setOnClickListener(this);
        // At density 2.0 this gives 71 * 2 + 0.5 = 142.5, truncated to 142 px.
        setOffset(71);
        // Pairs with the removal in clearContent; both must stay so the singleton stops calling
        // this activity once its views are cleared.
        KaiFuKaiCeBtnClickObserver.getInstance().addOnClickKaiFuKaiCeBtnListener(this);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        KaiFuKaiCeBtnClickObserver.getInstance().removeOnClickKaiFuKaiCeBtnListener(this);
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        layoutManager = null;
        refreshLayout = null;
        if (reminds != null) {
            reminds.clear();
            reminds = null;
        }
        footView = null;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_my_set_reming_layout_loading;
    }

    @Override
    protected void checkPermissions() {
        setTitle("我设置的提醒");
        addMenuItem(R.string.edit);
        editButton = getTextMenu(R.string.edit);
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "我设置的提醒";
    }

    @Override
    protected void onTitleMenuAction(int menuId) {
        super.onTitleMenuAction(menuId);
        editButton.setClickable(true);
        // Edit mode is read from the button text: "编辑" means edit mode is off. toggleRemind uses
        // the same check, so the two strings must stay in step.
        if (editButton.getText().toString().equals("编辑")) {
            editButton.setText("取消");
            adapter.openItemAnimation();
            // Opening slides the bar from 0 to -offset in 300 ms; closing reverses it in 150 ms.
            animateBottomView(bottomView, 300, 0, -offset, true);
        } else {
            editButton.setText("编辑");
            adapter.closeItemAnimation();
            animateBottomView(bottomView, 150, -offset, 0, false);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Always requests from index 0 with a page size of 10, so a refresh or a retry restarts
        // paging from the top.
        remindRequest = new ProtocolHomeMyRemind(MySetRemindActivity.this, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (!isFinishing()) {
                    showLoadFail();
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    reminds.clear();
                    // Reads the results from the remindRequest field, which this callback clears
                    // only after using them.
                    reminds.addAll(remindRequest.mDatas);
                    if (reminds.size() > 0) {
                        // A full page of 10 means more may follow, so paging is enabled; removing
                        // first keeps repeated refreshes from adding the listener twice. A short
                        // page is the last one, so paging is turned off.
                        if (reminds.size() >= 10) {
                            recyclerView.removeOnScrollListener(scrollListener);
                            recyclerView.addOnScrollListener(scrollListener);
                        } else {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                        adapter.notifyDataSetChanged();
                        hideLoading();
                    } else {
                        // With no results the list is already cleared here, and the no-data state
                        // is shown instead of notifying the adapter.
                        showNoData(HtmlTextUtil.LOAD_NODATA);
                    }
                    // Clearing the field lets scrollListener start paging.
                    remindRequest = null;
                }
            }
        });
        remindRequest.postRequest();
    }


    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        // Retry shows the loading state again and repeats the first-page request.
        showLoading();
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onClickRemindBtn(View view, KaiFuKaiCeBean bean, int position) {
        // Logged-out users are sent to the login screen instead of toggling the remind.
        if (UserManager.getInst().isLogined()) {
            toggleRemind(view, bean, position);
        } else {
            ActivityUtils.startLoginActivity(this, "kai_fu", "设置开服开测", true);
        }
    }

    /**
     * Animates the bar's translationY and resizes the loading view on each frame so it follows the
     * bar. With offset 142, opening runs value 0 to -142, so the height goes from base down to
     * base - 142. Closing runs -142 to 0, so the height goes from base + 142 - 142 back up to base
     * + 142.
     */
    private void animateBottomView(View view, final long duration, float start, float end, final boolean isOpen) {
        baseHeight = loadingView.getHeight();
        ObjectAnimator animBottomView = ObjectAnimator.ofFloat(view, "translationY", start, end);
        animBottomView.setDuration(duration);
        animBottomView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                int height;
                if (isOpen) {
                    height = baseHeight + (int) value;
                } else {
                    height = baseHeight + (offset + (int) value);
                }
                setLoadingHeight(height);
            }
        });
        animBottomView.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                editButton.setClickable(false);
                // Rebinds every row once the bar settles so items draw in the new mode.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animBottomView.start();
    }

    // Converts the given dp value to pixels
    public void setOffset(int offset) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        this.offset = (int) (offset * scale + 0.5f);
    }

    private void setLoadingHeight(int height) {
        ViewGroup.LayoutParams params = loadingView.getLayoutParams();
        params.height = height;
        loadingView.setLayoutParams(params);
    }

    private void loadMore() {
        // A one-element array lets the callbacks reach this request, which is stored at request[0]
        // before it is posted. The callbacks read request[0].mDatas and clear remindRequest only
        // if it still holds this request, so a newer request started by a refresh is left in
        // place.
        final ProtocolHomeMyRemind[] request = new ProtocolHomeMyRemind[1];
        // Starts at the current list size: with 10 items loaded, the next page begins at index 10.
        remindRequest = new ProtocolHomeMyRemind(MySetRemindActivity.this, reminds.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (!isFinishing()) {
                    ToastUtils.showLongToast(MySetRemindActivity.this, errorMsg);
                    if (remindRequest == request[0]) {
                        remindRequest = null;
                    }
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    footView.invisible();
                    int size = reminds.size();
                    if (request[0].mDatas.size() > 0) {
                        reminds.addAll(request[0].mDatas);
                        // Appended rows are announced as a range: with 10 items and 10 new ones,
                        // positions 10 to 19 are inserted.
                        adapter.notifyItemRangeInserted(size, request[0].mDatas.size());
                    } else {
                        // An empty page means the end of the list, so the footer is hidden, paging
                        // stops and a toast is shown.
                        footView.hide();
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(MySetRemindActivity.this, HtmlTextUtil.DATA_TEXT);
                    }
                    if (remindRequest == request[0]) {
                        remindRequest = null;
                    }
                    hideLoading();
                }
            }
        });
        request[0] = remindRequest;
        remindRequest.postRequest();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Fires only while scrolling down (dy > 0) and within two items of the end: with 12
            // items, last visible position 10 gives 12 >= 12.
            if (dy > 0 && (layoutManager.findLastVisibleItemPosition() + 2) >= adapter.getItemCount()) {
                // A non-null remindRequest means a load is in flight, so this scroll does not
                // start a second page request.
                if (remindRequest == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_set_reming_layout_clear_all:
                setClearKFKCRemind();
                break;
        }
    }

    public void setClearKFKCRemind() {
        // Type 2 with null game, id and state asks the server to clear every remind at once.
        clickRequest = new ProtocolClickKaiFuKaiCeRemind(this, 2,null, null, null, new ProtocolBase.IProtocolListener(){
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (!isFinishing()) {
                    ToastUtils.showLongToast(MySetRemindActivity.this, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    // Every bean is broadcast, with any "yes" flag reset to empty first, so other
                    // listeners drop their remind marks.
                    for (KaiFuKaiCeBean bean : reminds) {
                        if("yes".equals(bean.kaifukaiceSetNotify)){
                            bean.kaifukaiceSetNotify = "";
                        }
                        KaiFuKaiCeBtnClickObserver.getInstance().notifyChange(bean.kaifukaiceId, bean.gameId, bean.kaifukaiceSetNotify);
                    }
                    // The list is cleared locally and the empty state shown, without reloading
                    // from the server.
                    showNoData(HtmlTextUtil.LOAD_NODATA);
                    reminds.clear();
                    adapter.notifyDataSetChanged();
                    // On success, result is a KeyValuePair whose second element is the
                    // message shown.
                    ToastUtils.showLongToast(MySetRemindActivity.this, (String) ((KeyValuePair) result).second);
                    clickRequest = null;
                    // RESULT_OK tells the calling screen that reminds changed.
                    setResult(RESULT_OK);
                }
            }
        });
        clickRequest.postRequest();
    }

    @Override
    public void onClickKaiFuKaiCeBtnListener(String id, String gameId, String isNotify) {
        // Any shown item whose id and gameId both match triggers a full reload from the first
        // page.
        for(int i = 0; i < reminds.size(); i++) {
            KaiFuKaiCeBean bean = reminds.get(i);
            if (bean.kaifukaiceId.equals(id) && bean.gameId.equals(gameId)) {
                loadData();
            }
        }
    }

    private void toggleRemind(final View view, final KaiFuKaiCeBean bean, final int position) {
        // Type 1 sends this item's game, id and state to toggle a single remind.
        clickRequest = new ProtocolClickKaiFuKaiCeRemind(this, 1, bean.gameId, bean.kaifukaiceId, bean.kaifukaiceState, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (!isFinishing()) {
                    // The button is made clickable again on both failure and success.
                    view.setClickable(true);
                    ToastUtils.showLongToast(MySetRemindActivity.this, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    view.setClickable(true);
                    // The row is removed from the list, and its flag flips between "yes" and empty
                    // before being broadcast to other listeners.
                    reminds.remove(position);
                    bean.kaifukaiceSetNotify = "yes".equals(bean.kaifukaiceSetNotify) ? "" : "yes";
                    KaiFuKaiCeBtnClickObserver.getInstance().notifyChange(bean.kaifukaiceId, bean.gameId, bean.kaifukaiceSetNotify);
                    // Outside edit mode all rows are rebound; in edit mode only the removed row is
                    // animated out.
                    if (editButton.getText().toString().equals("编辑")) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemRemoved(position);
                    }
                    // As in the clear-all path, the success result is a KeyValuePair whose second
                    // element is the toast text.
                    ToastUtils.showLongToast(MySetRemindActivity.this, (String) ((KeyValuePair) result).second);
                    clickRequest = null;
                }
            }
        });
        clickRequest.postRequest();
    }

}
