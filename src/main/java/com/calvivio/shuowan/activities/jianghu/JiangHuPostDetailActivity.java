/*
 * Shows one forum post with its comment list and loads further comment pages as the user scrolls.
 * loadData fetches the post header and the first comments for the current sort order in one
 * request. loadMoreComments appends pages, and reloadComments starts again from offset 0 when the
 * header reports an order change. All callbacks and the adapter share the comments list.
 * detailProtocol and commentProtocol are set when a request starts and cleared when it completes,
 * and the scroll listener checks both so that requests do not stack. commentRequestSeq lets a
 * newer comment request or a refresh discard replies from older ones.
 */
package com.calvivio.shuowan.activities.jianghu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.jianghu.adapter.JiangHuCommentAdapter;
import com.calvivio.shuowan.bean.JiangHuPostCommentBean;
import com.calvivio.shuowan.bean.PostDetailBeanHeader;
import com.calvivio.shuowan.config.RequestConstants;
import com.calvivio.shuowan.dialog.AlertCheckPhone;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetPostDetailComment;
import com.calvivio.shuowan.protocol_comp.ProtocolGetPostDetailData;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.StatisticUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.JiangHuPostDetailHeaderLayout;

import java.util.ArrayList;

public class JiangHuPostDetailActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, JiangHuPostDetailHeaderLayout.OnOrderChangeListener {

    /**
     * Intent key for the post id, which is read once in initViews and used for every request and
     * as getContentId.
     */
    public static final String EXTRA_TID = "tid";
    public static final String RESULT_TYPE = "result_type";
    public static final int TYPE_ZAN = 1;
    public static final int TYPE_CAI = 2;
    /**
     * When this extra is non-empty the screen changes mode: there is no "more" menu item, an open
     * statistic is recorded, the title shows the post subject, and commenting requires a bound
     * phone.
     */
    public static final String EXTRA_FROM = "extra_from";
    private String tid;
    private AlertCheckPhone alertCheckPhone;

    private ProtocolGetPostDetailData detailProtocol;
    private ProtocolGetPostDetailComment commentProtocol;
    /**
     * Generation counter for comment requests. Each request captures the incremented value, and
     * its callbacks return early unless the value still matches. Example: loadMoreComments takes
     * 3, then the user changes the order and reloadComments takes 4, so the late page for 3 is
     * ignored.
     */
    private int commentRequestSeq;

    private JiangHuPostDetailHeaderLayout headerLayout;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private FootView footView;
    private TextView commentView;

    private JiangHuCommentAdapter commentAdapter;

    private PostDetailBeanHeader headerBean;
    /**
     * Sort order sent with every detail and comment request; it stays 0 until onOrderChange
     * replaces it.
     */
    private int orderType = 0;
    private String from;
    /**
     * The list handed to the adapter. Callbacks clear or extend it in place and then call
     * notifyDataSetChanged, and its size is the offset of the next page.
     */
    private ArrayList<JiangHuPostCommentBean> comments = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public String setPagerName() {
        return "江湖-帖子详情";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_jiang_hu_post_detail;
    }

    @Override
    protected void checkPermissions() {

    }

    @Override
    protected void onTitleMenuAction(int id) {
        super.onTitleMenuAction(id);
        if (headerBean != null) {
            ActivityUtils.startMainJiangHuActivity(this, headerBean.parentClass, headerBean.icon, headerBean.fid, MainJiangHuActivity.TAB_HOT);
        }
    }

    @Override
    protected void initViews() {
        this.tid = getIntent().getStringExtra(EXTRA_TID);
        this.from = getIntent().getStringExtra(EXTRA_FROM);

        // The "more" title item is added only when no from value was passed.
        if (TextUtils.isEmpty(from)) {
            addMenuItem(R.string.more);
        }

        if (!TextUtils.isEmpty(from)) {
            StatisticUtil.recordOpenJiangHuDetail(this);
        }

        headerLayout = (JiangHuPostDetailHeaderLayout) LayoutInflaterUtils.inflateView(this, R.layout.layout_jianghu_post_detail_header_layout);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_jiang_hu_post_detail_refreshlayout);
        listView = (ListView) findViewById(R.id.activity_jiang_hu_post_detail_listview);
        commentView = (TextView) findViewById(R.id.activity_jiang_hu_post_detail_comment);

