/*
 * Shows the details of one gift pack, whose id and a flag arrive as intent extras. initViews sets
 * up the list adapter, the top bar and the download button, and loadData then fetches the detail
 * through ProtocolGiftDetail. On success the fetched GiftDetailBean goes to the adapter, the
 * download button and the top bar, and the loading view is hidden. On failure the fail view is
 * shown, and onLoadingFail runs the whole load again. The activity also registers itself with
 * LayoutItemOfGiftDetail, so item layouts can open and close the "请稍等" loading indicator through
 * showGiftLoading and closeGiftLoading.
 */
package com.calvivio.shuowan.activities.gift;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterGiftDetail;
import com.calvivio.shuowan.bean.GiftDetailBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGiftDetail;
import com.calvivio.shuowan.view.DownloadProgressButton;
import com.calvivio.shuowan.widget.LayoutItemOfGiftDetail;
import com.calvivio.shuowan.widget.LayoutTitleShareAndDown;

/**
 * 礼包详情页面
 */
public class GiftDetailActivity extends BaseLoadingActivity implements LayoutItemOfGiftDetail.OnGiftLoadingListener {

    /**
     * Intent extra keys: GID holds the gift id, which is passed to ProtocolGiftDetail and returned
     * by getContentId; TAO_FLAG is read as a boolean, defaults to false and is handed to the
     * adapter.
     */
    public static final String GID = "gift_id";
    public static final String TAO_FLAG = "taohao_flag";
    private LayoutTitleShareAndDown topView;
    private String giftId;
    private RecyclerView recyclerView;
    private AdapterGiftDetail adapter;
    private ProtocolGiftDetail detailProtocol;
    private GiftDetailBean giftDetail;
    private DownloadProgressButton downloadButton;
    private boolean taoHaoFlag;

    @Override
    public void closeGiftLoading() {
        closeDlgLoading();
    }

    @Override
    protected void initViews() {
        giftId = getIntent().getStringExtra(GID);
        taoHaoFlag = getIntent().getBooleanExtra(TAO_FLAG, false);
        topView = (LayoutTitleShareAndDown) findViewById(R.id.activity_gift_detail_topview);
        recyclerView = (RecyclerView) findViewById(R.id.activity_gift_detail_recyclerview);
        downloadButton = (DownloadProgressButton) findViewById(R.id.item_gift_detail_tv_down);

        // giftDetail is still null here because only onSuccess assigns it, so the adapter starts
        // empty and gets the real bean later through refresh.
        adapter = new AdapterGiftDetail(this, giftDetail, taoHaoFlag);

        downloadButton.setBgColor(getResources().getColor(R.color.download_button_bg));
        downloadButton.setGradientProgressColorByDefault();
        downloadButton.setOpenTextColor(getResources().getColor(R.color.download_progress_color));
        downloadButton.setIdleTextColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        topView.setTitle("礼包详情");

        // The setter is called on the class rather than on an item view, so this activity is
        // registered once for the item layouts instead of per view.
        LayoutItemOfGiftDetail.setGiftLoadingListener(this);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (topView != null) {
            topView.removeAllViews();
            topView = null;
        }
        adapter = null;
        downloadButton = null;
        giftDetail = null;
        detailProtocol = null;
    }

    @Override
    protected void checkPermissions() {
        // This hook only hides the base title bar, because the layout has its own top view whose
        // title is set in initViews.
        setTitleBarVisibility(View.GONE);
    }

    @Override
    public String getContentId() {
        return giftId;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gift_detail;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_gift_detail_loading;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The protocol is kept in the field before postRequest so that onSuccess can read the
        // parsed bean from it.
        detailProtocol = new ProtocolGiftDetail(this, giftId, new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object result) {
                // Results that arrive after the activity starts finishing are dropped, since
                // clearContent nulls the adapter, views and detailProtocol used below.
                if (!isFinishing()) {
                    // The result is read from the protocol object, so detailProtocol may only be
                    // cleared after this line.
                    giftDetail = detailProtocol.mGiftDetailBean;
                    adapter.refresh(giftDetail);
                    downloadButton.setDownloadInfo(giftDetail, -1);
                    hideLoading();
                    topView.setBean(giftDetail);
                    // The finished protocol is released here, and a retry builds a new one.
                    detailProtocol = null;
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (!isFinishing()) {
                    showLoadFail();
                    detailProtocol = null;
                }
            }
        });
        detailProtocol.postRequest();
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        // Retrying from the fail view shows the loading view again and then calls loadData, which
        // creates a fresh request and replaces detailProtocol.
        showLoading();
        loadData();
    }

    @Override
    public String setPagerName() {
        return "礼包详情";
    }

    @Override
    public void showGiftLoading() {
        showDloLoading("请稍等...");
    }
}
