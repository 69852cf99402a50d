/*
 * Shows the detail of one subject: a header row with the title, time, intro and cover image,
 * followed by its games with paging. The subject id comes from the "tid" intent extra and is
 * passed to every request. loadData fetches the detail, which carries both the header data and the
 * first batch of games, and replaces the game list. A batch of 10 or more attaches scrollListener,
 * which calls loadMoreGames near the end of the list to append the next 10 from the current count.
 * gamesProtocol marks a paging request in flight and lets its callbacks detect that they have been
 * superseded.
 */
package com.calvivio.shuowan.activities.subject;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.SubjectContentGameAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.SubjectDetailHeaderBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetSubjectGames;
import com.calvivio.shuowan.protocol_comp.ProtocolGetSubjectDetailData;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;

public class SubjectContentActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout refreshLayout;

	private RecyclerView recyclerView;
	private SubjectContentGameAdapter gameAdapter;
	private LinearLayoutManager layoutManager;

	private FootView footView;

	private TextView titleView;
	private TextView timeView;
	private ImageView coverView;
	private TextView contentView;

	/**
	 * Id taken from the "tid" extra; used by both requests and returned by getContentId.
	 */
	private String subjectId;

	/**
	 * Detail request in flight; its own onSuccess reads the parsed header and games back from it,
	 * then clears it.
	 */
	private ProtocolGetSubjectDetailData detailProtocol;
	/**
	 * Paging request in flight, or null when idle; scrollListener starts nothing while it is set.
	 */
	private ProtocolGetSubjectGames gamesProtocol;

	private ArrayList<BaseGameInfoBean> games = new ArrayList<BaseGameInfoBean>();

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_subject_content;
	}

	@Override
	protected void initViews() {
		subjectId = getIntent().getStringExtra("tid");
		recyclerView = (RecyclerView) findViewById(R.id.subject_listview);
		layoutManager = new LinearLayoutManager(SubjectContentActivity.this);
		recyclerView.setLayoutManager(layoutManager);

		// The header views are looked up once here and filled in each time the detail arrives.
		View headView = LayoutInflater.from(SubjectContentActivity.this).inflate(R.layout.subject_content,
				recyclerView, false);
		titleView = (TextView) headView.findViewById(R.id.subject_title);
		timeView = (TextView) headView.findViewById(R.id.subject_time);
		coverView = (ImageView) headView.findViewById(R.id.subject_img);
		contentView = (TextView) headView.findViewById(R.id.subject_content);

		gameAdapter = new SubjectContentGameAdapter(SubjectContentActivity.this, games);
		footView = new FootView(SubjectContentActivity.this, recyclerView);
		gameAdapter.setHeaderView(headView);
		gameAdapter.setFooterView(footView.getView());

		recyclerView.setAdapter(gameAdapter);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_subject_content_swipe);
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(SubjectContentActivity.this);
	}

	@Override
	public String setPagerName() {
		return "专题详情";
	}

	@Override
	protected void checkPermissions() {
		setTitle("专题详情");
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_subject_content_root;
	}

	@Override
	protected void loadData() {
		super.loadData();
		detailProtocol = new ProtocolGetSubjectDetailData(this, subjectId, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object obj) {
				if (SubjectContentActivity.this != null &&
						!SubjectContentActivity.this.isFinishing()) {
					// The parsed results are read from the request object, not from obj.
					SubjectDetailHeaderBean headerBean = detailProtocol.mSubjectDetailHeaderBean;
					refreshLayout.setRefreshing(false);
					// Header fields are updated only when a header came back; otherwise the
					// previous text and image stay.
					if (headerBean != null) {
						titleView.setText(headerBean.title);
						timeView.setText(headerBean.addTime);
						contentView.setText(headerBean.intro);

						GlideImageLoadUtils.displayImage(SubjectContentActivity.this, headerBean.pic, coverView, GlideImageLoadUtils.getIconNormalOptions());
					}

					List<BaseGameInfoBean> newGames = detailProtocol.mSubjectGameInfoBeans;
					// The list is cleared and gamesProtocol is dropped on every successful detail,
					// so a pending loadMoreGames result no longer matches and is ignored, and a
					// detail without games leaves an empty list.
					games.clear();
					gamesProtocol = null;
					if(newGames != null && newGames.size() > 0) {
						// Ten or more games count as a full batch, so paging is enabled; removing
						// the listener first keeps repeated loads from adding it twice.
						if(newGames.size() >= 10){
							recyclerView.removeOnScrollListener(scrollListener);
							recyclerView.addOnScrollListener(scrollListener);
						}else{
							recyclerView.removeOnScrollListener(scrollListener);
						}
						games.addAll(newGames);
					}
					gameAdapter.notifyDataSetChanged();

					detailProtocol = null;
					hideLoading();

				}
			}

			@Override
			public void onFailure(int returnCode, String desc) {
				if (SubjectContentActivity.this != null &&
						!SubjectContentActivity.this.isFinishing()) {
					refreshLayout.setRefreshing(false);
					showLoadFail();
					detailProtocol = null;
				}
			}
		});
		detailProtocol.postRequest();
	}

	private void loadMoreGames() {
		// The holder array lets the listener compare the current gamesProtocol with its own
		// request.
		final ProtocolGetSubjectGames[] request = new ProtocolGetSubjectGames[1];
		request[0] = gamesProtocol = new ProtocolGetSubjectGames(this, subjectId, games.size(), 10, new ProtocolBase.IProtocolListener() {

			@Override
			public void onSuccess(Object obj) {
				if (SubjectContentActivity.this != null &&
						!SubjectContentActivity.this.isFinishing()) {
					// The footer is made invisible before the identity check, so even a superseded
					// result clears it.
					footView.invisible();
					if (gamesProtocol != request[0]) {
						return;
					}
					// Starts one past the old count, allowing for the header row; for example,
					// with 10 games loaded, insertion begins at position 11.
					int positionStart = games.size() + 1;
					// Past the identity check gamesProtocol equals request[0], so its parsed games
					// are this page.
					if (gamesProtocol.mSubjectGameInfoBeans.size() > 0) {
						games.addAll(gamesProtocol.mSubjectGameInfoBeans);
						gameAdapter.notifyItemRangeInserted(positionStart,
								gamesProtocol.mSubjectGameInfoBeans.size());
					} else {
						// An empty page marks the end: the footer is hidden, the paging listener
						// is removed and a toast is shown.
						footView.hide();
						recyclerView.removeOnScrollListener(scrollListener);
						ToastUtils.showLongToast(SubjectContentActivity.this, HtmlTextUtil.DATA_TEXT);
					}
					gamesProtocol = null;
				}
			}

			@Override
			public void onFailure(int returnCode, String desc) {
				if (SubjectContentActivity.this != null &&
						!SubjectContentActivity.this.isFinishing()) {
					footView.hide();
					// A superseded failure is ignored; a current one shows the server's message
					// and clears gamesProtocol, so the next scroll can try again.
					if (gamesProtocol != request[0]) {
						return;
					}
					ToastUtils.showLongToast(SubjectContentActivity.this, desc);
					gamesProtocol = null;
				}
			}
		});
		gamesProtocol.postRequest();
	}

	@Override
	public void onLoadingFail() {
		// Retry from the failure view: shows the loading view and refetches the detail before
		// calling the base handler.
		showLoading();
		loadData();
		super.onLoadingFail();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public String getContentId() {
		return subjectId;
	}

	@Override
	protected void clearContent() {
		// Detaches the listeners and adapter, clears the cover image and drops the references to
		// views, data and requests after the base class clears.
		super.clearContent();
		if(refreshLayout != null){
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
			recyclerView.setOnScrollListener(null);
			recyclerView = null;
		}
		if(coverView != null){
			coverView.setImageBitmap(null);
			coverView = null;
		}
		if(games != null){
			games.clear();
			games = null;
		}
		gameAdapter = null;
		titleView = null;
		timeView = null;
		contentView = null;
		detailProtocol = null;
		gamesProtocol = null;
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Triggers on a downward scroll when the last visible position plus 2 reaches the item
			// count and no paging request is running; for example, an item count of 15 triggers
			// once position 13 is visible.
			if ((dy > 0) && (layoutManager.findLastVisibleItemPosition() + 2 >= gameAdapter.getItemCount()) &&
					gamesProtocol == null) {
				footView.show();
				loadMoreGames();
			}
		}

	};
}
