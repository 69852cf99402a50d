/*
 * Shows a game's comments in a paged RecyclerView under a read-only rating and participant count,
 * with a bottom reply bar for posting a new comment. loadData fetches the first 10 comments and
 * replaces the list. When that page is full, a scroll listener fetches further pages of 10 at
 * offset comments.size() as the user nears the end. The commentProtocol field marks a request in
 * flight: it is set when a request is posted and nulled in each callback, and the scroll listener
 * does nothing while it is set. A successful reply sets commentSubmitted, which the back button
 * and back key report to the caller as RESULT_OK.
 */
package com.calvivio.shuowan.activities.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.GameCommentAdapter;
import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetGameComments;
import com.calvivio.shuowan.protocol.ProtocolGongLueReply;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.LayoutGameDetailReplyLayout;

import java.util.ArrayList;

/**
 * 描述 游戏评论列表
 */

public class GameCommentListActivity extends BaseLoadingActivity {
    /**
     * Intent extra keys read in initViews; EXTRA_GAME_START carries a double rating and
     * EXTRA_QUICK_PHRASE a serializable ArrayList of QuickPhrase.
     */
    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_NAME = "game_name";
    public static final String EXTRA_GAME_START = "game_start";
    public static final String EXTRA_QUICK_PHRASE = "quick_phrase";

    /**
     * These four fields are package-private so other classes in this package, such as
     * CommentPrependListener, can update the list, adapter and pending request directly.
     */
    RecyclerView recyclerView;
    ProtocolGetGameComments commentProtocol;
    GameCommentAdapter adapter;
    /**
     * Backing list shared with the adapter, so each change to it must be followed by the matching
     * notify call.
     */
    ArrayList<CommentBean.Comments> comments = new ArrayList<>();
    private String gameId, gameName;
    private double gameStart;
    private FootView footView;
    private TextView joinCountView;
    private RatingBar ratingBar;

