/*
 * Lists activities in a RecyclerView with pull-to-refresh and loading of more pages on scroll.
 * loadData fetches the first page (offset 0, size 10) and replaces the list, and a refresh does
 * the same. loadMore fetches from the current list size and appends. listProtocol doubles as the
 * marker for a request in flight: the scroll listener only loads while it is null, and each
 * success clears it. The scroll listener stays attached only after a full first page, and is
 * removed when a page comes back empty.
 */
package com.calvivio.shuowan.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterActivityList;
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolActivityList;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 活动列表
 * 
 */

public class ActivityListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener
{
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private AdapterActivityList adapter;
	private FootView footView;
	private ProtocolActivityList listProtocol;
	/**
	 * The adapter shares this list, so it is changed in place and the adapter is then notified.
	 */
	private ArrayList<ActivityBean> activityList = new ArrayList<ActivityBean>();

	@Override
	protected int getLayoutRes()
	{
		return R.layout.activity_activity_list;
	}

	@Override
	protected void initViews()
	{
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_activity_list_swipe);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		recyclerView = (RecyclerView) findViewById(R.id.activity_activity_list_recyclerview);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(this, getResources().getColor(R.color.white), 10f));
		footView = new FootView(this, recyclerView);
		adapter = new AdapterActivityList(this, activityList);
		// The footer view is shown while a further page loads and hidden again when the page
		// answers.
		adapter.setFooterView(footView.getView());
		recyclerView.setAdapter(adapter);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void checkPermissions()
	{
		setTitle("活动列表");
	}

	@Override
	public int getLoadingViewParentId()
	{
		return R.id.activity_activity_list_loading;
	}

	@Override
	public String setPagerName()
	{
		return "活动列表";
	}

	@Override
	public String getContentId()
	{
		return "";
	}

	@Override
	protected void loadData()
	{
		super.loadData();
		listProtocol = new ProtocolActivityList(this, 0, 10, new ProtocolBase.IProtocolListener()
		{
			@Override
			public void onSuccess(Object obj)
			{
				if (ActivityListActivity.this == null || ActivityListActivity.this.isFinishing())
				{
					return;
				}
				swipeRefreshLayout.setRefreshing(false);
				// If the first page is empty, the no-data state is shown instead of the list.
				if (listProtocol.mData.size() > 0)
				{
					// A full page of 10 means more may follow. Removing the listener before adding
					// it again keeps repeated refreshes from registering it twice.
					if (listProtocol.mData.size() >= 10)
					{
						recyclerView.removeOnScrollListener(scrollListener);
						recyclerView.addOnScrollListener(scrollListener);
					}
					else
					{
						recyclerView.removeOnScrollListener(scrollListener);
					}
					// The list is replaced rather than appended to, so a refresh starts the list
					// over from the first page.
					activityList.clear();
					activityList.addAll(listProtocol.mData);
					adapter.notifyDataSetChanged();
					hideLoading();
				}
				else
				{
					showNoData(HtmlTextUtil.LOAD_NODATA);
				}
				// A null listProtocol marks that no request is in flight; the scroll listener loads
				// more only then.
				listProtocol = null;
			}

			@Override
			public void onFailure(int errorCode, String msg)
			{
				if (ActivityListActivity.this != null && !ActivityListActivity.this.isFinishing())
				{
					showLoadFail();
				}
			}
		});
		listProtocol.postRequest();
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			super.onScrolled(recyclerView, dx, dy);
			// Loads only while scrolling down, near the end and with nothing in flight. For
			// example, with 10 items, last visible position 8 gives 8+2=10 ≥ 10 and loads, while
			// position 7 gives 9 and does not.
			if (dy > 0 && layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount() && listProtocol == null)
			{
				footView.show();
				loadMore();
			}
		}
	};

	private void loadMore()
	{
		// The one-element array lets the listener, which is built inside the assignment, refer
		// back to its own request.
		final ProtocolActivityList[] request = new ProtocolActivityList[1];
		listProtocol = request[0] = new ProtocolActivityList(this, activityList.size(), 10, new ProtocolBase.IProtocolListener()
		{
			@Override
			public void onSuccess(Object obj)
			{
				if (ActivityListActivity.this == null || ActivityListActivity.this.isFinishing())
				{
					return;
				}
				footView.invisible();
				// A refresh that started in the meantime has replaced listProtocol; this older
				// page is then dropped, so it is not appended to the reset list.
				if (listProtocol != request[0])
				{
					return;
				}
				// count is where the new rows go. For example, 10 existing items plus 10 returned
				// gives notifyItemRangeInserted(10, 10).
				int count = activityList.size();
				if (listProtocol.mData.size() > 0)
				{
					activityList.addAll(listProtocol.mData);
					adapter.notifyItemRangeInserted(count, listProtocol.mData.size());
				}
				else
				{
					// An empty page marks the end of the list, so the footer and scroll loading
					// both stop.
					footView.hide();
					recyclerView.removeOnScrollListener(scrollListener);
					ToastUtils.showLongToast(ActivityListActivity.this, HtmlTextUtil.DATA_TEXT);
				}
				listProtocol = null;
			}

			@Override
			public void onFailure(int errorCode, String msg)
			{
				if (ActivityListActivity.this != null && !ActivityListActivity.this.isFinishing())
				{
					ToastUtils.showLongToast(ActivityListActivity.this, msg);
				}
				// The marker is cleared only if it still refers to this request, so a newer
				// request in flight is left in place.
				if (listProtocol == request[0])
				{
					listProtocol = null;
				}
			}
		});
		listProtocol.postRequest();
	}

	@Override
	public void onRefresh()
	{
		loadData();
	}

	@Override
	public void onLoadingFail()
	{
		super.onLoadingFail();
		showLoading();
		loadData();
	}

	@Override
	protected void clearContent()
	{
		super.clearContent();
		footView = null;
		adapter = null;
		layoutManager = null;
		recyclerView = null;
		swipeRefreshLayout = null;
		// Both the list's contents and the field are dropped; the adapter, which shared the list,
		// has already been released above.
		if (activityList != null)
		{
			activityList.clear();
			activityList = null;
		}
	}
}
