/*
 * Shows one guide's detail screen as a single RecyclerView: an inflated header holds the top
 * content and related-reading views, the body is the comment list, and a footer shows paging
 * progress. loadData fetches the content, related reads, quick phrases and a first batch of
 * comments. When that batch holds exactly 10 comments, a scroll listener is attached, and
 * loadMoreComments then pages on from the current comment count. Submitting a comment posts a
 * reply, then loadTopComment fetches the newest comment and puts it at the front. Login and logout
 * listeners registered in initViews are removed in clearContent, and a completed login reloads the
 * screen.
 */
package com.calvivio.shuowan.activities.gonglue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.GonglueDetailCommentAdapter;
import com.calvivio.shuowan.bean.GongLueContentComments;
import com.calvivio.shuowan.bean.GongLueContentInit;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGongLueComments;
import com.calvivio.shuowan.protocol.ProtocolGongLueReply;
import com.calvivio.shuowan.protocol_comp.ProtocolGongLueContentData;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.GongLueDetailAboutReadLayout;
import com.calvivio.shuowan.widget.GongLueDetailTopLayout;
import com.calvivio.shuowan.widget.LayoutGongLueContentBottom;
import com.calvivio.shuowan.widget.LayoutGongLueContentBottomComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略详情
 */
public class GonglueContentActivity extends BaseLoadingActivity implements UserManager.IOnLogin, UserManager.IOnLoginOut, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * 攻略Id
	 */
	public static final String EXTRA_ID = "gong_lue_id";

	/**
	 * 攻略id
	 */
	private String gongLueId;

	/**
	 * 评论列表View
	 */
	private RecyclerView commentListView;

	/**
	 * 下拉刷新
	 */
	private SwipeRefreshLayout refreshLayout;

	/**
	 * 加载更多使用FootView
	 */
	private FootView footView;

	/**
	 * 评论适配器
	 */
	private GonglueDetailCommentAdapter commentAdapter;

	/**
	 * 详情顶部布局
	 */
	private GongLueDetailTopLayout topLayout;

	/**
	 * 相关阅读
	 */
	private GongLueDetailAboutReadLayout aboutReadLayout;

	/**
	 * 底部View, 默认显示
	 */
	private LayoutGongLueContentBottom bottomLayout;

	/**
	 * 底部布局, 点击输入评论View显示
	 */
	private LayoutGongLueContentBottomComment bottomCommentLayout;

	/**
	 * 攻略内容协议
	 */
	private ProtocolGongLueContentData contentProtocol;

	/**
	 * 评论
	 */
	private ProtocolGongLueComments commentsProtocol;

	/**
	 * 提交评论后加载最新评论
	 */
	private ProtocolGongLueComments topCommentProtocol;

	/**
	 * 提交评论
	 */
	private ProtocolGongLueReply replyProtocol;

	/**
	 * 攻略内容首页数据
	 */
	private GongLueContentInit contentInit;

	/**
	 * 评论集合, 包含攻略评论集合
	 */
	private ArrayList<GongLueContentComments> comments = new ArrayList<GongLueContentComments>();

	/**
	 * Inflated in initViews and handed to the adapter as its header; topLayout and aboutReadLayout
	 * are looked up inside it rather than in the activity layout.
	 */
	private View headerView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gonglue_content;
    }

    @Override
    protected void checkPermissions() {
        // Only sets the screen title; no permission is checked here.
        setTitle("攻略详情");
    }

	/**
	 * Attached only when the first batch is a full page of 10, and removed when a later page comes
	 * back empty, so paging stops at the end of the list.
	 */
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// The cast holds because initViews installs a LinearLayoutManager.
			LinearLayoutManager layoutManager = (LinearLayoutManager) commentListView.getLayoutManager();
			int totalItem = layoutManager.getItemCount();
			int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
			// A non-null protocol field marks a request still in flight, so paging only starts
			// when neither the content load nor another page load is running.
			if (contentProtocol == null && commentsProtocol == null) {
				// Triggers near the bottom: with 12 items, any last visible position of 10 or more
				// starts a page load.
				if (lastVisibleItem >= totalItem - 2) {
					footView.show();
					loadMoreComments();
				}
			}
		}
	};

	/**
	 * 提交评论
	 * @param content 评论内容
	 */
	private void submitComment(String content) {
		// A logged-out user gets a prompt and the login screen; onLogined later reloads the whole
		// screen.
		if (UserManager.getInst().isLogined()) {
			// contentInit stays null until a content load succeeds, and its newsId is needed for
			// the reply.
			if (contentInit == null) {
				return;
			}
			showDloLoading("评论提交中...");
			// The reply goes to contentInit.newsId, not gongLueId; the other arguments are passed
			// as given.
			replyProtocol = new ProtocolGongLueReply(this, contentInit.newsId, content, "3",
					UserManager.getInst().getUserId(), "", new ProtocolBase.IProtocolListener() {
				@Override
				public void onFailure(int errorCode, String msg) {
					// Results arriving after the activity has started finishing are ignored.
					if (GonglueContentActivity.this == null || GonglueContentActivity.this.isFinishing()) {
						return;
					}
					closeDlgLoading();
					// The toast shows the message stored on the protocol, not the msg argument.
					ToastUtils.showShortToast(GonglueContentActivity.this, replyProtocol.mMsg);
				}

				@Override
				public void onSuccess(Object object) {
					if (GonglueContentActivity.this == null || GonglueContentActivity.this.isFinishing()) {
						return;
					}
					closeDlgLoading();
					ToastUtils.showShortToast(GonglueContentActivity.this, "评论提交成功");
					// Clears the input, then fetches only the newest comment instead of reloading
					// every comment.
					bottomCommentLayout.cleanText();
					loadTopComment();
				}
			});
			replyProtocol.postRequest();
		} else {
			ToastUtils.showShortToast(GonglueContentActivity.this, "请先登录");
			ActivityUtils.startLoginActivity(GonglueContentActivity.this, "comment", "点击评论", true);
		}
	}

	/**
	 * 加载更多评论
	 */
	private void loadMoreComments() {
		// The offset is the number of comments already held: with 20 loaded, this asks for 10
		// starting at 20.
		commentsProtocol = new ProtocolGongLueComments(this, gongLueId, comments.size(), 10,
				UserManager.getInst().getUserId(), new ProtocolBase.IProtocolListener() {
			@Override
			public void onFailure(int errorCode, String msg) {
				if (GonglueContentActivity.this == null || GonglueContentActivity.this.isFinishing()) {
					return;
				}
				footView.hide();
				commentsProtocol = null;
			}

			@Override
			public void onSuccess(Object object) {
				if (GonglueContentActivity.this == null || GonglueContentActivity.this.isFinishing()) {
					return;
				}
				footView.hide();
				// An empty page means nothing is left, so the listener is removed and later
				// scrolls no longer page.
				if (commentsProtocol.mGongLueContentComments.size() == 0) {
					ToastUtils.showShortToast(GonglueContentActivity.this, HtmlTextUtil.DATA_TEXT);
					commentListView.removeOnScrollListener(scrollListener);
				}
				// The old size is captured before addAll so the inserted range starts where the
				// new comments begin.
				int start = comments.size();
				comments.addAll(commentsProtocol.mGongLueContentComments);
				commentAdapter.notifyItemRangeInserted(start, commentsProtocol.mGongLueContentComments.size());
				commentsProtocol = null;
			}
		});
		commentsProtocol.postRequest();
	}

	/**
	 * 评论提交后, 重新加载评论,不是直接加载 loadMoreComments();  的后面一条
	 */
	private void loadTopComment() {
		// Offset 0 and count 1 fetch just the newest comment, the one just submitted.
		topCommentProtocol = new ProtocolGongLueComments(this, gongLueId, 0, 1,
				UserManager.getInst().getUserId(), new ProtocolBase.IProtocolListener() {
			@Override
			public void onFailure(int errorCode, String msg) {
				if (GonglueContentActivity.this == null || GonglueContentActivity.this.isFinishing()) {
					return;
				}
				ToastUtils.showShortToast(GonglueContentActivity.this, "加载失败");
				topCommentProtocol = null;
			}

			@Override
			public void onSuccess(Object object) {
				if (GonglueContentActivity.this == null || GonglueContentActivity.this.isFinishing()) {
					return;
				}

				// Prepended at index 0, but the adapter is notified from position 1 because
				// position 0 holds the header.
				comments.addAll(0, topCommentProtocol.mGongLueContentComments);
				commentAdapter.notifyItemRangeInserted(1, topCommentProtocol.mGongLueContentComments.size());
				// Keeps the related-reading layout's no-comment state in step with the list.
				aboutReadLayout.setNoneComment(comments.size() == 0);
				topCommentProtocol = null;
			}
		});
		topCommentProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		// The guide id comes from the EXTRA_ID intent extra and is used by every load.
		gongLueId = getIntent().getStringExtra(EXTRA_ID);
		commentListView = (RecyclerView) findViewById(R.id.activity_gongluecontent_comment_listview);
		footView = new FootView(this);
		commentAdapter = new GonglueDetailCommentAdapter(this, comments);
		commentListView.setLayoutManager(new LinearLayoutManager(this));
		bottomLayout = (LayoutGongLueContentBottom) findViewById(R.id.layout_gonglue_bottom_contentview);
		bottomCommentLayout = (LayoutGongLueContentBottomComment) findViewById(R.id.activity_gonglue_content_comment_bottom);
		// Footer and header are set before setAdapter below, so the adapter has both from its
		// first layout.
		commentAdapter.setFooterView(footView.getView());

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_gonglue_swipe_container);
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
		headerView = LayoutInflaterUtils.inflateView(this, R.layout.layout_gongluedetail_header);
		commentAdapter.setHeaderView(headerView);
		topLayout = (GongLueDetailTopLayout) headerView.findViewById(R.id.layout_gongluetop);
		aboutReadLayout = (GongLueDetailAboutReadLayout) headerView.findViewById(R.id.layout_gonglueread);
		commentListView.setAdapter(commentAdapter);

		//默认显示bottomLayout
		bottomLayout.setVisibility(View.VISIBLE);
		bottomCommentLayout.setVisibility(View.GONE);

		//点击输入评论，隐藏bottomLayout
		bottomLayout.setOnHideClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomLayout.setVisibility(View.GONE);
				bottomCommentLayout.setVisibility(View.VISIBLE);
			}
		});

		//隐藏评论输入框, 显示bottomLayout
		bottomCommentLayout.setOnHideClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomCommentLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
			}
		});

		//点击评论
		bottomCommentLayout.setOnGongLueCommentSubmitListener(new LayoutGongLueContentBottomComment.OnGongLueCommentSubmitListener() {
			@Override
			public void onSubmit(String content) {
				submitComment(content);
			}
		});
		// These registrations are removed in clearContent.
		UserManager.getInst().addLoginListener(this);
		UserManager.getInst().addLoginOutListener(this);
	}

	@Override
	protected void clearContent() {
		// Unregisters the listeners added in initViews, then detaches the adapter, scroll and
		// refresh listeners and drops the view and data references.
		super.clearContent();
		UserManager.getInst().removeLoginListener(this);
		UserManager.getInst().removeLoginOutListener(this);

		if(commentListView != null) {
			commentListView.setAdapter(null);
			commentListView.setOnScrollListener(null);
			commentListView = null;
		}

		if(refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}

		if(topLayout != null) {
			topLayout.removeAllViews();
			topLayout = null;
		}

		if(aboutReadLayout != null) {
			aboutReadLayout.removeAllViews();
			aboutReadLayout = null;
		}

		if(comments != null) {
			comments.clear();
			comments = null;
		}

		headerView = null;
		commentAdapter = null;

		contentProtocol = null;
		commentsProtocol = null;
		contentInit = null;

		footView = null;
	}

	@Override
	public int getLoadingViewParentId() {
		// The same root id is passed to bottomCommentLayout as its root view in loadData.
		return R.id.activity_lay_gongluecontent;
	}

	@Override
	public String setPagerName() {
		return "攻略详情";
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		// Retries by showing the loading view again and rerunning the full content load.
		showLoading();
		loadData();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reruns the whole content load; both of its callbacks stop the spinner.
		loadData();
	}

	@Override
	protected void loadData() {
		// While this field is non-null the scroll listener starts no page load.
		contentProtocol = new ProtocolGongLueContentData(this, gongLueId, new ProtocolBase.IProtocolListener() {
			@Override
			public void onFailure(int errorCode, String msg) {
				if (GonglueContentActivity.this == null || GonglueContentActivity.this.isFinishing()) {
					return;
				}
				showLoadFail();
				refreshLayout.setRefreshing(false);
				contentProtocol = null;
			}

			@Override
			public void onSuccess(Object object) {
				if (GonglueContentActivity.this == null || GonglueContentActivity.this.isFinishing()) {
					return;
				}
				// contentInit may be null; the top layout is updated only when present, while
				// bottomLayout receives the value either way.
				contentInit = contentProtocol.mGongLueContentInit;
				if (contentInit != null) {
					topLayout.setGongLueContentInit(contentInit);
				}

				if (contentProtocol.mGongLueContentRead != null) {
						aboutReadLayout.setGongLueContentAboutRead(contentProtocol.mGongLueContentRead, contentInit, gongLueId);
				}
				bottomLayout.setGongLueInitBean(contentProtocol.mGongLueContentInit);

				//1.评论区快速回复预加载
				bottomCommentLayout.setQuickPhrase(contentProtocol.mQuickPhraseArrayList);
				bottomCommentLayout.setRootViewId(R.id.activity_lay_gongluecontent);

				//2.初始化评论区
				if (contentProtocol.mGongLueContentComments.size() > 0) {
					aboutReadLayout.setNoneComment(false);
					List<GongLueContentComments> tempComments = contentProtocol.mGongLueContentComments;
					// A full first page of 10 means more may exist; removing before adding keeps
					// repeated refreshes from attaching the listener twice. A shorter batch means
					// all comments are already loaded.
					if (tempComments.size() == 10) {
						commentListView.removeOnScrollListener(scrollListener);
						commentListView.addOnScrollListener(scrollListener);
					} else {
						commentListView.removeOnScrollListener(scrollListener);
					}
					// Replacing the list keeps a refresh from appending the same comments again.
					comments.clear();
					comments.addAll(tempComments);
					commentListView.setFocusable(false);
					commentListView.requestFocus();
					// contentProtocol is set back to null only on this branch, when comments were
					// returned.
					contentProtocol = null;
				}
				// A full refresh because the header content and the whole list may both have
				// changed.
				commentAdapter.notifyDataSetChanged();
				refreshLayout.setRefreshing(false);
				hideLoading();
			}
		});
		contentProtocol.postRequest();
	}

	@Override
	public void onLogining() {}

	@Override
	public void onLogined() {
		// Reloads the screen once a login completes, such as the one submitComment starts for a
		// logged-out user.
		loadData();
	}

	@Override
	public void onLoginedFailed() {}

	@Override
	public void onLoginOut() {}

	@Override
	public String getContentId() {
		// Reports the guide id read from the intent as this screen's content id.
		return gongLueId;
	}


	/**
	 * 后退键
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each back press closes one open panel, first the expression panel and then the quick
		// phrase panel; with both closed it finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//1.如果表情是显示状态，隐藏
			if(bottomCommentLayout.getExpressionLayout().getVisibility() == View.VISIBLE){
				bottomCommentLayout.getExpressionLayout().setVisibility(View.GONE);
				bottomCommentLayout.setPFaceTextSelected();
				return true;
			}


			//2.如果快捷发言是显示状态，隐藏
			if(bottomCommentLayout.getQuickPhraseLayout().getVisibility() == View.VISIBLE){
				bottomCommentLayout.getQuickPhraseLayout().setVisibility(View.GONE);
				bottomCommentLayout.setPhraseTextSelected();
				return true;
			}

			//其他情况返回退出
			finish();
			return true;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}



}