    private LayoutGameDetailReplyLayout replyLayout; //底部评论布局
    private ProtocolGongLueReply replyProtocol;
    private ArrayList<QuickPhrase> phraseBeans = new ArrayList<>();
    /**
     * Set once a reply posts successfully and never reset, so leaving the screen afterwards
     * reports RESULT_OK.
     */
    private boolean commentSubmitted;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_game_comment_list;
    }

    @Override
    protected void initViews() {
        gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        // Defaults to 0 when the extra is missing, which shows a rating of zero stars.
        gameStart = getIntent().getDoubleExtra(EXTRA_GAME_START, 0);
        // The intent must carry the quick phrase list, because a missing extra yields null and
        // addAll does not accept a null collection.
        phraseBeans.addAll((ArrayList<QuickPhrase>) getIntent().getSerializableExtra(EXTRA_QUICK_PHRASE));

        setTitle(gameName);
        recyclerView = (RecyclerView) findViewById(R.id.activity_game_comment_list_recyclerview);
        ratingBar = (RatingBar) findViewById(R.id.activity_game_comment_list_start);
        joinCountView = (TextView) findViewById(R.id.activity_game_comment_list_join_count);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer is attached to the adapter and shown while a further page is loading.
        footView = new FootView(this, recyclerView);
        adapter = new GameCommentAdapter(this, comments);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);

        // Indicator mode makes the bar display-only; the double rating is narrowed to float for
        // it.
        ratingBar.setIsIndicator(true);
        ratingBar.setRating((float) gameStart);

        replyLayout = (LayoutGameDetailReplyLayout) findViewById(R.id.layout_game_detail_replay_content);
        replyLayout.setRootViewId(R.id.activity_game_comment_list_content);
        replyLayout.setQuickPhraseBean(phraseBeans);
        // Each submit builds and posts a fresh ProtocolGongLueReply for this game and the current
        // user, passing the chosen rating string through unchanged.
        replyLayout.setOnCommentSubmitListener(new LayoutGameDetailReplyLayout.OnCommentSubmitListener() {
            @Override
            public void onSubmit(String content, String start) {
                replyProtocol = new ProtocolGongLueReply(GameCommentListActivity.this, gameId, content,
                        "1", UserManager.getInst().getUserId(), start, new ProtocolBase.IProtocolListener() {

                    @Override
                    public void onFailure(int code, String msg) {
                        // The failure toast shows the protocol's own mMsg rather than the
                        // callback's msg argument.
                        if (GameCommentListActivity.this != null
                                && !GameCommentListActivity.this.isFinishing()) {
                            ToastUtils.showShortToast(GameCommentListActivity.this, replyProtocol.mMsg);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (GameCommentListActivity.this != null && !GameCommentListActivity.this.isFinishing()) {
                            ToastUtils.showShortToast(GameCommentListActivity.this, "评论提交成功!");
                            // The input is cleared only on success, so a failed post keeps the
                            // text for another try.
                            replyLayout.cleanText();
                            commentSubmitted = true;
                        }
                    }
                });
                replyProtocol.postRequest();
            }
        });
    }

    @Override
    protected void onBackClick() {
        // Reports whether a comment was posted during this visit; onKeyDown does the same for the
        // hardware back key.
        setResult(commentSubmitted ? RESULT_OK : RESULT_CANCELED);
        super.onBackClick();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // First page: offset 0, size 10. Success clears the list before adding, so a retry from
        // onLoadingFail does not duplicate rows.
        commentProtocol = new ProtocolGetGameComments(this, gameId, 0, 10,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int state, String msg) {
                        if (GameCommentListActivity.this != null && !GameCommentListActivity.this.isFinishing()) {
                            showLoadFail();
                            commentProtocol = null;
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (GameCommentListActivity.this != null && !GameCommentListActivity.this.isFinishing()) {
                            hideLoading();
                            comments.clear();
                            comments.addAll(commentProtocol.mCommentBean.getCommentList());
                            adapter.notifyDataSetChanged();
                            // The count comes from the server's comment total, not from the size
                            // of the loaded list.
                            joinCountView.setText(commentProtocol.mCommentBean.getCommentNum() + "人参与");
                            // A full first page suggests more may exist, so paging is enabled;
                            // with 7 comments everything fit and the listener is removed.
                            if (comments.size() >= 10) {
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            // Clearing the request marks loading as finished, which lets the
                            // scroll listener start the next page.
                            commentProtocol = null;
                        }

                    }
                });
        commentProtocol.postRequest();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) GameCommentListActivity.this.recyclerView.getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // While a request is pending, new loads are blocked, so repeated scroll events near
            // the end start at most one request.
            if (commentProtocol != null) return;
            // Fires within two positions of the end: with 11 items (positions 0 to 10), showing
            // position 9 or later loads the next page.
            if (lastVisibleItem >= totalItemCount - 2) {
                loadMoreComments();
            }
        }
    };

    private void loadMoreComments() {
        footView.show();
        // The offset is the number of comments already held: after 10 comments, the next request
        // asks for 10 starting at 10.
        commentProtocol = new ProtocolGetGameComments(this, gameId, comments.size(), 10,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int state, String msg) {
                        if (GameCommentListActivity.this != null && !GameCommentListActivity.this.isFinishing()) {
                            footView.hide();
                            ToastUtils.showShortToast(GameCommentListActivity.this, "加载失败");
                            commentProtocol = null;

                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (GameCommentListActivity.this != null && !GameCommentListActivity.this.isFinishing()) {
                            // An empty page adds nothing and skips the notify call.
                            if (commentProtocol.mCommentBean.getCommentList().size() > 0) {
                                int oldsize = comments.size();
                                comments.addAll(commentProtocol.mCommentBean.getCommentList());
                                // Notifying only the appended range, starting at the old size,
                                // leaves the existing rows bound.
                                adapter.notifyItemRangeInserted(oldsize, commentProtocol.mCommentBean.getCommentList().size());
                            }

                            // A short page means the end is reached, so the listener is removed
                            // and the footer hidden; a full page keeps paging on and only makes
                            // the footer invisible.
                            if (commentProtocol.mCommentBean.getCommentList().size() >= 10) {
                                footView.invisible();
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                                footView.hide();
                            }
                            commentProtocol = null;
                        }
                    }
                });
        commentProtocol.postRequest();
    }


    /**
     * Retry path: shows the loading view again and repeats the first-page request.
     */
    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        showLoading();
        loadData();
    }

    @Override
    public String getContentId() {
        return gameId;
    }

    @Override
    public String setPagerName() {
        return "游戏评论列表";
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_game_comment_list_content;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open expression panel, then an open quick phrase panel, and
        // finishes with the result only when neither is visible; the key event is consumed in all
        // three cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (replyLayout.getExpressionLayout().getVisibility() == View.VISIBLE) {
                replyLayout.getExpressionLayout().setVisibility(View.GONE);
                replyLayout.setPFaceTextSelected();
            } else if (replyLayout.getQuickPhraseLayout().getVisibility() == View.VISIBLE) {
                replyLayout.getQuickPhraseLayout().setVisibility(View.GONE);
                replyLayout.setPhraseTextSelected();
            } else {
                setResult(commentSubmitted ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void checkPermissions() {

    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        commentProtocol = null;
        replyProtocol = null;
        adapter = null;
        footView = null;
        ratingBar = null;
        joinCountView = null;
        if (replyLayout != null) {
            replyLayout.removeAllViews();
            replyLayout = null;
        }

        if (phraseBeans != null) {
            phraseBeans.clear();
            phraseBeans = null;
        }

        if (comments != null) {
            comments.clear();
            comments = null;
        }
    }
}
