/*
 * Shows a trial game's detail page: the game bean comes from the intent, and TaskGameAdapter loads
 * the content and reports back through a listener that switches the loading view and refresh
 * spinner. A successful load stores detailBean, which gives the title layout its collected state
 * and must be present before sharing works. Pull-to-refresh reloads the adapter and, when the
 * inherited protocol field is null, calls requestCaiDan. CollectListener copies the collect result
 * from collectProtocol into detailBean.isCollected and shows a matching toast.
 */
package com.calvivio.shuowan.activities.game;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.ShareActivity;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.TaskGameAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.TaskGameDetailBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolRemovedMyCollect;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;
import com.calvivio.shuowan.widget.LayoutGameDetailTitleLayout;
import com.calvivio.shuowan.widget.LayoutTaskGameContent;

/**
 * 试玩游戏详情
 *
 */
public class TaskGameDetailActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 游戏详情bean
     */
    public static final String EXTRA_GAME_INFO = "game_info";
    /**
     * May be null when the intent has no such extra; getContentId, the title setup and sharing
     * each check for that.
     */
    private BaseGameInfoBean gameInfo;

    private SwipeRefreshLayout refreshLayout;

    private LayoutGameDetailTitleLayout titleLayout;

    /**
     * 载体，显示试玩游戏详情
     */
    private RecyclerView recyclerView;

    /**
     * 试玩游戏适配器
     */
    private TaskGameAdapter adapter;

    /**
     * 下载按钮
     */
    private DownloadProgressButton downloadButton;

    /**
     * 分享按钮
     */
    private TextView shareButton;

    @Override
    public int getLoadingViewParentId() {
        return R.id.layout_task_game_detail_content;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_task_game_detail;
    }

    @Override
    protected void checkPermissions() {
        // Hides the standard title bar, since this page uses its own LayoutGameDetailTitleLayout.
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        titleLayout = (LayoutGameDetailTitleLayout) findViewById(R.id.layout_task_game_detail_title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_task_game_detail_swipe);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        gameInfo = (BaseGameInfoBean) this.getIntent().getSerializableExtra(EXTRA_GAME_INFO);
        recyclerView = (RecyclerView) findViewById(R.id.layout_task_game_detail_recyclerview);
        downloadButton = (DownloadProgressButton) findViewById(R.id.layout_task_game_detail_download);
        shareButton = (TextView) findViewById(R.id.layout_task_game_detail_share);
        // The adapter owns the detail request; these callbacks only update loading UI and keep the
        // result.
        adapter = new TaskGameAdapter(this, gameInfo, new LayoutTaskGameContent.OnTaskGameLoadDataListener() {
            @Override
            public void onLoadFail() {
                hideLoading();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoadSuccess(TaskGameDetailBean bean) {
                // Stored for sharing and collecting; the title shows the game as collected only
                // when isCollected is 1, and gets an empty id when gameInfo is null.
                detailBean = bean;
                refreshLayout.setRefreshing(false);
                titleLayout.setGameInfo(
                        detailBean.isCollected == 1,
                        gameInfo == null ? "" : gameInfo.gameId);
                hideLoading();
            }

            @Override
            public void onLoading() {
                showLoading();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        downloadButton.setBgColor(getResources().getColor(R.color.download_button_bg));
        downloadButton.setGradientProgressColorByDefault();
        downloadButton.setOpenTextColor(getResources().getColor(R.color.download_progress_color));
        downloadButton.setIdleTextColor(getResources().getColor(R.color.white));
        downloadButton.setDownloadInfo(gameInfo, 27);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the detail has loaded and game info is present, a tap on share does
                // nothing.
                if (null != detailBean && null != gameInfo) {
                    ActivityUtils.startShareActivity(TaskGameDetailActivity.this,
                            ShareActivity.TYPE_GAME,
                            gameInfo.gameId,
                            gameInfo.gameName,
                            detailBean.gameDes,
                            gameInfo.gameDownloadUrl,
                            gameInfo.gameIconUrl,
                            detailBean.webUrl);
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void clearContent() {
        // Removes the share click listener and drops view and data references once the base class
        // has cleaned up.
        super.clearContent();
        if (null != recyclerView) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        gameInfo = null;
        downloadButton = null;
        if (null != shareButton) {
            shareButton.setOnClickListener(null);
        }
        shareButton = null;
        detailBean = null;
        collectProtocol = null;
    }

    @Override
    public String getContentId() {
        return gameInfo == null ? "" : gameInfo.gameId;
    }

    @Override
    public String setPagerName() {
        return "试玩游戏详情";
    }

    @Override
    public void onRefresh() {
        // The adapter reloads the detail itself; requestCaiDan is only called when the inherited
        // protocol field is null.
        adapter.refreshData();
        if (null == protocol) {
            requestCaiDan();
        }
    }

    @Override
    protected boolean isCaiDanEnabled() {
        return false;
    }

    /**
     * Package-private so CollectListener can read and update them.
     */
    TaskGameDetailBean detailBean;
    ProtocolRemovedMyCollect collectProtocol;

    /**
     * Static, so it keeps no hidden reference to an outer activity; it reaches the page only
     * through its activity field, which must be set before a callback arrives.
     */
    static class CollectListener
            implements ProtocolBase.IProtocolListener {
        TaskGameDetailActivity activity;

        @Override
        public void onFailure(int errorType, String error) {
            if ((null != activity) && (!activity.isFinishing()))
                ToastUtils.showShortToast(activity, "请求失败");
        }

        @Override
        public void onSuccess(Object result) {
            if ((null != activity) && (!activity.isFinishing())) {
                // The success path needs both detailBean and collectProtocol to be non-null; a
                // result of 1 shows "收藏成功!", any other value "已取消收藏".
                activity.detailBean.isCollected = activity.collectProtocol.mIsCollect;
                ToastUtils.showShortToast(activity, activity.detailBean.isCollected == 1 ? "收藏成功!" : "已取消收藏");
            }
        }
    }
}
