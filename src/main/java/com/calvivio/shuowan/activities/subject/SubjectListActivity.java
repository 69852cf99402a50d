/*
 * Lists the subjects of one category, chosen by the "cid" intent extra and defaulting to
 * CATEGORY_ZHOU_WU, with pull-to-refresh and paging. checkPermissions reads the category and sets
 * a title for the two known values. loadData then fetches the first 10 from offset 0 and replaces
 * the list. A full first page attaches scrollListener, whose trigger calls loadMoreSubjects to
 * append the next 10 from the current list size. categoryProtocol holds the request in flight: it
 * gates the scroll trigger and lets a paging callback recognise that a refresh has replaced it.
 */
package com.calvivio.shuowan.activities.subject;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.SubjectAdapter;
import com.calvivio.shuowan.bean.SubjectBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetCategorySubjects;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;

public class SubjectListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Category ids passed to the request and read from the "cid" extra; MoreSubjectListActivity
	 * passes them when it opens this screen.
	 */
	public static final int CATEGORY_ZHOU_WU = 1; //周五
	public static final int CATEGORY_JING_XUAN = 2; //精选
	
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private SubjectAdapter adapter;
	
	private FootView footView;
	
	/**
	 * Set from the intent in checkPermissions; loadData, loadMoreSubjects and getContentId read
	 * it, so they need that call to have run first, or they see 0.
	 */
	private int categoryId;
	
	private ArrayList<SubjectBean> subjects = new ArrayList<SubjectBean>();

	private ProtocolGetCategorySubjects categoryProtocol;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_subject_list;
	}

	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_subject_list_swipe);
		recyclerView = (RecyclerView) findViewById(R.id.activity_subject_list_listview);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(this, getResources().getColor(R.color.gray), 10));
		adapter = new SubjectAdapter(this, subjects);
		footView = new FootView(this, recyclerView);
		adapter.setFooterView(footView.getView());
		recyclerView.setAdapter(adapter);
		
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public String setPagerName() {
		return "专题列表";
	}

	@Override
	protected void checkPermissions() {
		categoryId = getIntent().getIntExtra("cid", CATEGORY_ZHOU_WU);
		// Any other id leaves the title unset here but is still used for the requests.
		switch (categoryId) {
		case CATEGORY_ZHOU_WU:
			setTitle("乐在周五");
			break;
		case CATEGORY_JING_XUAN:
			setTitle("精选专题");
			break;
		default:
			break;
		}
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_subject_list_root;
	}

	@Override
	protected void loadData() {
		super.loadData();
		categoryProtocol = new ProtocolGetCategorySubjects(this, categoryId, 0, 10,
				new ProtocolBase.IProtocolListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object obj) {
						if(SubjectListActivity.this != null &&
								!SubjectListActivity.this.isFinishing()){
							refreshLayout.setRefreshing(false);
							KeyValuePair<String, List<SubjectBean>> pair = (KeyValuePair<String, List<SubjectBean>>) obj;
							List<SubjectBean> newSubjects = pair.second;
							// An empty first page shows the no-data view and leaves the current
							// list as it was.
							if(newSubjects.size() > 0) {
								// A page of 10 or more enables paging, and removing first avoids a
								// double registration on refresh; a shorter page switches paging
								// off.
								if(newSubjects.size() >= 10){
									recyclerView.removeOnScrollListener(scrollListener);
									recyclerView.addOnScrollListener(scrollListener);
								}else{
									recyclerView.removeOnScrollListener(scrollListener);
								}
								subjects.clear();
								subjects.addAll(newSubjects);
								adapter.notifyDataSetChanged();
								
								// Cleared only after a non-empty page, which re-opens the scroll
								// trigger.
								categoryProtocol = null;
								hideLoading();
							} else {
								showNoData(HtmlTextUtil.LOAD_NODATA);
							}
						}
					}

					@Override
					public void onFailure(int returnCode, String desc) {
						if(SubjectListActivity.this != null &&
								!SubjectListActivity.this.isFinishing()){
							categoryProtocol = null;
							refreshLayout.setRefreshing(false);
							showLoadFail();
						}
					}
				});
		categoryProtocol.postRequest();
	}

	@Override
	public void onLoadingFail() {
		// Retry from the failure view: the base handler runs first, then the loading view is shown
		// and the first page is fetched again.
		super.onLoadingFail();
		showLoading();
		loadData();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public String getContentId() {
		// The category id as text, for example "2" for CATEGORY_JING_XUAN.
		return String.valueOf(categoryId);
	}
	
	@Override
	protected void clearContent() {
		super.clearContent();
		if(refreshLayout != null){
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
			recyclerView.setOnScrollListener(null);
			recyclerView = null;
		}
		if(subjects != null){
			subjects.clear();
			subjects = null;
		}
		adapter = null;
		footView = null;
		categoryProtocol = null;
	}

	private void loadMoreSubjects() {
		final ProtocolGetCategorySubjects[] request = new ProtocolGetCategorySubjects[1];
		// The offset is the current list size; for example, 30 loaded subjects request from offset
		// 30 with a page size of 10.
		request[0] = new ProtocolGetCategorySubjects(this, categoryId, subjects.size(), 10,
				new ProtocolBase.IProtocolListener() {
					@Override
					public void onSuccess(Object obj) {
						if(SubjectListActivity.this != null &&
								!SubjectListActivity.this.isFinishing()){
							footView.invisible();
							// A refresh since this request began has replaced categoryProtocol, so
							// the page is dropped.
							if(categoryProtocol != request[0]){
								return;
							}
							List<SubjectBean> newSubjects = request[0].mBeans;
							// No header is set on this adapter, so insertion starts at the list
							// size; for example, 10 subjects give position 10.
							int positionStart = subjects.size();
							if(newSubjects.size() > 0){
								subjects.addAll(newSubjects);
								adapter.notifyItemRangeInserted(positionStart, newSubjects.size());
							}else{
								// An empty page ends paging: the footer is hidden, the listener is
								// removed and a short toast is shown.
								footView.hide();
								recyclerView.removeOnScrollListener(scrollListener);
								ToastUtils.showShortToast(SubjectListActivity.this,HtmlTextUtil.DATA_TEXT);
							}
							categoryProtocol = null;
						}
					}

					@Override
					public void onFailure(int returnCode, String desc) {
						if(SubjectListActivity.this != null &&
								!SubjectListActivity.this.isFinishing()){
							// A superseded failure is ignored; a current one clears the request
							// and shows the full failure view.
							if(categoryProtocol != request[0]){
								return;
							}
							categoryProtocol = null;
							showLoadFail();
						}
					}
				});
		// Assigned before posting, so both the callbacks' identity check and the scroll gate see
		// this request.
		categoryProtocol = request[0];
		categoryProtocol.postRequest();
	}
	
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener(){

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Loads only on a downward scroll, when the last visible position plus 2 reaches the
			// item count and categoryProtocol is null; for example, an item count of 11 triggers
			// at position 9.
			if((dy > 0) && (layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount()) &&
					categoryProtocol == null){
				footView.show();
				loadMoreSubjects();
			}
		}
    	
    };
}
