/*
 * Shows the comments of one thread, identified by the "tid" intent extra, in a pull-to-refresh
 * list paged 10 at a time, with a reply bar for posting. loadData fetches the first page from
 * offset 0; after a full page the activity becomes the scroll listener and fetches more at offset
 * comments.size(). commentProtocol is non-null only while a page request runs, and the page
 * listeners reset it. A sent comment goes through ProtocolSubmitShaiYiShaiComment, and on success
 * the reply bar is cleared and the first page is loaded again.
 */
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
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.ReplyLayout;

import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;
import android.text.TextUtils;
import com.calvivio.shuowan.utils.ActivityUtils;

public class ShaiYiShaiCommentActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private Context mContext = this;
	/**
	 * Read from the intent in initViews; every comment request and the submit request send it.
	 */
	private String threadId;
	ListView listView;
	ShaiYiShaiCommentAdapter adapter;
	/**
	 * Non-null only while a page request is in flight; onScroll checks it before starting another.
	 */
	ProtocolGetShaiYiShaiComment commentProtocol;
	FootView footer;
	SwipeRefreshLayout swipeRefresh;
	ReplyLayout replyLayout;
	/**
	 * Backing list shared with the adapter; each change is followed by notifyDataSetChanged.
	 */
	List<ShaiYiShaiCommentBean> comments = new ArrayList<ShaiYiShaiCommentBean>();

	@Override
	protected void checkPermissions() {
		setTitle("晒一晒评论");
	}

	@Override
	public String setPagerName() {
		return "晒一晒-评论";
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
		// load the next page once the last item is visible and no request is running
		if (firstVisibleItem + visibleItemCount == totalItemCount && commentProtocol == null) {
			footer.show();
			loadMoreComments();
		}
	}

	void submitComment(String content) {
		// Submit requests are not tracked, so each send posts a new request.
		new ProtocolSubmitShaiYiShaiComment(mContext, threadId, UserManager.getInst().getUserId(), content, new SubmitCommentListener(this)).postRequest();
	}

	private void loadMoreComments() {
		MoreCommentsListener listener = new MoreCommentsListener(this);
		// The offset is the number of comments already shown; with 20 loaded, this asks for 20 to
		// 29.
		commentProtocol = new ProtocolGetShaiYiShaiComment(mContext, threadId, comments.size(), 10, listener);
		// Lets MoreCommentsListener drop its response if this request has been replaced by then.
		listener.request = commentProtocol;
		commentProtocol.postRequest();
	}

	@Override
	protected void loadData() {
		super.loadData();
		// First page for the thread; FirstCommentsListener replaces whatever the list held.
		commentProtocol = new ProtocolGetShaiYiShaiComment(mContext, threadId, 0, 10, new FirstCommentsListener(this));
		commentProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.sys_comment_list);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.fragment_sys_comment_swipe);
		// The launching intent must carry extras holding the thread id under "tid"; getExtras()
		// returns null when there are none.
		threadId = getIntent().getExtras().getString("tid");
		replyLayout = (ReplyLayout) findViewById(R.id.activity_sys_comment_reply_layout);
		footer = new FootView(this);
		adapter = new ShaiYiShaiCommentAdapter(mContext, comments);
		// The footer is added before setAdapter, which older ListView releases require.
		listView.addFooterView(footer.getView());
		listView.setAdapter(adapter);

		swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefresh.setOnRefreshListener(this);

		replyLayout.setReplyContent("");
		// Sends from the reply bar go through CommentReplyListener, which checks login and empty
		// text before submitComment.
		replyLayout.setListener(new CommentReplyListener(this));
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.shaiyishai_comment_activity;
	}

	@Override
	protected void clearContent() {
		super.clearContent();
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
			// The cast gives null the ReplyListener type, so the call binds to that parameter
			// type.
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
	public void onLoadingFail() {
		super.onLoadingFail();
		showLoading();
		// Retry after a failed load: shows the loading view again and reloads page one.
		loadData();
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * First page: replaces the list. Paging (the scroll listener) is on only after a full page.
	 */
	static class FirstCommentsListener implements ProtocolBase.IProtocolListener {
		private final ShaiYiShaiCommentActivity activity;

		FirstCommentsListener(ShaiYiShaiCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			List<ShaiYiShaiCommentBean> items = (List<ShaiYiShaiCommentBean>) ((KeyValuePair<Integer, Object>) object).second;
			activity.swipeRefresh.setRefreshing(false);
			activity.hideLoading();
			activity.footer.hide();
			activity.comments.clear();
			activity.comments.addAll(items);
			activity.adapter.notifyDataSetChanged();
			// A first page shorter than 10, such as 3 comments, leaves no scroll listener and so
			// no paging.
			activity.listView.setOnScrollListener(items.size() >= 10 ? activity : null);
			activity.commentProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			activity.swipeRefresh.setRefreshing(false);
			activity.showLoadFail();
			activity.commentProtocol = null;
		}
	}

	/**
	 * Next page: appends. A short page ends paging.
	 */
	static class MoreCommentsListener implements ProtocolBase.IProtocolListener {
		private final ShaiYiShaiCommentActivity activity;
		ProtocolGetShaiYiShaiComment request;

		MoreCommentsListener(ShaiYiShaiCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			// Ignores the response of a request that commentProtocol no longer points to.
			if (activity.isFinishing() || activity.commentProtocol != request) {
				return;
			}
			List<ShaiYiShaiCommentBean> items = (List<ShaiYiShaiCommentBean>) ((KeyValuePair<Integer, Object>) object).second;
			activity.footer.hide();
			activity.comments.addAll(items);
			activity.adapter.notifyDataSetChanged();
			// For example, 14 comments arrive as 10 and then 4, and the page of 4 removes the
			// scroll listener.
			if (items.size() < 10) {
				activity.listView.setOnScrollListener(null);
			}
			activity.commentProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing() || activity.commentProtocol != request) {
				return;
			}
			activity.footer.hide();
			// The list is kept and the scroll listener stays, so scrolling to the bottom again
			// retries.
			ToastUtils.showShortToast(activity, message);
			activity.commentProtocol = null;
		}
	}

	/**
	 * The reply bar's send: guests go to login, an empty text is refused, anything else is posted.
	 */
	static class CommentReplyListener implements ReplyLayout.ReplyListener {
		private final ShaiYiShaiCommentActivity activity;

		CommentReplyListener(ShaiYiShaiCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel() {
			// Cancel only closes the reply panel and sends nothing.
			activity.replyLayout.dismissPanel();
		}

		@Override
		public void onSend(String str) {
			// The login check comes first, so a guest goes to login even with text typed.
			if (!UserManager.getInst().isLogined()) {
				ActivityUtils.startLoginActivity(activity, "", "", false);
			} else if (TextUtils.isEmpty(str.trim())) {
				ToastUtils.showShortToast(activity, "请输入评论内容");
			} else {
				activity.submitComment(str);
			}
		}
	}

	/**
	 * A posted comment clears the reply bar and reloads the first page, where it now shows.
	 */
	static class SubmitCommentListener implements ProtocolBase.IProtocolListener {
		private final ShaiYiShaiCommentActivity activity;

		SubmitCommentListener(ShaiYiShaiCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			ToastUtils.showShortToast(activity, "评论成功");
			// Clears the typed text, then loadData replaces the list and resets paging so the new
			// comment shows.
			activity.replyLayout.clearInput();
			activity.loadData();
		}

		@Override
		public void onFailure(int state, String message) {
			if (!activity.isFinishing()) {
				ToastUtils.showShortToast(activity, message);
			}
		}
	}
}