        footView = new FootView(this);

        commentAdapter = new JiangHuCommentAdapter(this, comments);

        listView.setAdapter(commentAdapter);
        // The header and footer occupy list positions, so totalItemCount in the scroll listener is
        // the comment count plus two.
        listView.addHeaderView(headerLayout);
        listView.addFooterView(footView.getView());

        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(this);
        headerLayout.setOnOrderChangeListener(this);
        commentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserManager.getInst().isLogined()) {
                    // Without from, any logged-in user may comment. With from, getmBindPhone must
                    // also be non-zero; otherwise the phone-binding dialog is shown instead of the
                    // comment screen.
                    if (TextUtils.isEmpty(from) || UserManager.getInst().getmBindPhone() != 0) {
                        ActivityUtils.startJiangHuCommentActivity(JiangHuPostDetailActivity.this, tid, from);
                    } else {
                        alertCheckPhone = new AlertCheckPhone(JiangHuPostDetailActivity.this, "参与活动必需绑定手机号", "comment_activity_bind", "活动贴发表评论进入绑定");
                        alertCheckPhone.show();
                    }
                } else {
                    ActivityUtils.startLoginActivity(JiangHuPostDetailActivity.this, "comment", "点击评论", true);
                }
            }
        });
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        detailProtocol = null;
        commentProtocol = null;

        footView = null;

        if (comments != null) {
            comments.clear();
            comments = null;
        }

        if (headerLayout != null) {
            headerLayout.removeAllViews();
            headerLayout = null;
        }

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }

        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnScrollListener(null);
            listView = null;
        }

        commentAdapter = null;
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_jiang_hu_post_detail_content;
    }

    @Override
    public String getContentId() {
        return tid;
    }

    @Override
    protected void loadData() {
        // A single request for the header and the first page of comments in the current orderType.
        detailProtocol = new ProtocolGetPostDetailData(this, tid, orderType, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (JiangHuPostDetailActivity.this == null || JiangHuPostDetailActivity.this.isFinishing()) {
                    return;
                }
                showLoadFail();
                refreshLayout.setRefreshing(false);
                detailProtocol = null;
            }

            @Override
            public void onSuccess(Object response) {
                if (JiangHuPostDetailActivity.this == null || JiangHuPostDetailActivity.this.isFinishing()) {
                    return;
                }

                // Old comments are dropped before the new data is applied, so a refresh replaces
                // the list rather than extending it.
                comments.clear();

                headerBean = detailProtocol.mDetailBeanHeader;
                if (headerBean != null) {
                    // The title is fixed text without from, and the post subject with it.
                    setTitle(TextUtils.isEmpty(from) ? "游戏热门贴" : headerBean.subject);
                    headerLayout.setHeaderBean(headerBean, tid, headerBean.subject, headerBean.message);
                }

                if (detailProtocol.mPostDetailComments != null) {
                    comments.clear();
                    comments.addAll(detailProtocol.mPostDetailComments);
                }

                commentAdapter.notifyDataSetChanged();

                // A first page of 10 or more turns on scroll paging, and a shorter page turns it
                // off. Example: 7 comments means the listener is removed and the footer never
                // shows.
                if (detailProtocol.mPostDetailComments != null && detailProtocol.mPostDetailComments.size() >= 10) {
                    listView.setOnScrollListener(scrollListener);
                } else {
                    listView.setOnScrollListener(null);
                }


                refreshLayout.setRefreshing(false);
                hideLoading();
                // Clearing detailProtocol lets the scroll listener start paging again.
                detailProtocol = null;
            }
        });
        detailProtocol.postRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful camera result, imageUrls is passed to the image preview screen.
        if (requestCode == RequestConstants.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            ActivityUtils.startImgPreviewActivity(this, imageUrls, from);
        }
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        this.showLoading();
        loadData();
    }

    @Override
    public void onOrderChange(int orderType) {
        this.orderType = orderType;
        reloadComments();
    }

    @Override
    public void onRefresh() {
        // Bumping the counter orphans any pending comment page, and clearing commentProtocol lets
        // paging resume once loadData finishes.
        commentRequestSeq++;
        commentProtocol = null;
        footView.hide();
        loadData();
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last visible position reaches the end, footer included. Example:
            // header + 10 comments + footer gives a total of 12, so firstVisibleItem 7 with 5
            // visible reaches 12 and requests the next page.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                // No new page is requested while a detail load or another comment request is
                // pending.
                if (commentProtocol == null && detailProtocol == null) {
                    loadMoreComments();
                    footView.show();
                }
            }
        }
    };

    private void loadMoreComments() {
        final int seq = ++commentRequestSeq;
        // Requests 10 comments starting at the current count; with 20 loaded, the offset is 20.
        commentProtocol = new ProtocolGetPostDetailComment(this, tid, orderType, comments.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (JiangHuPostDetailActivity.this == null || JiangHuPostDetailActivity.this.isFinishing() || seq != commentRequestSeq) {
                    return;
                }
                ToastUtils.showShortToast(JiangHuPostDetailActivity.this, errorMsg);
                // On failure the footer hides and commentProtocol is cleared, so the next scroll
                // to the end tries the same offset again.
                footView.hide();
                commentProtocol = null;
            }

            @Override
            public void onSuccess(Object response) {
                if (JiangHuPostDetailActivity.this == null || JiangHuPostDetailActivity.this.isFinishing() || seq != commentRequestSeq) {
                    return;
                }

                footView.hide();
                comments.addAll(commentProtocol.mPostDetailComments);
                commentAdapter.notifyDataSetChanged();

                // An empty page marks the end. The scroll listener is removed, so no more pages
                // are requested until a reload or refresh turns it back on.
                if (commentProtocol.mPostDetailComments.size() == 0) {
                    ToastUtils.showShortToast(JiangHuPostDetailActivity.this, HtmlTextUtil.DATA_TEXT);
                    listView.setOnScrollListener(null);
                }
                commentProtocol = null;
            }
        });
        commentProtocol.postRequest();
    }

    private void reloadComments() {
        // Restarts at offset 0 with the new order, and the counter bump discards replies to any
        // page or reload still pending.
        final int seq = ++commentRequestSeq;
        footView.hide();
        commentProtocol = new ProtocolGetPostDetailComment(this, tid, orderType, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (JiangHuPostDetailActivity.this == null || JiangHuPostDetailActivity.this.isFinishing() || seq != commentRequestSeq) {
                    return;
                }
                ToastUtils.showShortToast(JiangHuPostDetailActivity.this, "加载失败");
                commentProtocol = null;
            }

            @Override
            public void onSuccess(Object response) {
                if (JiangHuPostDetailActivity.this == null || JiangHuPostDetailActivity.this.isFinishing() || seq != commentRequestSeq) {
                    return;
                }

                // Replaces the list with the first page in the new order, then applies the same
                // 10-or-more rule as loadData.
                comments.clear();
                comments.addAll(commentProtocol.mPostDetailComments);

                commentAdapter.notifyDataSetChanged();

                if (commentProtocol.mPostDetailComments.size() >= 10) {
                    listView.setOnScrollListener(scrollListener);
                } else {
                    listView.setOnScrollListener(null);
                }

                commentProtocol = null;
            }
        });
        commentProtocol.postRequest();
    }
}
