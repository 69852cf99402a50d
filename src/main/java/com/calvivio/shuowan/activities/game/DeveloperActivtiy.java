/*
 * Lists the games of one developer, named by the intent extra developerName, in a pull-to-refresh
 * list that pages in batches of 10. Each request is a ProtocolGetDeveloperGame whose offset is the
 * current list size. Its callback reads the parsed games back from that same protocol object. The
 * activity's protocol field is non-null while a request it started is pending, and onScroll uses
 * this to avoid starting a second page. Paging turns on only when a full page arrives, because
 * only then is the activity attached as the scroll listener.
 */
package com.calvivio.shuowan.activities.game;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterGameList;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetDeveloperGame;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发者界面
 */
public class DeveloperActivtiy extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private Context context = this;
	private Context mContext = this;

	ListView listView;
	SwipeRefreshLayout refreshLayout;
	FootView footer;

	@Override
	public String setPagerName() {
		return "开发者相关应用界面";
	}

	List<GameListBean> gameList = new ArrayList<GameListBean>();
	AdapterGameList adapter;
	ProtocolGetDeveloperGame protocol;
	private String developerName;

	@Override
	protected void checkPermissions() {
		setTitle("开发者所有游戏");
	}

	@Override
	protected void loadData() {
		DeveloperRefreshCallback callback = new DeveloperRefreshCallback(this);
		protocol = new ProtocolGetDeveloperGame(context, developerName, gameList.size(), 10, callback);
		// Must be set before postRequest, since onSuccess reads protocol.gameList through this
		// field.
		callback.protocol = protocol;
		protocol.postRequest();
		super.loadData();
	}

	@Override
	protected void initViews() {
		// Without the extra, developerName stays null and every request sends it as is.
		if(getIntent() != null && getIntent().hasExtra("developerName")){
			developerName = getIntent().getExtras().getString("developerName");
		}
		listView = (ListView) findViewById(R.id.developer_all_app_listview);
		footer = new FootView(mContext);
		listView.addFooterView(footer.getView());
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_activity_gamelist_swipe);
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
		// The adapter shares gameList, so the callbacks only add to the list and then call
		// notifyDataSetChanged.
		adapter = new AdapterGameList(this, -1, gameList);
		listView.setAdapter(adapter);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_developer;
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnScrollListener(null);
			listView = null;
		}
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}

		if (gameList != null) {
			gameList.clear();
			gameList = null;
		}
		footer = null;
		adapter = null;
		protocol = null;
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_developer_root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		hideLoading();
		// Cleared before retrying because loadData requests from offset gameList.size(). With the
		// list emptied, the retry starts at 0.
		gameList.clear();
		loadData();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	//滚动监听
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last row, footer included, is on screen, e.g. first 5 + visible 6 == total
		// 11. protocol == null means no request is pending, so a burst of scroll events starts at
		// most one page load.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (protocol == null) {
				footer.show();
				loadNextPage();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 加载下一页数据
	 */
	private void loadNextPage() {
		DeveloperLoadMoreCallback callback = new DeveloperLoadMoreCallback(this);
		// The offset is the number of games already shown, e.g. 20 after two full pages.
		protocol = new ProtocolGetDeveloperGame(mContext, developerName, gameList.size(), 10, callback);
		callback.protocol = protocol;
		protocol.postRequest();
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * 首次加载/下拉刷新: 从已有条数处取一页接到列表后面, 满一页(10条)才继续监听滚动翻页
	 */
	static class DeveloperRefreshCallback implements ProtocolBase.IProtocolListener {
		private DeveloperActivtiy activity;
		ProtocolGetDeveloperGame protocol;

		DeveloperRefreshCallback(DeveloperActivtiy activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object obj) {
			if (activity.isFinishing()) {
				return;
			}
			List<BaseGameInfoBean> list = protocol.gameList;
			for (BaseGameInfoBean bean : list) {
				activity.gameList.add((GameListBean) bean);
			}
			activity.adapter.notifyDataSetChanged();
			// The scroll listener is attached only when exactly 10 games came back. A shorter page
			// leaves paging off.
			activity.listView.setOnScrollListener(list.size() == 10 ? activity : null);
			activity.refreshLayout.setRefreshing(false);
			// Cleared only if no newer request has replaced this one, so a late response does not
			// mark a newer pending load as finished.
			if (activity.protocol == protocol) {
				activity.protocol = null;
			}
			activity.hideLoading();
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			activity.refreshLayout.setRefreshing(false);
			if (activity.protocol == protocol) {
				activity.protocol = null;
			}
			activity.showLoadFail();
		}
	}

	/**
	 * 翻页: 接到列表后面, 不满一页或出错就不再监听滚动

	 */
	static class DeveloperLoadMoreCallback implements ProtocolBase.IProtocolListener {
		private DeveloperActivtiy activity;
		ProtocolGetDeveloperGame protocol;

		DeveloperLoadMoreCallback(DeveloperActivtiy activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object obj) {
			if (activity.isFinishing()) {
				return;
			}
			activity.footer.hide();
			List<BaseGameInfoBean> list = protocol.gameList;
			for (BaseGameInfoBean bean : list) {
				activity.gameList.add((GameListBean) bean);
			}
			activity.adapter.notifyDataSetChanged();
			// E.g. a page of 7 stops further paging. A page of 10 keeps the listener, so the next
			// bottom scroll requests from offset +10.
			if (list.size() < 10) {
				activity.listView.setOnScrollListener(null);
			}
			if (activity.protocol == protocol) {
				activity.protocol = null;
			}
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			activity.footer.hide();
			// A failed page removes the scroll listener. No more pages load until a refresh
			// returns a full page and attaches it again.
			activity.listView.setOnScrollListener(null);
			if (activity.protocol == protocol) {
				activity.protocol = null;
			}
		}
	}
}

