/*
 * Shows a pull-to-refresh list of developer games for one game type, loaded ten at a time, with a
 * footer shown while further pages load. initView builds the list and adapter, and initData shows
 * the loading view and calls loadData, which replaces the list with the first page; a swipe
 * refresh repeats loadData. Scrolling near the end calls loadMore, which appends the page that
 * starts at the current list size. The field protocol holds the single request in flight and is
 * null when idle; each callback compares it with its own request, so only the newest one updates
 * the views.
 */
package com.calvivio.shuowan.fragment.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.DeveloperGameAdapter;
import com.calvivio.shuowan.bean.DeveloperGameBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolHomeDeveloperGame;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 开发商游戏
 *
 */
public class DeveloperGameFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private DeveloperGameAdapter adapter;
	private LinearLayoutManager layoutManager;
	private ArrayList<DeveloperGameBean> games = new ArrayList<>();
	private FootView footView;
	/**
	 * Request in flight, or null when idle. The scroll listener starts a page load only while this
	 * is null.
	 */
	private ProtocolHomeDeveloperGame protocol;
	/**
	 * Type sent with each request. setDict sets it, and the "type" key of the saved state restores
	 * it.
	 */
	private int gameType;

	@Override
	protected void initData() {
		super.initData();
		showLoadingView();
		loadData();
	}

	@Override
	protected void initView(View v) {
		addLoadingView(v, R.id.developer_game_fragment_content);
		this.refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.developer_game_fragment_swipe);
		this.refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		this.recyclerView = (RecyclerView) v.findViewById(R.id.developer_game_fragment_recyclerview);
		this.layoutManager = new LinearLayoutManager(getActivity());
		this.recyclerView.setLayoutManager(this.layoutManager);
		this.adapter = new DeveloperGameAdapter(getContext(), this.games);
		this.footView = new FootView(getContext(), this.recyclerView);
		this.adapter.setFooterView(this.footView.getView());
		this.recyclerView.setAdapter(this.adapter);
		this.refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.developer_game_fragment_layout;
	}

	@Override
	public void loadData() {
		// The one-element array gives the listener a reference to its own request, so callbacks of
		// a request replaced by a later call are ignored.
		final ProtocolHomeDeveloperGame[] request = new ProtocolHomeDeveloperGame[1];
		this.protocol = request[0] = new ProtocolHomeDeveloperGame(getContext(), this.gameType, 0, 10,
				new ProtocolBase.IProtocolListener() {

					@Override
					public void onFailure(int errorType, String errorMessage) {
						// Acts only while the activity is alive and this request is still the
						// current one.
						if (getActivity() != null && !getActivity().isFinishing() && protocol == request[0]) {
							refreshLayout.setRefreshing(false);
							showLoadFailedView();
							protocol = null;
						}
					}

					@Override
					public void onSuccess(Object object) {
						if (getActivity() != null && !getActivity().isFinishing() && protocol == request[0]) {
							refreshLayout.setRefreshing(false);
							if (protocol.mData.size() > 0) {
								games.clear();
								games.addAll(protocol.mData);
								adapter.notifyDataSetChanged();
								// A full page of 10 attaches the scroll listener, removed first so
								// that repeated refreshes keep only one registration. Fewer items,
								// say 4, mean the end is reached, so paging stays off.
								if (protocol.mData.size() >= 10) {
									recyclerView.removeOnScrollListener(scrollListener);
									recyclerView.addOnScrollListener(scrollListener);
								} else {
									recyclerView.removeOnScrollListener(scrollListener);
								}
								protocol = null;
								hideLoadingView();
							} else {
								// An empty first page shows the empty view and leaves the list
								// unchanged.
								showEmptyView(HtmlTextUtil.LOAD_NODATA);
								protocol = null;
							}
						}
					}
				});
		this.protocol.postRequest();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment recreated by the system gets its type back here, since setDict is not called
		// again in that case.
		if (savedInstanceState != null) {
			this.gameType = savedInstanceState.getInt("type");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", this.gameType);
	}

	public void setDict(int type) {
		this.gameType = type;
	}

	@Override
	public String setPagerName() {
		return "开发商Fragment";
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	private void loadMore() {
		final ProtocolHomeDeveloperGame[] request = new ProtocolHomeDeveloperGame[1];
		// The start argument is the current list size: with 10 games loaded, the next request
		// starts at 10 and asks for 10.
		this.protocol = request[0] = new ProtocolHomeDeveloperGame(getContext(), this.gameType, this.games.size(),
				10, new ProtocolBase.IProtocolListener() {

					@Override
					public void onFailure(int errorType, String errorMessage) {
						if (getActivity() != null && !getActivity().isFinishing() && protocol == request[0]) {
							footView.hide();
							ToastUtils.showLongToast(getContext(), errorMessage);
							protocol = null;
						}
					}

					@Override
					public void onSuccess(Object object) {
						if (getActivity() != null && !getActivity().isFinishing() && protocol == request[0]) {
							// Inserted rows start at the old size: 10 games plus 6 new ones
							// reports 6 items from position 10.
							int posStart = games.size();
							if (protocol.mData.size() > 0) {
								games.addAll(protocol.mData);
								adapter.notifyItemRangeInserted(posStart, protocol.mData.size());
							}

							// Fewer than 10 items, none included, ends paging: the footer hides,
							// the listener is removed and the end-of-data toast shows.
							if (protocol.mData.size() < 10) {
								footView.hide();
								recyclerView.removeOnScrollListener(scrollListener);
								ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
							}
							protocol = null;
						}
					}
				});
		this.protocol.postRequest();
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Only downward scrolls trigger loading. When the last visible position plus 2 reaches
			// the item count (position 8 with 10 items gives 10 >= 10), loadMore runs unless a
			// request is already in flight.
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
