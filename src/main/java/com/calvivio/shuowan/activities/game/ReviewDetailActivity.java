/*
 * Shows one review's detail and its comment list in a RecyclerView, with a header view above the
 * comments, a footer view below them, and a bottom bar for posting a reply. loadData empties the
 * list and requests the detail, which fills the header, the first page of comments and the quick
 * phrases in one response. Further pages come in through a scroll listener that is attached only
 * when that first page has at least 10 comments. A non-null commentsProtocol marks a page request
 * in flight, so only one runs at a time. After a reply is posted, loadTopComment fetches a single
 * comment and inserts it at the top instead of reloading everything, and every network callback
 * checks that the activity is not finishing before it touches views.
 */
package com.calvivio.shuowan.activities.game;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.GameCommentAdapter;
import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetReviewComment;
import com.calvivio.shuowan.protocol.ProtocolGongLueReply;
import com.calvivio.shuowan.protocol_comp.ProtocolReviewDetailData;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.LayoutGongLueContentBottomComment;
import com.calvivio.shuowan.widget.ReviewDetailHeaderLayout;

import java.util.ArrayList;

/**
 * 评测详情
 *
 */
public class ReviewDetailActivity extends BaseLoadingActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * 存储评测的id的字段
     */
    public static final String EXTRA_ID = "review_id";

    /**
     * 存储评测的标题
     */
    public static final String EXTRA_TITLE = "review_title";

    // 详情数据请求类
    private ProtocolReviewDetailData detailProtocol;

    // 回复请求
    private ProtocolGongLueReply replyProtocol;

    // 首条评论请求
    private ProtocolGetReviewComment topCommentProtocol;

    // 更多评论请求
    private ProtocolGetReviewComment commentsProtocol;

    private RecyclerView recyclerView;

    private LayoutGongLueContentBottomComment bottomComment;

    private SwipeRefreshLayout refreshLayout;

    private GameCommentAdapter adapter;

    private ReviewDetailHeaderLayout headerLayout;

    private FootView footView;

    private String reviewId;

    private String reviewTitle;

    /**
     * The adapter is built on this same list object, so every change here must be followed by a
     * notify call for the RecyclerView to stay in step. List index i is shown at adapter position
     * i + 1 because of the header.
     */
    private ArrayList<CommentBean.Comments> comments = new ArrayList<CommentBean.Comments>();

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_evaluate_loading;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_review_detail;
    }

    @Override
    protected void checkPermissions() {

    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_review_detail_recyclerview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_review_detail_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with no parent because it is handed to the adapter as its header view rather
        // than attached to this layout.
        headerLayout = (ReviewDetailHeaderLayout) LayoutInflater.from(this).inflate(R.layout.layout_review_detail_header, null, false);
        bottomComment = (LayoutGongLueContentBottomComment) findViewById(R.id.activity_review_detail_bottom);
        // The activity is passed twice: once typed as ReviewDetailActivity, which the adapter uses
        // for its dp-to-pixel padding, and once as a plain Context for the base adapter.
        adapter = new ReviewDetailAdapter(this, this, comments);
        // Every request on this page is keyed by this id; getStringExtra yields null when the
        // extra is absent.
        reviewId = getIntent().getStringExtra(EXTRA_ID);
        reviewTitle = getIntent().getStringExtra(EXTRA_TITLE);
        footView = new FootView(this);

        adapter.setHeaderView(headerLayout);
        adapter.setFooterView(footView.getView());

        recyclerView.setAdapter(adapter);
        setTitle(reviewTitle);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        bottomComment.setRootViewId(R.id.activity_evaluate_loading);
        // Text submitted from the bottom bar goes straight to submitReply.
        bottomComment.setOnGongLueCommentSubmitListener(
                new LayoutGongLueContentBottomComment.OnGongLueCommentSubmitListener() {
                    @Override
                    public void onSubmit(String data) {
                        submitReply(data);
                    }
                });
        bottomComment.setHideViewVisiable(View.GONE);
        bottomComment.setFaceAndPhraseVisiable(View.GONE);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (null != recyclerView) {
            recyclerView.setAdapter(null);
        }
        adapter = null;
        if (comments != null) {
            comments.clear();
            comments = null;
        }
        refreshLayout = null;
        if (null != headerLayout) {
            headerLayout.removeAllViews();
            headerLayout = null;
        }
        if (null != bottomComment) {
            bottomComment.removeAllViews();
            bottomComment = null;
        }
        footView = null;
        detailProtocol = null;
        replyProtocol = null;
        topCommentProtocol = null;
        commentsProtocol = null;
    }

    /**
     * 提交点评
     */
    private void submitReply(String data) {
        // Kept in a field because both callbacks read its mMsg to show the server's message,
        // whether the post worked or failed.
        replyProtocol = new ProtocolGongLueReply(this, reviewId, data, "6", UserManager.getInst().getUserId(), "",
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int errorType, String error) {
                        if (null != ReviewDetailActivity.this && !ReviewDetailActivity.this.isFinishing()) {
                            ToastUtils.showShortToast(ReviewDetailActivity.this, replyProtocol.mMsg);
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (null != ReviewDetailActivity.this && !ReviewDetailActivity.this.isFinishing()) {
                            // On success the input is cleared, and the new reply is prepended by
                            // loadTopComment rather than by a full reload, so the loaded pages
                            // stay in place.
                            bottomComment.cleanText();
                            ToastUtils.showShortToast(ReviewDetailActivity.this, replyProtocol.mMsg);
                            loadTopComment();
                        }
                    }
                });
        replyProtocol.postRequest();
    }

    /**
     * 加载更多评论
     */
    private void loadMoreComments() {
        footView.show();
        // Final so the success callback can compare it with the list size at reply time; with 10
        // comments loaded this asks for 10 items starting at offset 10.
        final int offset = comments.size();
        commentsProtocol = new ProtocolGetReviewComment(this, reviewId, offset, 10, new ProtocolBase.IProtocolListener() {

            @Override
            public void onFailure(int errorType, String error) {
                if (null != ReviewDetailActivity.this && !ReviewDetailActivity.this.isFinishing()) {
                    footView.hide();
                    // Clearing the field lets the scroll listener try again on the next scroll.
                    commentsProtocol = null;
                    ToastUtils.showShortToast(ReviewDetailActivity.this, "加载失败");
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (null != ReviewDetailActivity.this && !ReviewDetailActivity.this.isFinishing()) {
                    footView.invisible();
                    // A page asked for before a reload no longer fits the list, so it is dropped.
                    if (comments.size() != offset) {
                        commentsProtocol = null;
                        return;
                    }
                    if (commentsProtocol.mCommentsArrayList.size() > 0) {
                        // 位置加 1 跳过头部视图
                        int pos = comments.size() + 1;
                        comments.addAll(commentsProtocol.mCommentsArrayList);
                        adapter.notifyItemRangeInserted(pos, commentsProtocol.mCommentsArrayList.size());
                    }
                    // A short page means no more comments: if 7 come back, paging is switched off
                    // and the footer hidden, so no further request is made; an empty page does the
                    // same.
                    if (commentsProtocol.mCommentsArrayList.size() < 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        footView.hide();
                    }
                    // Marks that no page is in flight, which the scroll listener checks before
                    // starting another.
                    commentsProtocol = null;
                }
            }
        });
        commentsProtocol.postRequest();
    }

    /**
     * 提交后拉取第一条评论并插入到列表顶部
     */
    private void loadTopComment() {
        // Offset 0 and count 1 fetch only the first comment of the list, which is then prepended.
        topCommentProtocol = new ProtocolGetReviewComment(this, reviewId, 0, 1, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorType, String error) {
                if (null != ReviewDetailActivity.this && !ReviewDetailActivity.this.isFinishing()) {
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (null != ReviewDetailActivity.this && !ReviewDetailActivity.this.isFinishing()) {
                    // An empty response adds nothing and notifies a zero-length insert; the
                    // header's empty state is recomputed because the list may have gone from none
                    // to one.
                    comments.addAll(0, topCommentProtocol.mCommentsArrayList);
                    headerLayout.setEmpty(comments.size() == 0);
                    // Position 1 because position 0 is the header view.
                    adapter.notifyItemRangeInserted(1, topCommentProtocol.mCommentsArrayList.size());
                }
            }
        });
        topCommentProtocol.postRequest();
    }

    @Override
    public String getContentId() {
        return reviewId;
    }

    @Override
    public String setPagerName() {
        return "评测详情";
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the full load, which empties the list first.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Cleared so a reload replaces the list instead of appending to the old one. Paging stops
        // until the first page is back, so the emptied list does not start a page at offset 0.
        recyclerView.removeOnScrollListener(scrollListener);
        comments.clear();
        adapter.notifyDataSetChanged();
        // The detail response carries the header bean, the first page of comments and the quick
        // phrases together.
        detailProtocol = new ProtocolReviewDetailData(this, reviewId, new ProtocolBase.IProtocolListener() {

            @Override
            public void onFailure(int errorType, String error) {
                if (null != ReviewDetailActivity.this && !ReviewDetailActivity.this.isFinishing()) {
                    // The spinner is stopped on both outcomes so a failed pull-to-refresh does not
                    // keep spinning.
                    refreshLayout.setRefreshing(false);
                    showLoadFail();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (null != ReviewDetailActivity.this && !ReviewDetailActivity.this.isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    headerLayout.setEvaluateTopBean(detailProtocol.mEvaluateTopBean);
                    comments.addAll(detailProtocol.mCommentsList);
                    adapter.notifyDataSetChanged();
                    // The threshold equals the page size: 10 comments may mean more pages, so
                    // paging is switched on; 6 means the whole list is already here.
                    if (comments.size() >= 10) {
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    bottomComment.setQuickPhrase(detailProtocol.mQuickPhraseArrayList);
                    headerLayout.setEmpty(comments.size() == 0);
                }
            }
        });
        detailProtocol.postRequest();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager llm = (LinearLayoutManager) (ReviewDetailActivity.this.recyclerView.getLayoutManager());
            int totalItemCount = llm.getItemCount();
            int lastVisibleItem = llm.findLastVisibleItemPosition();
            // Fires when the last visible item is within the last two positions: with 12 items,
            // loading starts once position 10 or later is on screen, and only if no page request
            // is already running.
            if (commentsProtocol == null && lastVisibleItem >= totalItemCount - 2) {
                loadMoreComments();
            }
        }
    };

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        showLoading();
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back first closes the expression panel, then the quick phrase panel, consuming the key
        // each time; only when both are hidden does it finish the activity. Other keys go to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomComment.getExpressionLayout().getVisibility() == View.VISIBLE) {
                bottomComment.getExpressionLayout().setVisibility(View.GONE);
                bottomComment.setPFaceTextSelected();
                return true;
            }
            if (bottomComment.getQuickPhraseLayout().getVisibility() == View.VISIBLE) {
                bottomComment.getQuickPhraseLayout().setVisibility(View.GONE);
                bottomComment.setPhraseTextSelected();
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
