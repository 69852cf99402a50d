/*
 * Shows a list of posts ten at a time: pull-to-refresh reloads the first page and scrolling to the
 * end fetches the next. jiangHuProtocol holds the request in flight; while it is non-null no next
 * page starts, and each handler clears it when its reply is used. refreshGeneration counts
 * first-page loads, so a next-page reply that arrives after a refresh is dropped instead of being
 * appended to the new list. The scroll listener that drives paging is attached only after a full
 * first page and removed after a short page.
 */
package com.calvivio.shuowan.activities.find;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.jianghu.adapter.JiangHuAdapter;
import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.protocol.ProtocolGetYouXiJiangHu;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import android.widget.AdapterView;
import android.view.View;

public class GameJiangHuActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private Activity mActivity = this;

	SwipeRefreshLayout refreshLayout;
	ListView listView;
	JiangHuAdapter adapter;
	/**
	 * The adapter was given this same list, so the handlers change it in place and call
	 * notifyDataSetChanged instead of replacing it.
	 */
	List<JiangHuItemBean> jiangHuItems = new ArrayList<JiangHuItemBean>();
	ProtocolGetYouXiJiangHu jiangHuProtocol;
	FootView footerView;
	/**
	 * Incremented by every loadData; each JiangHuLoadMoreHandler keeps the value from when it was
	 * made and ignores its reply once the two differ.
	 */
	private int refreshGeneration;

	@Override
	protected void checkPermissions() {
		setTitle("游戏江湖");
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_game_jiang_hu;
	}

	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_aa_list);
		listView = (ListView) findViewById(R.id.huodong_listview);
		footerView = new FootView(mActivity);
		adapter = new JiangHuAdapter(mActivity, "游戏江湖", jiangHuItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new JiangHuItemClickListener(this));
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		refreshGeneration++;
		// The first page asks for offset 0 and 10 items. It replaces jiangHuProtocol even while a
		// next-page request is running, and that older reply is then dropped by the generation
		// check.
		jiangHuProtocol = new ProtocolGetYouXiJiangHu(mActivity, 0, 10, new JiangHuRefreshHandler(this));
		jiangHuProtocol.postRequest();
	}

	@Override
	public String setPagerName() {
		return "全部活动";
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_activitylist_frm;
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		// A failed load retries by showing the loading view again and resending the first-page
		// request.
		showLoading();
		loadData();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The end is reached when the last visible row is the last row. Example: 10 rows with rows
		// 5 to 9 visible gives 5 + 5 == 10, so a next page loads if no request is running.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (jiangHuProtocol == null) {
				footerView.show();
				loadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private void loadMore() {
		// The offset is the current row count, so with 14 rows loaded the next request starts at
		// 14.
		jiangHuProtocol = new ProtocolGetYouXiJiangHu(mActivity, jiangHuItems.size(), 10, new JiangHuLoadMoreHandler(this));
		jiangHuProtocol.postRequest();
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		if (listView != null) {
			listView.setOnScrollListener(null);
			listView.setAdapter(null);
			listView = null;
		}
		if (jiangHuItems != null) {
			jiangHuItems.clear();
			jiangHuItems = null;
		}
		adapter = null;

		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}
		jiangHuProtocol = null;
		footerView = null;
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * First page: replaces the list. Paging (the scroll listener) is on only after a full page.
	 */
	static class JiangHuRefreshHandler implements ProtocolBase.IProtocolListener {
		private final GameJiangHuActivity activity;

		JiangHuRefreshHandler(GameJiangHuActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			List<JiangHuItemBean> items = (List<JiangHuItemBean>) ((KeyValuePair<Integer, Object>) object).second;
			activity.refreshLayout.setRefreshing(false);
			activity.hideLoading();
			activity.footerView.hide();
			// Clearing and then adding keeps the same list object that the adapter holds.
			activity.jiangHuItems.clear();
			activity.jiangHuItems.addAll(items);
			activity.adapter.notifyDataSetChanged();
			// Example: a first page of 10 items turns paging on; a page of 7 leaves it off because
			// a short page means the end was reached.
			activity.listView.setOnScrollListener(items.size() >= 10 ? activity : null);
			activity.jiangHuProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			activity.refreshLayout.setRefreshing(false);
			activity.showLoadFail();
			activity.jiangHuProtocol = null;
		}
	}

	/**
	 * Next page: appends. A short page ends paging.
	 */
	static class JiangHuLoadMoreHandler implements ProtocolBase.IProtocolListener {
		private final GameJiangHuActivity activity;
		private final int generation;

		JiangHuLoadMoreHandler(GameJiangHuActivity activity) {
			this.activity = activity;
			// Captured when loadMore creates the handler, not when the reply arrives.
			this.generation = activity.refreshGeneration;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			if (activity.isFinishing() || generation != activity.refreshGeneration) {
				return;
			}
			List<JiangHuItemBean> items = (List<JiangHuItemBean>) ((KeyValuePair<Integer, Object>) object).second;
			activity.footerView.hide();
			activity.jiangHuItems.addAll(items);
			activity.adapter.notifyDataSetChanged();
			// Example: with 10 rows, a next page of 4 makes 14 rows and removes the scroll
			// listener, so no further page is requested.
			if (items.size() < 10) {
				activity.listView.setOnScrollListener(null);
			}
			activity.jiangHuProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing() || generation != activity.refreshGeneration) {
				return;
			}
			activity.footerView.hide();
			ToastUtils.showShortToast(activity, message);
			activity.jiangHuProtocol = null;
		}
	}

	/**
	 * Opens the tapped post.
	 */
	static class JiangHuItemClickListener implements AdapterView.OnItemClickListener {
		private final GameJiangHuActivity activity;

		JiangHuItemClickListener(GameJiangHuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A position beyond the item list is ignored instead of being read out of range.
			if (position < activity.jiangHuItems.size()) {
				ActivityUtils.startToJiangHuDetailsActivity(activity, activity.jiangHuItems.get(position).tid, "");
			}
		}
	}
}
