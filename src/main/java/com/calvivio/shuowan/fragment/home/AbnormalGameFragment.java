/*
 * Shows a pull-to-refresh list of games for one game type, with a header view fed with ad data and
 * a footer that appears while further pages load. initView builds the list, adapter, header and
 * footer, and initData shows the loading view and calls loadData. loadData fetches the first ten
 * items and replaces the list. Scrolling near the end calls loadMore, which appends the next page
 * starting at the current list size. The field protocol holds the one request in flight and is
 * null when idle; each callback compares it with its own request, so only the newest request
 * updates the screen.
 */
package com.calvivio.shuowan.fragment.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AbnormalGameAdapter;
import com.calvivio.shuowan.bean.DeveloperGameBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolHomeDeveloperGame;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.AbnormalGameHeaderView;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 变态游戏
 *
 */
public class AbnormalGameFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Game type sent with every request. setDict sets it, and the "type" key of the saved state
	 * keeps it across recreation.
	 */
	private int gameType;
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private AbnormalGameAdapter adapter;
	private LinearLayoutManager layoutManager;
	private AbnormalGameHeaderView headerView;
	private FootView footView;
	/**
	 * Backing list shared with the adapter. loadData replaces its contents and loadMore appends to
	 * it, so the adapter has to be notified after each change.
	 */
	private ArrayList<DeveloperGameBean> games = new ArrayList<>();
	/**
	 * Request in flight, or null when idle. The scroll listener starts a new page only while this
	 * is null.
	 */
	private ProtocolHomeDeveloperGame protocol;

	@Override
	protected void initData() {
		super.initData();
		showLoadingView();
		loadData();
	}

	@Override
	protected void initView(View v) {
		addLoadingView(v, R.id.abnormal_game_fragment_content);
		showLoadingView();
		this.refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.abnormal_game_fragment_list_swipe);
		this.refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		this.recyclerView = (RecyclerView) v.findViewById(R.id.abnormal_game_fragment_recyclerview);
		this.layoutManager = new LinearLayoutManager(getActivity());
		this.recyclerView.setLayoutManager(this.layoutManager);
		// releaseViews nulls the list, so a view rebuilt after release needs a fresh list before
		// the adapter is created over it.
		if (this.games == null) {
			this.games = new ArrayList<>();
		}
		this.adapter = new AbnormalGameAdapter(getActivity(), this.games);
		this.footView = new FootView(getContext(), this.recyclerView);
		this.adapter.setFooterView(this.footView.getView());
		this.headerView = new AbnormalGameHeaderView(getActivity(), this.recyclerView);
		this.adapter.setHeaderView(this.headerView.getView());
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
		if (this.games != null) {
			this.games.clear();
			this.games = null;
		}
		// With protocol null, any callback still pending fails its protocol == request[0] check
		// and leaves the released views untouched.
		this.protocol = null;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.abnormal_game_fragment_layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", this.gameType);
	}

	@Override
	public String setPagerName() {
		return "变态游戏Fragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring the type here lets a fragment that the system recreates without calling
		// setDict request the same type again.
		if (savedInstanceState != null) {
			this.gameType = savedInstanceState.getInt("type");
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void loadData() {
		// The one-element array lets the anonymous listener compare the field with the request it
		// belongs to. A later loadData or loadMore overwrites protocol, and this request's
		// callbacks are then ignored.
		final ProtocolHomeDeveloperGame[] request = new ProtocolHomeDeveloperGame[1];
		this.protocol = request[0] = new ProtocolHomeDeveloperGame(getContext(), this.gameType, 0, 10,
				new ProtocolBase.IProtocolListener() {

					@Override
					public void onFailure(int errorType, String errorMessage) {
						// Acts only while the activity is alive and this is still the current
						// request.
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
								headerView.setData(protocol.mAdData);
								adapter.notifyDataSetChanged();
								// A full page of 10 may mean more items follow, so the scroll
								// listener is attached; removing it first stops repeated refreshes
								// from registering it twice. A shorter page, say 6 items, means
								// the end is reached, so the listener is removed.
								if (protocol.mData.size() >= 10) {
									recyclerView.removeOnScrollListener(scrollListener);
									recyclerView.addOnScrollListener(scrollListener);
								} else {
									recyclerView.removeOnScrollListener(scrollListener);
								}
								protocol = null;
								hideLoadingView();
							} else {
								showEmptyView(HtmlTextUtil.LOAD_NODATA);
								protocol = null;
							}
						}
					}
				});
		this.protocol.postRequest();

	}

	public void setDict(int type) {
		this.gameType = type;
	}

	private void loadMore() {
		final ProtocolHomeDeveloperGame[] request = new ProtocolHomeDeveloperGame[1];
		// The start argument is the current list size, so with 10 games loaded the next request
		// starts at 10 and asks for 10 more.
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
							// The inserted range begins at the old size: with 10 games and 4 new
							// ones, it reports 4 items from position 10.
							int posStart = games.size();
							if (protocol.mData.size() > 0) {
								games.addAll(protocol.mData);
								adapter.notifyItemRangeInserted(posStart, protocol.mData.size());
							}

							// A page shorter than 10, an empty one included, ends paging: the
							// footer hides, the listener is removed and the end-of-data toast
							// shows.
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
			// Only downward scrolls count. When the last visible position plus 2 reaches the
			// adapter's item count (position 10 with 12 items gives 12 >= 12), the next page is
			// requested unless one is already in flight.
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
