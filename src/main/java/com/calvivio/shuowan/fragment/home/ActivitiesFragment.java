/*
 * Shows a pull-to-refresh list of activities fetched ten at a time, with a footer shown while more
 * pages load. initData shows the loading view and calls loadData, which replaces the list with the
 * first page; a swipe refresh calls loadData again. Near the end of the list, the scroll listener
 * calls loadMore, which appends the page starting at the current list size. The field protocol
 * holds the request in flight and is null when idle. Callbacks compare it with their own request,
 * so a superseded request changes nothing.
 */
package com.calvivio.shuowan.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdapterActivityList;
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolActivityList;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 活动
 *
 */
public class ActivitiesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private AdapterActivityList adapter;
	private SwipeRefreshLayout refreshLayout;
	private FootView footView;
	/**
	 * Shared with the adapter and filled in place, so a notification has to follow each change.
	 */
	private ArrayList<ActivityBean> activities = new ArrayList<ActivityBean>();
	private ProtocolActivityList protocol;

	@Override
	protected void initData() {
		super.initData();
		showLoadingView();
		loadData();
	}

	@Override
	protected void initView(View v) {
		addLoadingView(v, R.id.activities_fragment_content);
		showLoadingView();
		this.refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_activity_list_swipe);
		this.refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		this.recyclerView = (RecyclerView) v.findViewById(R.id.activity_activity_list_recyclerview);
		this.layoutManager = new LinearLayoutManager(getActivity());
		this.recyclerView.setLayoutManager(this.layoutManager);
		this.recyclerView.addItemDecoration(
				new RecycleViewDivider(getActivity(), getResources().getColor(R.color.white), 0f));
		this.footView = new FootView(getActivity(), recyclerView);
		this.adapter = new AdapterActivityList(getActivity(), this.activities);
		this.adapter.setFooterView(this.footView.getView());
		this.recyclerView.setAdapter(this.adapter);
		this.refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		this.footView = null;
		this.adapter = null;
		this.layoutManager = null;
		this.recyclerView = null;
		this.refreshLayout = null;
		if (this.activities != null) {
			this.activities.clear();
			this.activities = null;
		}
		// Clearing protocol makes any pending callback fail its request check, so nothing touches
		// the nulled views.
		this.protocol = null;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activities_fragment_layout;
	}

	@Override
	public String setPagerName() {
		return "主页-fragment-活动列表";
	}

	@Override
	public void loadData() {
		// The array lets the listener compare protocol with the request it was created for.
		final ProtocolActivityList[] request = new ProtocolActivityList[1];
		this.protocol = request[0] = new ProtocolActivityList(getActivity(), 0, 10,
				new ProtocolBase.IProtocolListener() {
					@Override
					public void onSuccess(Object object) {
						// Acts only while the activity is alive and this request has not been
						// replaced by a newer loadData or loadMore.
						if (getActivity()!=null &&!getActivity().isFinishing() && protocol == request[0]) {
							refreshLayout.setRefreshing(false);
							if (protocol.mData.size() > 0) {
								// A page of 10, the page size, keeps paging on, and removing the
								// listener before adding it prevents a second registration on
								// refresh. Fewer items mean no further pages, so the listener is
								// removed.
								if (protocol.mData.size() >= 10) {
									recyclerView.removeOnScrollListener(scrollListener);
									recyclerView.addOnScrollListener(scrollListener);
								} else {
									recyclerView.removeOnScrollListener(scrollListener);
								}
								activities.clear();
								activities.addAll(protocol.mData);
								adapter.notifyDataSetChanged();
								hideLoadingView();
							} else {
								showEmptyView(HtmlTextUtil.LOAD_NODATA);
							}
							// Cleared on both the filled and the empty branch, so a later refresh
							// or page load can start.
							protocol = null;
						}
					}

					@Override
					public void onFailure(int errorType, String errorMessage) {
						if (getActivity()!=null &&!getActivity().isFinishing() && protocol == request[0]) {
							refreshLayout.setRefreshing(false);
							showLoadFailedView();
							protocol = null;
						}
					}
				});
		this.protocol.postRequest();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	private void loadMore() {
		final ProtocolActivityList[] request = new ProtocolActivityList[1];
		// The start argument is the current list size, so with 20 activities shown the next page
		// starts at 20.
		this.protocol = request[0] = new ProtocolActivityList(getActivity(), this.activities.size(), 10,
				new ProtocolBase.IProtocolListener() {

					@Override
					public void onSuccess(Object object) {
						if (getActivity() != null && !getActivity().isFinishing() && protocol == request[0]) {
							// The footer becomes invisible after every successful page. A page
							// with any items keeps paging on even if it is short; only an empty
							// page hides the footer, removes the listener and shows the
							// end-of-data toast.
							footView.invisible();
							// Old size marks where the new rows go: with 10 shown and 3 returned,
							// rows from 10 for a count of 3 are reported.
							int posStart = activities.size();
							if (protocol.mData.size() > 0) {
								activities.addAll(protocol.mData);
								adapter.notifyItemRangeInserted(posStart, protocol.mData.size());
							} else {
								footView.hide();
								recyclerView.removeOnScrollListener(scrollListener);
								ToastUtils.showLongToast(getActivity(), HtmlTextUtil.DATA_TEXT);
							}
							protocol = null;
						}
					}

					@Override
					public void onFailure(int errorType, String errorMessage) {
						if (getActivity() != null && !getActivity().isFinishing() && protocol == request[0]) {
							ToastUtils.showLongToast(getActivity(), errorMessage);
							footView.hide();
							protocol = null;
						}
					}
				});
		this.protocol.postRequest();
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Only downward scrolls count. The next page loads once the last visible position plus
			// 2 reaches the item count, and only if no request is in flight.
			if (dy > 0) {
				if (layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount()) {
					if (protocol == null) {
						footView.show();
						loadMore();
					}
				}
			}
		}

	};

}
