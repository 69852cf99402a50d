/*
 * Lists photo walls in a pull-to-refresh list with a loading footer and pages of 10. A tap on a
 * row opens ShaiyishaiDetailsActivity for that wall, and the title menu icon opens the user's own
 * photos, or login for a guest. loadData fetches the first page from offset 0. After a full page
 * the activity becomes the scroll listener and requests the next page at offset activities.size().
 * activitiesProtocol is non-null only while a page request runs; the listeners set it back to
 * null, and onScroll waits for that before starting another request.
 */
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
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.LoginHelper;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;
import android.content.Intent;
import android.widget.AdapterView;

public class MainShaiyishaiActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private Context mContext = this;

	SwipeRefreshLayout swipeRefresh;
	ListView listView;
	FootView footer;
	ShaiYiShaiAdapter2 adapter;
	ProtocolGetShaiYiShaiActivities activitiesProtocol;
	/**
	 * Backing list shared with ShaiYiShaiAdapter2; each change is followed by
	 * notifyDataSetChanged. clearContent sets it to null.
	 */
	List<ShaiYiShaiActivitiesBean> activities = new ArrayList<ShaiYiShaiActivitiesBean>();
	private View placeholderView;

	@Override
	protected void checkPermissions() {
		setTitle("晒一晒");
		addMenuItem(R.mipmap.my3);
	}

	@Override
	public String setPagerName() {
		return "晒一晒-主页";
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page one straight away, replacing the list and resetting paging.
		loadData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// load the next page once the last item is visible and no request is running
		if (firstVisibleItem + visibleItemCount == totalItemCount && activitiesProtocol == null) {
			// The footer is shown before the request and hidden by ActivitiesLoadListener in both
			// outcomes.
			footer.show();
			loadMoreActivities();
		}
	}

	private void loadMoreActivities() {
		ActivitiesLoadListener listener = new ActivitiesLoadListener(this);
		// The offset is the count already loaded; with 30 walls shown the request starts at 30.
		activitiesProtocol = new ProtocolGetShaiYiShaiActivities(mContext, activities.size(), 10, listener);
		// The listener keeps the request so it can tell whether a newer one has replaced it.
		listener.request = activitiesProtocol;
		activitiesProtocol.postRequest();
	}

	@Override
	protected void loadData() {
		// Runs the base class's loading step first, then requests the first 10 walls.
		super.loadData();
		activitiesProtocol = new ProtocolGetShaiYiShaiActivities(mContext, 0, 10, new FirstActivitiesListener(this));
		activitiesProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.shaiyishai_main_listview);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container_sys_list);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefresh.setOnRefreshListener(this);
		footer = new FootView(mContext);
		adapter = new ShaiYiShaiAdapter2(mContext, activities);
		// The footer is added before setAdapter; there is no header, so row positions equal list
		// indexes.
		listView.addFooterView(footer.getView());
		listView.setAdapter(adapter);
		// No scroll listener is set yet; FirstActivitiesListener enables paging after a full first
		// page.
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
	}

	@Override
	protected void onTitleMenuAction(int menuId) {
		// The title icon opens the user's own photos, or login for a guest.
		super.onTitleMenuAction(menuId);
		// The login state is checked at each tap, so a user who logs in later gets their photos on
		// the next tap.
		if (UserManager.getInst().isLogined()) {
			LoginHelper.gotoMyPhotos(mContext);
		} else {
			ActivityUtils.startLoginActivity(mContext, "", "", false);
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_main_shaiyishai;
	}

	@Override
	protected void clearContent() {
		// Drops data, listeners and view references after super.clearContent, guarding each field
		// against null.
		super.clearContent();
		if (activities != null) {
			activities.clear();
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
		showLoading();
		// Retry after a load failure: shows the loading view and requests the first page again.
		loadData();
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * First page: replaces the list. Paging (the scroll listener) is on only after a full page.
	 */
	static class FirstActivitiesListener implements ProtocolBase.IProtocolListener {
		private final MainShaiyishaiActivity activity;

		FirstActivitiesListener(MainShaiyishaiActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			List<ShaiYiShaiActivitiesBean> items = (List<ShaiYiShaiActivitiesBean>) ((KeyValuePair<Integer, Object>) object).second;
			activity.swipeRefresh.setRefreshing(false);
			activity.hideLoading();
			activity.footer.hide();
			activity.activities.clear();
			activity.activities.addAll(items);
			activity.adapter.notifyDataSetChanged();
			// A page of fewer than 10 walls leaves paging off; for example, 6 walls give no scroll
			// listener.
			activity.listView.setOnScrollListener(items.size() >= 10 ? activity : null);
			// Clears the busy flag so the scroll listener may load the next page.
			activity.activitiesProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			activity.swipeRefresh.setRefreshing(false);
			activity.showLoadFail();
			activity.activitiesProtocol = null;
		}
	}

	/**
	 * Next page: appends. A short page ends paging.
	 */
	static class ActivitiesLoadListener implements ProtocolBase.IProtocolListener {
		private final MainShaiyishaiActivity activity;

		ProtocolGetShaiYiShaiActivities request;

		ActivitiesLoadListener(MainShaiyishaiActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			// Drops responses from a request that is no longer the current one, for example one
			// overtaken by a refresh.
			if (activity.isFinishing() || activity.activitiesProtocol != request) {
				return;
			}
			List<ShaiYiShaiActivitiesBean> items = (List<ShaiYiShaiActivitiesBean>) ((KeyValuePair<Integer, Object>) object).second;
			activity.footer.hide();
			activity.activities.addAll(items);
			activity.adapter.notifyDataSetChanged();
			// A short page such as 4 walls ends paging by removing the scroll listener.
			if (items.size() < 10) {
				activity.listView.setOnScrollListener(null);
			}
			activity.activitiesProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing() || activity.activitiesProtocol != request) {
				return;
			}
			activity.footer.hide();
			// Nothing is appended; the scroll listener stays, so reaching the bottom again
			// retries.
			ToastUtils.showShortToast(activity, message);
			activity.activitiesProtocol = null;
		}
	}

	/**
	 * Opens the tapped photo wall.
	 */
	static class ActivityItemClickListener implements AdapterView.OnItemClickListener {
		private final MainShaiyishaiActivity activity;

		ActivityItemClickListener(MainShaiyishaiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer row sits at position activities.size(); with 10 walls it is position 10,
			// so a tap on it does nothing.
			if (position >= activity.activities.size()) {
				return;
			}
			ShaiYiShaiActivitiesBean wall = activity.activities.get(position);
			Intent intent = new Intent(activity, ShaiyishaiDetailsActivity.class);
			// The wall's id, title, brief and end time go to the details screen as extras under
			// these keys.
			intent.putExtra("id", wall.id);
			intent.putExtra("title", wall.title);
			intent.putExtra("brief", wall.brief);
			intent.putExtra("endtime", wall.endtime);
			activity.startActivity(intent);
		}
	}
}
