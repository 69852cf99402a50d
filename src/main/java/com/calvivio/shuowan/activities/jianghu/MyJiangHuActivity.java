/*
 * Lists the posts the signed-in user has published, ten at a time, with a header view, a loading
 * footer and pull-to-refresh. loadData fetches the first page for both the initial load and each
 * refresh, replacing items. Once a full page of 10 arrives, the activity becomes the scroll
 * listener and onScroll calls loadMore to append the next page. The protocol field is the request
 * in flight: onScroll starts paging only while it is null, and each finished request sets it back
 * to null.
 */
package com.calvivio.shuowan.activities.jianghu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.jianghu.adapter.JiangHuAdapter;
import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetMyPost;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.MyJiangHuHeaderView;

import java.util.ArrayList;

public class MyJiangHuActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private ListView listView;
    /**
     * The adapter renders this list, and its size is the offset of the next page.
     */
    private ArrayList<JiangHuItemBean> items = new ArrayList<>();
    private JiangHuAdapter adapter;
    private FootView footView;
    private SwipeRefreshLayout refreshLayout;
    private ProtocolGetMyPost protocol;

    @Override
    protected void initViews() {
        listView = (ListView) this.findViewById(R.id.activity_my_jiang_hu_listview);
        adapter = new JiangHuAdapter(this, "我的帖子", items);
        footView = new FootView(this);
        MyJiangHuHeaderView headerView = (MyJiangHuHeaderView) LayoutInflaterUtils.inflateView(this, R.layout.my_jianghu_headerview);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.activity_my_jiang_hu_refreshlayout);
        // Header and footer are added before setAdapter, and both count in onScroll's
        // totalItemCount.
        listView.addHeaderView(headerView);
        listView.addFooterView(footView.getView());
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: the header, 10 posts and the footer make 12 rows; with the first visible row at
        // 2 and 10 visible, 2 + 10 = 12, so the next page loads once the footer shows.
        if (firstVisibleItem + visibleItemCount == totalItemCount && protocol == null) {
            loadMore();
            footView.show();
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnScrollListener(null);
            listView = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        adapter = null;
        footView = null;
        protocol = null;
    }

    @Override
    protected void checkPermissions() {
        setTitle("我发布的帖子");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_jiang_hu;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_my_jiang_hu_content;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    protected void loadData() {
        // First page for the current user id: offset 0, 10 items.
        protocol = new ProtocolGetMyPost(this, UserManager.getInst().getUserId(), 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                if (MyJiangHuActivity.this.isFinishing()) {
                    return;
                }
                // Stops the refresh spinner on both success and failure, so a swipe refresh always
                // ends.
                refreshLayout.setRefreshing(false);
                items.clear();
                items.addAll(protocol.mJiangHuHots);
                adapter.notifyDataSetChanged();
                // Scroll paging is on only after a full page; a short first page means there is
                // nothing more to load.
                if (protocol.mJiangHuHots.size() >= 10) {
                    listView.setOnScrollListener(MyJiangHuActivity.this);
                } else {
                    listView.setOnScrollListener(null);
                }
                hideLoading();
                // An empty result shows the no-data message after the loading view is hidden.
                if (protocol.mJiangHuHots.size() == 0) {
                    showNoData("您还没有发布帖子");
                }
                protocol = null;
            }

            @Override
            public void onFailure(int error, String msg) {
                if (MyJiangHuActivity.this.isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                protocol = null;
                showLoadFail();
            }
        });
        protocol.postRequest();
    }

    private void loadMore() {
        final ProtocolGetMyPost[] request = new ProtocolGetMyPost[1];
        // The offset is items.size(); for example, after the first page it is 10, so this asks for
        // items 10 to 19. The array holds this request so its callbacks can check that it is still
        // the one in the protocol field.
        request[0] = new ProtocolGetMyPost(this, UserManager.getInst().getUserId(), items.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                if (MyJiangHuActivity.this.isFinishing()) {
                    return;
                }
                // The footer is hidden before the staleness check, so a replaced request still
                // removes it.
                footView.hide();
                if (protocol != request[0]) {
                    return;
                }
                items.addAll(protocol.mJiangHuHots);
                adapter.notifyDataSetChanged();
                // Only an empty page stops paging. A short, non-empty page leaves the listener
                // set, so the next scroll to the end asks again.
                if (protocol.mJiangHuHots.size() == 0) {
                    listView.setOnScrollListener(null);
                    ToastUtils.showShortToast(MyJiangHuActivity.this, HtmlTextUtil.DATA_TEXT);
                }
                protocol = null;
            }

            @Override
            public void onFailure(int error, String msg) {
                if (MyJiangHuActivity.this.isFinishing()) {
                    return;
                }
                footView.hide();
                if (protocol != request[0]) {
                    return;
                }
                // On failure the listener stays, so scrolling to the end again retries the same
                // offset.
                ToastUtils.showShortToast(MyJiangHuActivity.this, msg);
                protocol = null;
            }
        });
        protocol = request[0];
        protocol.postRequest();
    }

    @Override
    public void onLoadingFail() {
        // Shows the loading view again before retrying loadData.
        super.onLoadingFail();
        showLoading();
        loadData();
    }

    @Override
    public String setPagerName() {
        return "江湖-我的";
    }
}
