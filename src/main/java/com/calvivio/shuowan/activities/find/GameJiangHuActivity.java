package com.calvivio.shuowan.activities.find;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.jianghu.adapter.JiangHuAdapter;
import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.protocol.ProtocolGetYouXiJiangHu;
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of "游戏江湖" items with pull-to-refresh. Each request asks for 10 items.
 */
public class GameJiangHuActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	SwipeRefreshLayout refreshLayout;
	ListView listView;
	JiangHuAdapter adapter;
	List<JiangHuItemBean> jiangHuItems = new ArrayList<JiangHuItemBean>();
	ProtocolGetYouXiJiangHu jiangHuProtocol;
	LoadMoreFooter footerView;

	@Override
	protected void setupTitle() {
		setTitle("游戏江湖");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_game_jiang_hu;
	}

	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_aa_list);
		listView = (ListView) findViewById(R.id.huodong_listview);
		footerView = new LoadMoreFooter(mActivity);
		adapter = new JiangHuAdapter(mActivity, "游戏江湖", jiangHuItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new JiangHuItemClickListener(this));
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void loadData(Context context) {
		super.loadData(context);
		// First page: offset 0, count 10. onScroll starts paging only while jiangHuProtocol is
		// null.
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

	/**
	 * On failure the loading view is shown again and the first-page request is repeated.
	 */
	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		showLoadingView();
		loadData(mActivity);
	}

	@Override
	public void onRefresh() {
		loadData(mActivity);
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last row is in view. With an empty list, 0 + 0 == 0 also holds.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// Allows only one request at a time: no new page is requested while a protocol object
			// is held.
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
		// Passes the current item count and 10. For example, with 20 items loaded it passes 20 and
		// 10.
		jiangHuProtocol = new ProtocolGetYouXiJiangHu(mActivity, jiangHuItems.size(), 10, new JiangHuLoadMoreHandler(this));
		jiangHuProtocol.postRequest();
	}

	@Override
	protected void releaseViews() {
		// Listeners and the adapter are detached before the fields are nulled, so the views keep
		// no reference back to this activity.
		super.releaseViews();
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
}
