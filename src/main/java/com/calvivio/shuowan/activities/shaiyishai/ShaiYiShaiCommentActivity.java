package com.calvivio.shuowan.activities.shaiyishai;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.ShaiYiShaiCommentAdapter;
import com.calvivio.shuowan.bean.ShaiYiShaiCommentBean;
import com.calvivio.shuowan.protocol.ProtocolGetShaiYiShaiComment;
import com.calvivio.shuowan.protocol.ProtocolSubmitShaiYiShaiComment;
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.widget.LoadMoreFooter;
import com.calvivio.shuowan.widget.ReplyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments for one thread, named by the "tid" intent extra, loaded 10 per request with
 * pull-to-refresh.
 */
public class ShaiYiShaiCommentActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private String threadId;
	ListView listView;
	ShaiYiShaiCommentAdapter adapter;
	ProtocolGetShaiYiShaiComment commentProtocol;
	LoadMoreFooter footer;
	SwipeRefreshLayout swipeRefresh;
	ReplyLayout replyLayout;
	List<ShaiYiShaiCommentBean> comments = new ArrayList<ShaiYiShaiCommentBean>();

	@Override
	protected void setupTitle() {
		setTitle("晒一晒评论");
	}

	@Override
	public String setPagerName() {
		return "晒一晒-评论";
	}

	@Override
	public void onRefresh() {
		loadFirstPage(mContext);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// load the next page once the last item is visible and no request is running
		if (firstVisibleItem + visibleItemCount == totalItemCount && commentProtocol == null) {
			footer.showLoading();
			loadMoreComments();
		}
	}

	private void submitComment(String content) {
		// The submit request is not stored in commentProtocol, so it never blocks paging. It uses
		// the current user id as given.
		new ProtocolSubmitShaiYiShaiComment(mContext, threadId, UserManager.getInst(mContext).getUserId(), content, new SubmitCommentListener(this)).postRequest();
	}

	private void loadMoreComments() {
		// The offset is the number of comments already loaded. With 30 loaded, the next request
		// starts at 30.
		commentProtocol = new ProtocolGetShaiYiShaiComment(mContext, threadId, comments.size(), 10, new MoreCommentsListener(this));
		commentProtocol.postRequest();
	}

	@Override
	protected void loadFirstPage(Context context) {
		super.loadFirstPage(context);
		// The first page always starts at offset 0, so a refresh reloads from the top.
		commentProtocol = new ProtocolGetShaiYiShaiComment(mContext, threadId, 0, 10, new FirstCommentsListener(this));
		commentProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.sys_comment_list);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.fragment_sys_comment_swipe);
		// The starting intent must carry extras with "tid". getExtras() returns null when there
		// are none, and this line would then throw. threadId must be set before any load is sent.
		threadId = getIntent().getExtras().getString("tid");
		replyLayout = (ReplyLayout) findViewById(R.id.activity_sys_comment_reply_layout);
		footer = new LoadMoreFooter(this);
		adapter = new ShaiYiShaiCommentAdapter(mContext, comments);
		listView.addFooterView(footer.getView());
		listView.setAdapter(adapter);

		swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefresh.setOnRefreshListener(this);

		// The reply box starts empty each time the views are built.
		replyLayout.setReplyContent("");
		replyLayout.setListener(new CommentReplyListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shaiyishai_comment_activity;
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		if (comments != null) {
			comments.clear();
			comments = null;
		}

		if (swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(null);
			swipeRefresh.removeAllViews();
			swipeRefresh = null;
		}

		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnScrollListener(null);
			listView = null;
		}

		if (replyLayout != null) {
			replyLayout.setListener((ReplyLayout.ReplyListener) null);
			replyLayout.removeAllViews();
			replyLayout = null;
		}

		adapter = null;

		footer = null;

		commentProtocol = null;
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.layout_loading_sys_comment;
	}

	@Override
	protected void retryLoading() {
		super.retryLoading();
		showLoadingView();
		loadFirstPage(mContext);
	}
}
