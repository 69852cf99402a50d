package com.calvivio.shuowan.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GonglueAdapter;
import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGongLueList;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略的一个标签页：按类型（攻略、视频、活动、测评、新闻）分页列出文章，每页10条，下拉刷新，
 * 点击打开文章。第一次显示时加载。
 */
public class GonglueListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	private String type;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private FootView footView;
	private GonglueAdapter adapter;
	private List<GongLueList> articles = new ArrayList<GongLueList>();
	private ProtocolGongLueList listProtocol;

	/** 攻略类型，即 GonglueFragment 的 YXGY…YXXW */
	public void setType(String type) {
		this.type = type;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_gonglue_list;
	}

	@Override
	protected void initViews(View view) {
		addLoadingView(view, R.id.fragment_gonglue_list_content);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_gonglue_list_swipe);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.fragment_gonglue_list_listview);
		footView = new FootView(activity);
		listView.addFooterView(footView.getView());
		adapter = new GonglueAdapter(activity, articles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position < articles.size()) {
					ActivityUtils.startActivityGongLueContent(activity, articles.get(position).id);
				}
			}
		});
	}

	@Override
	protected void lazyLoad() {
		loadData();
	}

	@Override
	public void loadData() {
		listProtocol = new ProtocolGongLueList(activity, type, "", 0, 10, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (listView == null) {
					return;
				}
				refreshLayout.setRefreshing(false);
				footView.hide();
				articles.clear();
				articles.addAll(listProtocol.mGonlueList);
				adapter.notifyDataSetChanged();
				// Paging is on only after a full page.
				listView.setOnScrollListener(articles.size() >= 10 ? GonglueListFragment.this : null);
				if (articles.isEmpty()) {
					showNoDataView("暂无内容");
				} else {
					hideLoadingView();
				}
				listProtocol = null;
			}

			@Override
			public void onFailure(int state, String message) {
				if (listView == null) {
					return;
				}
				refreshLayout.setRefreshing(false);
				showLoadFailView();
				listProtocol = null;
			}
		});
		listProtocol.postRequest();
	}

	private void loadMore() {
		final ProtocolGongLueList[] request = new ProtocolGongLueList[1];
		listProtocol = request[0] = new ProtocolGongLueList(activity, type, "", articles.size(), 10, new ProtocolBase.IProtocolListener() {
			@Override
			public void onSuccess(Object object) {
				if (listView == null || listProtocol != request[0]) {
					return;
				}
				footView.hide();
				articles.addAll(request[0].mGonlueList);
				adapter.notifyDataSetChanged();
				if (request[0].mGonlueList.size() < 10) {
					listView.setOnScrollListener(null);
				}
				listProtocol = null;
			}

			@Override
			public void onFailure(int state, String message) {
				if (listView == null || listProtocol != request[0]) {
					return;
				}
				footView.hide();
				listProtocol = null;
			}
		});
		listProtocol.postRequest();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// One request at a time: listProtocol is held while it runs.
		if (firstVisibleItem + visibleItemCount == totalItemCount && listProtocol == null) {
			footView.show();
			loadMore();
		}
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		if (listView != null) {
			listView.setOnScrollListener(null);
			listView.setAdapter(null);
			listView = null;
		}
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout = null;
		}
	}

	@Override
	public String setPagerName() {
		return "攻略-列表";
	}
}
