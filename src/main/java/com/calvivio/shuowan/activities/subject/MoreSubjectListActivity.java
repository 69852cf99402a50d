/*
 * Shows a paged list of subjects below a header with two shortcuts, each opening
 * SubjectListActivity for a fixed category. loadData fetches the first page of 10 from offset 0
 * and replaces the list, and pull-to-refresh calls it again. When that page is full,
 * scrollListener is attached and calls loadMore near the end of the list, which asks for the next
 * 10 from the current list size and appends them. The shared field subjectProtocol marks a request
 * in flight: the scroll listener starts nothing while it is set, and a load-more result is applied
 * only if its request is still the current one.
 */
package com.calvivio.shuowan.activities.subject;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.SubjectAdapter;
import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetAllSubject;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;

public class MoreSubjectListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener{

	private SwipeRefreshLayout refreshLayout;
	
	private RecyclerView recyclerView;
	private SubjectAdapter adapter;
	private LinearLayoutManager layoutManager;
	
	private FootView footView;

	/**
	 * Backing list shared with the adapter; loadData replaces its contents, loadMore appends to
	 * it, and its size is the offset for the next page.
	 */
	private ArrayList<SubjectBean> subjects = new ArrayList<SubjectBean>();

	/**
	 * Request in flight, or null when idle; set by loadData and loadMore and cleared when they
	 * finish, so it gates scrollListener and lets loadMore spot a stale result.
	 */
	private ProtocolGetAllSubject subjectProtocol;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_subject;
	}

	@Override
	protected void initViews() {
		// 获得列表对象
		recyclerView = (RecyclerView) findViewById(R.id.fragment_subject_listview);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(this, getResources().getColor(R.color.gray), 10));
		
		adapter = new SubjectAdapter(this, subjects);
		// Inflated with recyclerView as the parent but not attached (false), so the header takes
		// its layout params from the list without being added to it directly.
		View headView = LayoutInflater.from(this).inflate(R.layout.fragment_subject_list_head, recyclerView, false);
		adapter.setHeaderView(headView);
		footView = new FootView(this, recyclerView);
		adapter.setFooterView(footView.getView());
		
		// 获得布局对象
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fragment_subject_swipe_container);
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
		
		recyclerView.setAdapter(adapter);
		
		//HEAD 中的控件
		LinearLayout happyFridayLayout = (LinearLayout) headView.findViewById(R.id.happy_friday);
		LinearLayout selectionLayout = (LinearLayout) headView.findViewById(R.id.selection_subject);
		
		happyFridayLayout.setVisibility(View.VISIBLE);
		happyFridayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startSubjectListActivity(MoreSubjectListActivity.this, SubjectListActivity.CATEGORY_ZHOU_WU);
			}
		});
		
		selectionLayout.setVisibility(View.VISIBLE);
		selectionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startSubjectListActivity(MoreSubjectListActivity.this, SubjectListActivity.CATEGORY_JING_XUAN);
			}
		});
	}

	@Override
	public String setPagerName() {
		return "专题列表";
	}

	@Override
	protected void checkPermissions() {
		setTitle("专题列表");
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.fragment_subject_root;
	}

	@Override
	public void loadData() {
		super.loadData();
		// Replacing subjectProtocol here means a loadMore still pending finds that it no longer
		// matches, and drops its result.
		subjectProtocol = new ProtocolGetAllSubject(this, 0,
				10, new ProtocolBase.IProtocolListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object obj) {
						if (MoreSubjectListActivity.this != null
								&& !MoreSubjectListActivity.this.isFinishing()) {
							refreshLayout.setRefreshing(false);
							KeyValuePair<String, ArrayList<SubjectBean>> pair = (KeyValuePair<String, ArrayList<SubjectBean>>) obj;
							ArrayList<SubjectBean> datas = pair.second;
							if (datas.size() > 0) {
								// A first page of 10 or more counts as full, so paging is enabled;
								// removing before adding keeps a repeated refresh from registering
								// the listener twice. A shorter page means there is nothing more,
								// so paging is switched off.
								if (datas.size() >= 10) {
									recyclerView.removeOnScrollListener(scrollListener);
									recyclerView.addOnScrollListener(scrollListener);
								} else {
									recyclerView.removeOnScrollListener(scrollListener);
								}
								// The page replaces the list rather than appending to it, so a
								// refresh starts again from offset 0.
								subjects.clear();
								subjects.addAll(datas);
								adapter.notifyDataSetChanged();

								subjectProtocol = null;
								hideLoading();
							} else {
								// Empty result: the no-data view is shown and the list keeps its
								// previous contents.
								showNoData(HtmlTextUtil.LOAD_NODATA);
							}
						}
					}

					@Override
					public void onFailure(int returnCode, String desc) {
						if (MoreSubjectListActivity.this != null
								&& !MoreSubjectListActivity.this.isFinishing()) {
							showLoadFail();
							refreshLayout.setRefreshing(false);
							subjectProtocol = null;
						}
					}
				});
		subjectProtocol.postRequest();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public String getContentId() {
		return "";
	}
	
	@Override
	protected void clearContent() {
		super.clearContent();
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
			recyclerView.setOnScrollListener(null);
			recyclerView = null;
		}
		if (subjects != null) {
			subjects.clear();
			subjects = null;
		}
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}
		subjectProtocol = null;
		footView = null;
		adapter = null;
	}

	private void loadMore() {
		// The one-element array lets the listener, which is created inside the constructor call,
		// compare against the request object it belongs to once that object is assigned.
		final ProtocolGetAllSubject[] moreProtocol = new ProtocolGetAllSubject[1];
		moreProtocol[0] = subjectProtocol = new ProtocolGetAllSubject(this,
				subjects.size(), 10, new ProtocolBase.IProtocolListener() {
					@Override
					public void onSuccess(Object obj) {
						if (MoreSubjectListActivity.this != null
								&& !MoreSubjectListActivity.this.isFinishing()) {
							footView.hide();
							// A refresh started in the meantime has replaced subjectProtocol, so
							// this page belongs to an old list and is dropped; the footer is
							// hidden first either way.
							if (subjectProtocol != moreProtocol[0]) {
								return;
							}
							List<SubjectBean> datas = moreProtocol[0].mSubjectBeans;
							// Insertion starts one past the list size, allowing for the header row
							// set in initViews; for example, with 10 subjects the new rows begin
							// at adapter position 11.
							int positionStart = subjects.size() + 1;
							if(datas.size() > 0){
								subjects.addAll(datas);
								adapter.notifyItemRangeInserted(positionStart, datas.size());
							}else{
								// An empty page ends paging: the listener is removed and a toast
								// is shown.
								footView.hide();
								recyclerView.removeOnScrollListener(scrollListener);
								ToastUtils.showLongToast(MoreSubjectListActivity.this, HtmlTextUtil.DATA_TEXT);
							}
							subjectProtocol = null;
						}
					}

					@Override
					public void onFailure(int returnCode, String desc) {
						if (MoreSubjectListActivity.this != null
								&& !MoreSubjectListActivity.this.isFinishing()) {
							footView.hide();
							subjectProtocol = null;
						}
					}
				});
		subjectProtocol.postRequest();
	}
	
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener(){

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Fires only on a downward scroll, when the last visible position is within two of the
			// item count, and with no request in flight; for example, with an item count of 12,
			// reaching position 10 gives 10 + 2 >= 12 and starts a load.
			if((dy > 0) && (layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount()) && subjectProtocol == null){
				footView.show();
				loadMore();
			}
		}
    	
    };
}
