package com.calvivio.shuowan.activities.game;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.game.adapter.GameListAdapter;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.protocol.ProtocolGetDeveloperGame;
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发者界面
 */
public class DeveloperActivtiy extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	ListView listView;
	SwipeRefreshLayout refreshLayout;
	LoadMoreFooter footer;

	@Override
	public String setPagerName() {
		return "开发者相关应用界面";
	}

	List<GameListBean> gameList = new ArrayList<GameListBean>();
	GameListAdapter adapter;
	ProtocolGetDeveloperGame protocol;
	private String developerName;

	@Override
	protected void setupTitle() {
		setTitle("开发者所有游戏");
	}

	@Override
	protected void loadData(Context context) {
		protocol = new ProtocolGetDeveloperGame(context, developerName, gameList.size(), 10, new DeveloperRefreshCallback(this));
		protocol.postRequest();
		super.loadData(context);
	}

	@Override
	protected void initViews() {
		if(getIntent() != null && getIntent().hasExtra("developerName")){
			developerName = getIntent().getExtras().getString("developerName");
		}
		listView = (ListView) findViewById(R.id.developer_all_app_listview);
		footer = new LoadMoreFooter(mContext);
		listView.addFooterView(footer.getView());
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_activity_gamelist_swipe);
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
		adapter = new GameListAdapter(this, gameList);
		listView.setAdapter(adapter);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_developer;
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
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
		hideLoadingView();
		gameList.clear();
		loadData(mContext);
	}

	@Override
	public void onRefresh() {
		loadData(mContext);
	}

	//滚动监听
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (protocol == null) {
				footer.showLoading();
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
		protocol = new ProtocolGetDeveloperGame(mContext, developerName, gameList.size(), 10, new DeveloperLoadMoreCallback(this));
		protocol.postRequest();
	}

}
