/*
 * Shows a paged list of reading items related to the id passed in the intent, inside a
 * pull-to-refresh RecyclerView. loadData fetches the first 10 items and replaces the list. When a
 * full page comes back, a scroll listener is attached that calls loadMore, which appends the next
 * page using the list size as offset. contentProtocol also marks a request in flight: it is set
 * when a request is built and cleared on success and on load-more failure. The scroll listener
 * starts a page only while it is null.
 */
package com.calvivio.shuowan.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterRelatedReading;
import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGongLueContentRead;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 相关阅读界面
 *
 */
public class RelatedReadingActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener{

	public static final String EXTRAS_ID = "id";
	
	private SwipeRefreshLayout swipeLayout;  
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private AdapterRelatedReading adapter;// 适配器
	private ArrayList<RequireNewsBean> newsList = new ArrayList<RequireNewsBean>();
	private FootView footView;
	private ProtocolGongLueContentRead contentProtocol;
	private String newsId;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_related_read_layout;
	}
	
	@Override
	public String setPagerName() {
		return "资讯－相关阅读";
	}

	@Override
	protected void checkPermissions() {
		setTitle("相关阅读");
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_relat_read_layout_loading;
	}

	@Override
	protected void initViews() {
		// The activity must be started with extras; the id stored under EXTRAS_ID drives every
		// request and is returned by getContentId.
		newsId = getIntent().getExtras().getString(EXTRAS_ID);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.activity_relat_read_layout_swipe);
		swipeLayout.setColorSchemeResources(android.R.color.holo_green_light, 
                android.R.color.holo_blue_bright, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
		recyclerView = (RecyclerView) findViewById(R.id.activity_relat_read_layout_recyclerview);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		footView = new FootView(this, recyclerView);
		adapter = new AdapterRelatedReading(this, newsList);

		adapter.setFooterView(footView.getView());
		recyclerView.setAdapter(adapter);
		
		swipeLayout.setOnRefreshListener(this);
	}
	
	@Override
	protected void clearContent() {
		super.clearContent();
		if(recyclerView != null) {
			// Detaching the adapter first lets the RecyclerView drop its hold on it before the
			// fields are nulled.
			recyclerView.setAdapter(null);
		}
		adapter = null;
		footView = null;
		layoutManager = null;
		swipeLayout = null;
		if(newsList != null) {
			newsList.clear();
			newsList = null;
		}
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		final ProtocolGongLueContentRead[] request = new ProtocolGongLueContentRead[1];
		contentProtocol = request[0] = new ProtocolGongLueContentRead(this, newsId, 
				0, 10, new ProtocolBase.IProtocolListener() {
					
					@Override
					public void onSuccess(Object result) {
						if(!isFinishing()) {
							swipeLayout.setRefreshing(false);
							// A non-empty first page replaces the list. Ten or more items attach
							// the scroll listener, removed first so repeated refreshes never add
							// it twice; fewer items remove it so no more pages are fetched. An
							// empty page shows the no-data view.
							if(request[0].mGongLueContentRead.size() > 0) {
								if(request[0].mGongLueContentRead.size() >= 10) {
									recyclerView.removeOnScrollListener(scrollListener);
									recyclerView.addOnScrollListener(scrollListener);
								} else {
									recyclerView.removeOnScrollListener(scrollListener);
								}
								newsList.clear();
								newsList.addAll(request[0].mGongLueContentRead);
								adapter.notifyDataSetChanged();
								hideLoading();
							} else {
								showNoData(HtmlTextUtil.LOAD_NODATA);
							}
							
							// Clearing the marker lets the scroll listener start a load-more.
							contentProtocol = null;
						}
					}
					
					@Override
					public void onFailure(int error, String msg) {
						if(!isFinishing()) {
							showLoadFail();
						}
					}
				});
		contentProtocol.postRequest();
		
	}
	
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Only downward scrolls count. It triggers when the last visible position is within
			// two of the item count; for example, a count of 11 and last visible 9 gives 11 ≥ 11.
			if(dy > 0) {
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				if(lastVisibleItemPosition + 2 >= adapter.getItemCount()) {
					if(contentProtocol == null) {
						footView.show();
						loadMore();
					}
				}
			}
		}
	};
	
	private void loadMore() {
		final ProtocolGongLueContentRead[] request = new ProtocolGongLueContentRead[1];
		// The offset is the current list size. For example, after a 10-item first page this asks
		// for items 10–19.
		contentProtocol = request[0] = new ProtocolGongLueContentRead(this, newsId, 
				newsList.size(), 10, new ProtocolBase.IProtocolListener() {
					
					@Override
					public void onSuccess(Object result) {
						if (!isFinishing()) {
							footView.hide();
							if(request[0].mGongLueContentRead.size() > 0) {
								newsList.addAll(request[0].mGongLueContentRead);
								adapter.notifyDataSetChanged();
								
							} else {
								// An empty page only shows a toast. The listener stays, so the
								// next downward scroll near the end asks again.
								ToastUtils.showLongToast(RelatedReadingActivity.this, HtmlTextUtil.DATA_TEXT);
							}
							
							contentProtocol = null;
						}
						
					}
					
					@Override
					public void onFailure(int error, String msg) {
						if (!isFinishing()) {
							ToastUtils.showLongToast(RelatedReadingActivity.this, msg);
							// Cleared on failure so a later scroll can retry.
							contentProtocol = null;
						}
						
					}
				});
		contentProtocol.postRequest();
	}

	// 错误时重新加载
	@Override
	public void onLoadingFail() {
		// Shows the loading view again and repeats the first-page fetch.
		super.onLoadingFail();
		showLoading();
		loadData();
	}

	@Override
	public String getContentId() {
		return newsId;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads from offset 0 and replaces the list; the spinner is stopped in
		// the success callback.
		loadData();
	}
	
}
