package com.calvivio.shuowan.activities.shaiyishai;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.ShaiYiShaiAdapter2;
import com.calvivio.shuowan.bean.ShaiYiShaiActivitiesBean;
import com.calvivio.shuowan.protocol.ProtocolGetShaiYiShaiActivities;
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.utils.LoginHelper;
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Main list of activities with pull-to-refresh, loaded 10 per request.
 */
public class MainShaiyishaiActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	SwipeRefreshLayout swipeRefresh;
	ListView listView;
	LoadMoreFooter footer;
	ShaiYiShaiAdapter2 adapter;
	ProtocolGetShaiYiShaiActivities activitiesProtocol;
	List<ShaiYiShaiActivitiesBean> activities = new ArrayList<ShaiYiShaiActivitiesBean>();
	private View placeholderView;

	@Override
	protected void setupTitle() {
		setTitle("晒一晒");
		setTitleIcon(R.mipmap.my3);
	}

	@Override
	public String setPagerName() {
		return "晒一晒-主页";
	}

	@Override
	public void onRefresh() {
		// Refresh goes through loadFirstPage, so the base-class first-page step runs as well.
		loadFirstPage(mContext);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// load the next page once the last item is visible and no request is running
		if (firstVisibleItem + visibleItemCount == totalItemCount && activitiesProtocol == null) {
			footer.showLoading();
			loadMoreActivities();
		}
	}

	private void loadMoreActivities() {
		// The offset is the current item count. With 10 loaded, the next request starts at 10.
		activitiesProtocol = new ProtocolGetShaiYiShaiActivities(mContext, activities.size(), 10, new ActivitiesLoadListener(this));
		activitiesProtocol.postRequest();
	}

	@Override
	protected void loadFirstPage(Context context) {
		super.loadFirstPage(context);
		activitiesProtocol = new ProtocolGetShaiYiShaiActivities(mContext, activities.size(), 10, new FirstActivitiesListener(this));
		activitiesProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.shaiyishai_main_listview);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container_sys_list);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefresh.setOnRefreshListener(this);
		footer = new LoadMoreFooter(mContext);
		adapter = new ShaiYiShaiAdapter2(mContext, activities);
		// The footer is added before setAdapter, which older list views require.
		listView.addFooterView(footer.getView());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
	}

	@Override
	protected void handleLoadError(int errorCode) {
		// After the base handling, a failed load sends logged-in users to their own photos and
		// everyone else to login.
		super.handleLoadError(errorCode);
		if (UserManager.getInst(mContext).isLogined()) {
			LoginHelper.gotoMyPhotos(mContext);
		} else {
			LoginHelper.gotoLogin(mContext);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_shaiyishai;
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		if (activities != null) {
			activities.clear();
			// activities is null after release, so later code must not use it.
			activities = null;
		}
		if (swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(null);
			swipeRefresh.removeAllViews();
			swipeRefresh = null;
		}
		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnScrollListener(null);
			listView.setOnItemClickListener(null);
			listView = null;
		}
		adapter = null;
		footer = null;
		placeholderView = null;
		activitiesProtocol = null;
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.load_shiyishi_main;
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		// Every loading failure immediately shows the loading view again and requests the first
		// page anew.
		showLoadingView();
		loadFirstPage(mContext);
	}
}
