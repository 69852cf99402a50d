/*
 * Shows one paged list of game entries, whose type and title come from the launching intent. Each
 * request first gathers the installed-app list through CommonHelper, then posts a ProtocolHomeList
 * for 10 items at a given offset. loadData fetches the first page and is reused by swipe refresh
 * and load-failure retry. The scroll listener calls loadMore near the end of the list, appending
 * at offset mListData.size(). homeListProtocol doubles as the in-flight marker: non-null means a
 * request is running, and the callbacks reset it to null.
 */
package com.calvivio.shuowan.activities.subject;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.HomeFragmentAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolHomeList;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

import org.json.JSONArray;

public class HomeInsideActivity extends BaseLoadingActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	public static final String EXTRA_TYPE = "extra_type";
	public static final String EXTRA_TITLE = "extra_title";

	/**
	 * The adapter is built on this same list, so each change here is followed by a notify call.
	 */
	public ArrayList<BaseGameInfoBean> mListData = new ArrayList<BaseGameInfoBean>();
	private HomeFragmentAdapter adapter;

	private FootView footView;
	private int type;
	/**
	 * Non-null while a request is outstanding; the scroll listener and loadMore only start a page
	 * when it is null.
	 */
	private ProtocolHomeList homeListProtocol;
	private LinearLayoutManager layoutManager;
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private String title;

	@Override
	protected void checkPermissions() {
	}

	@Override
	public String getContentId() {
		return null;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_home_inside;
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_home_inside_root;
	}

	@Override
	public String setPagerName() {
		return "\u9996\u9875\u5185\u9875";
	}

	private void loadMore() {
		footView.show();
		// The app-list fetch is asynchronous, so the check is repeated in the callback: a refresh
		// may have set the field by then.
		if (homeListProtocol == null) {
			CommonHelper.getInstallAppInfo(new CommonHelper.OnGetPackagesSucess() {

				@Override
				public void onGetPackagesSucess(JSONArray applist) {
					if (homeListProtocol != null) {
						return;
					}
					// The listener is built before the constructor returns, so it reads its own
					// request through this array, which is filled after construction.
					final ProtocolHomeList[] request = new ProtocolHomeList[1];
					// The offset is the current list size; with 20 items loaded, this asks for
					// items 20 to 29.
					homeListProtocol = new ProtocolHomeList(HomeInsideActivity.this, type, applist, mListData.size(), 10, new ProtocolBase.IProtocolListener() {

						@Override
						public void onFailure(int arg0, String arg1) {
							if (!isFinishing()) {
								footView.hide();
								ToastUtils.showLongToast(getParent(), arg1);
								// The field is cleared only if it still holds this request, so a
								// refresh started meanwhile is not marked finished.
								if (homeListProtocol == request[0]) {
									homeListProtocol = null;
								}
							}
						}

						@Override
						public void onSuccess(Object arg0) {
							if (!isFinishing()) {
								int count = mListData.size();
								footView.hide();
								// A refresh has replaced this request, so its page no longer fits.
								if (homeListProtocol != request[0]) {
									return;
								}
								if (homeListProtocol.mFirstData.size() > 0) {
									mListData.addAll(homeListProtocol.mFirstData);
									adapter.notifyItemRangeInserted(count, homeListProtocol.mFirstData.size());
								}
								// A short page means no more data. For example, 7 items are
								// appended and the scroll listener is removed, so paging stops.
								if (homeListProtocol.mFirstData.size() < 10) {
									recyclerView.removeOnScrollListener(scrollListener);
									ToastUtils.showLongToast(HomeInsideActivity.this, HtmlTextUtil.DATA_TEXT);
								}
								homeListProtocol = null;
							}
						}
					});
					request[0] = homeListProtocol;
					homeListProtocol.postRequest();
				}
			}, mHandler);
		}

	}

	@Override
	protected void initViews() {
		type = getIntent().getIntExtra(EXTRA_TYPE, 0);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		setTitle(title);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_home_inside_swipe);
		recyclerView = (RecyclerView) findViewById(R.id.activity_home_inside_recyclerview);

		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new HomeFragmentAdapter(this, mListData);
		footView = new FootView(this, recyclerView);
		adapter.setFooterView(footView.getView());
		recyclerView.setAdapter(adapter);

		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		CommonHelper.getInstallAppInfo(new CommonHelper.OnGetPackagesSucess() {

			@Override
			public void onGetPackagesSucess(JSONArray applist) {
				// Assigned without checking the field, so this replaces any loadMore in flight;
				// that is why loadMore compares its own request before appending.
				homeListProtocol = new ProtocolHomeList(HomeInsideActivity.this, type, applist, 0, 10, new ProtocolBase.IProtocolListener() {

					@Override
					public void onFailure(int arg0, String arg1) {
						if (HomeInsideActivity.this != null && !HomeInsideActivity.this.isFinishing()) {
							refreshLayout.setRefreshing(false);
							homeListProtocol = null;
							showLoadFail();
						}
					}

					@Override
					public void onSuccess(Object data) {
						if (!HomeInsideActivity.this.isFinishing()) {
							refreshLayout.setRefreshing(false);
							// An empty first page leaves the list as it was.
							if (homeListProtocol.mFirstData.size() > 0) {
								mListData.clear();
								mListData.addAll(homeListProtocol.mFirstData);
								adapter.notifyDataSetChanged();
								// Removing first keeps the listener from being registered twice
								// across refreshes. Only a full page of 10 enables paging.
								if (homeListProtocol.mFirstData.size() >= 10) {
									recyclerView.removeOnScrollListener(scrollListener);
									recyclerView.addOnScrollListener(scrollListener);
								} else {
									recyclerView.removeOnScrollListener(scrollListener);
								}
							}
							// Cleared whether or not the page had data; an empty page leaves the
							// scroll listener as it was.
							homeListProtocol = null;
							hideLoading();
						}
					}
				});
				homeListProtocol.postRequest();
			}
		}, mHandler);
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		// Shows the loading view again and retries through the same first-page request.
		showLoading();
		loadData();
	}

	@Override
	public void onRefresh() {
		// The refresh indicator is switched off by loadData's success or failure callback.
		loadData();
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Upward or zero scrolls never trigger loading.
			if (dy <= 0)
				return;
			int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

			int totalItemCount = adapter.getItemCount();
			// scrolling down near the end with no request running: load the next page
			if (lastVisibleItem + 2 >= totalItemCount && homeListProtocol == null) {
				footView.show();
				loadMore();
			}
		}
	};
}
