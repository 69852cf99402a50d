/*
 * Lists the activities of one game, identified by the game_id and game_name extras of the
 * launching intent, with paging driven by scrolling. loadData fetches the first ten items from
 * offset zero and replaces activityList. If ten arrive, scrollListener is attached; near the end
 * of the list it calls loadMore, which fetches ten more starting at the current list size and
 * appends them. listProtocol holds the pending request and returns to null when a callback
 * finishes, and the scroll listener starts loadMore only while it is null.
 */
package com.calvivio.shuowan.activities.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterActivityList;
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGameActivity;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 游戏活动列表页
 */
public class GameActivityListActivity extends BaseLoadingActivity {
    /**
     * Intent extra keys set by callers; gameId is sent with each request and returned as the
     * content id.
     */
    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_NAME = "game_name";
    private RecyclerView recyclerView;
    private AdapterActivityList adapter;
    private FootView footView;
    private String gameId;
    private String gameName;
    private ArrayList<ActivityBean> activityList = new ArrayList<ActivityBean>();
    /**
     * Pending request, or null; the scroll listener checks it so a second loadMore never starts
     * while one is pending.
     */
    private ProtocolGetGameActivity listProtocol;


    @Override
    protected void checkPermissions() {

    }

    @Override
    public String getContentId() {
        return gameId;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_game_activity_list;
    }

    @Override
    protected void initViews() {
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
        // A missing name extra leaves gameName null, and string concatenation then puts the word
        // null before the suffix.
        setTitle(gameName + "活动");
        recyclerView = (RecyclerView) findViewById(R.id.activity_game_activity_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterActivityList(this, activityList);
        footView = new FootView(this, recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (null != recyclerView) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        if (null != activityList) {
            activityList.clear();
            activityList = null;
        }
        footView = null;
        listProtocol = null;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // First page: offset 0, count 10. onLoadingFail calls this again to retry.
        listProtocol = new ProtocolGetGameActivity(this, gameId, 0, 10, new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object data) {
                if (GameActivityListActivity.this == null || GameActivityListActivity.this.isFinishing()) {
                    return;
                }
                // An empty result still hides the loading view and leaves an empty list; this page
                // has no separate no-data state.
                hideLoading();
                activityList.clear();
                activityList.addAll(listProtocol.mActivityBeanList);
                adapter.notifyDataSetChanged();
                // Exactly 10 items means another page may follow; fewer marks the end, so
                // scrolling stops triggering loads.
                if (listProtocol.mActivityBeanList.size() >= 10)
                    recyclerView.addOnScrollListener(scrollListener);
                else
                    recyclerView.removeOnScrollListener(scrollListener);
                listProtocol = null;
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                if (GameActivityListActivity.this == null || GameActivityListActivity.this.isFinishing()) {
                    return;
                }
                showLoadFail();
                listProtocol = null;
            }
        });
        listProtocol.postRequest();
    }

    @Override
    public void onLoadingFail() {
        // Retries the first page after a load failure, showing the loading view again.
        super.onLoadingFail();
        showLoading();
        loadData();
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_game_activity_list_content;
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) GameActivityListActivity.this.recyclerView.getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Fires for any scroll direction. Example: with 12 items and last visible position 10,
            // 10 >= 12 - 2, so loadMore runs if no request is pending.
            if (listProtocol == null && lastVisibleItem >= (totalItemCount - 2)) {
                footView.show();
                loadMore();
            }
        }
    };

    /**
     * 加载更多数据
     */
    private void loadMore() {
        // The offset is the current list size, so after one full page it requests items 10 to 19.
        listProtocol = new ProtocolGetGameActivity(this, gameId, activityList.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                if (GameActivityListActivity.this == null || GameActivityListActivity.this.isFinishing()) {
                    return;
                }
                footView.hide();
                // Appends the new page and redraws the whole list; fewer than 10 items means this
                // was the last page.
                activityList.addAll(listProtocol.mActivityBeanList);
                adapter.notifyDataSetChanged();
                if (listProtocol.mActivityBeanList.size() < 10) {
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                listProtocol = null;
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                if (GameActivityListActivity.this == null || GameActivityListActivity.this.isFinishing()) {
                    return;
                }
                footView.hide();
                // A failure keeps the scroll listener attached, and clearing listProtocol lets the
                // next scroll retry the same offset.
                ToastUtils.showShortToast(GameActivityListActivity.this, "加载失败");
                listProtocol = null;
            }
        });
        listProtocol.postRequest();
    }

    @Override
    public String setPagerName() {
        return "指定游戏的活动列表";
    }
}
