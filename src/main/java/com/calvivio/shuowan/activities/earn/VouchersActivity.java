/*
 * Shows the current user's vouchers in a list with pull-to-refresh and paging triggered by
 * scrolling. loadData fetches ten items from offset zero and replaces the list. When a full page
 * arrives, it attaches scrollListener, which calls loadMore near the end of the list to append the
 * next ten, starting at the current list size. vouchersProtocol holds the pending request and is
 * reset to null once a callback handles the response, and the scroll listener starts loadMore only
 * while it is null.
 */
package com.calvivio.shuowan.activities.earn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.VouchersAdapter;
import com.calvivio.shuowan.bean.VouchersBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolVouchers;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 抵用券页面
 */
public class VouchersActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener{
	private VouchersAdapter vouchersAdapter;
	private RecyclerView recyclerView;
	private FootView footView;
	private LinearLayoutManager layoutManager;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Handed to the adapter at construction and changed only in place, with a notify call after
	 * each change so the list redraws.
	 */
	private ArrayList<VouchersBean>vouchers=new ArrayList<VouchersBean>();
	/**
	 * Pending request, or null when idle; callbacks read the returned page from its mData.
	 */
	private ProtocolVouchers vouchersProtocol;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_vouchers;
	}
	
	@Override
	protected void initViews() {
		recyclerView=(RecyclerView) findViewById(R.id.activity_vouchers_recyclerview);
		layoutManager=new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		refreshLayout=(SwipeRefreshLayout) findViewById(R.id.activity_vouchers_swiperefreshlayout);
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,android.R.color.holo_red_light);
		vouchersAdapter=new VouchersAdapter(this, vouchers);
		footView=new FootView(this, recyclerView);
	    vouchersAdapter.setFooterView(footView.getView());
	    recyclerView.setAdapter(vouchersAdapter);
	    refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void checkPermissions() {
		setTitle("抵用券");
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		if(null!=recyclerView){
			recyclerView.setAdapter(null);
			recyclerView=null;
		}
		
		if(null!=vouchersAdapter){
			vouchersAdapter=null;
		}
		
		if(null!=refreshLayout){
			refreshLayout.setOnRefreshListener(null);
			refreshLayout=null;
		}
		
		if(null!=vouchers){
			vouchers.clear();
			vouchers=null;
		}
		
		footView=null;
		layoutManager=null;
		vouchersProtocol=null;
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_vouchers_Loading;
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		// First page: offset 0, page size 10. This also runs on pull-to-refresh and on retry after
		// a failed load.
		vouchersProtocol=new ProtocolVouchers(this, UserManager.getInst().getUserId(), 0, 10, new ProtocolBase.IProtocolListener() {
			
			@Override
			public void onSuccess(Object data) {
				if(VouchersActivity.this==null || VouchersActivity.this.isFinishing()){
					return;
				}
				refreshLayout.setRefreshing(false);
				if(vouchersProtocol.mData.size()>0){
					vouchers.clear();
					vouchers.addAll(vouchersProtocol.mData);
					vouchersAdapter.notifyDataSetChanged();
					hideLoading();
				}else {
					showNoData(HtmlTextUtil.LOAD_NODATA);
				}
				
				// A full page of 10 means more may exist. The listener is removed before being
				// added so repeated refreshes never register it twice, while fewer than 10 marks
				// the last page.
				if(vouchersProtocol.mData.size()>=10){
					recyclerView.removeOnScrollListener(scrollListener);
					recyclerView.addOnScrollListener(scrollListener);
				}else {
					recyclerView.removeOnScrollListener(scrollListener);
				}
				vouchersProtocol=null;
			}
			
			@Override
			public void onFailure(int errCode, String errMessage) {
				if(VouchersActivity.this==null || VouchersActivity.this.isFinishing()){
					return;
				} 
				 refreshLayout.setRefreshing(false);
				 showLoadFail();
				 vouchersProtocol=null;
			}
		});
		vouchersProtocol.postRequest();
	}
	
	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		showLoading();
		loadData();
	}
	
    
	/**
	 * 滚动事件监听
	 */
	private RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}
		
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Only downward scrolls count. Example: with 11 adapter items and last visible
			// position 9, 9 + 2 >= 11 triggers loadMore, unless a request is already pending.
			if(dy>0){
				int lastPosition=layoutManager.findLastVisibleItemPosition();
				if((lastPosition+2)>=vouchersAdapter.getItemCount()){
					if(vouchersProtocol==null){
					  footView.show();
					  loadMore();
					}
				}
			}
		}
	};
	
	/**
	 * 加载更多
	 */
	private void loadMore(){
		// The one-slot array lets the anonymous listener hold this request, so its callbacks can
		// tell whether a refresh has since replaced vouchersProtocol. The offset is the current
		// list size, e.g. 20 after two pages.
		final ProtocolVouchers[] request=new ProtocolVouchers[1];
		request[0]=vouchersProtocol=new ProtocolVouchers(this, UserManager.getInst().getUserId(), vouchers.size(), 10,new ProtocolBase.IProtocolListener() {
			
			@Override
			public void onSuccess(Object data) {
				if(VouchersActivity.this==null || VouchersActivity.this.isFinishing()){
					return;
				}
				// The footer is hidden even for a stale response; the check below then drops the
				// page and leaves the newer request's field untouched.
				footView.hide();
				if(request[0]!=vouchersProtocol){
					return;
				}
				int start=vouchers.size();
				if(vouchersProtocol.mData.size()>0){
				  vouchers.addAll(vouchersProtocol.mData);
				  vouchersAdapter.notifyItemRangeInserted(start, vouchersProtocol.mData.size());
				}
				// A short page ends paging: the scroll listener is removed and a long toast with
				// HtmlTextUtil.DATA_TEXT is shown.
				if(vouchersProtocol.mData.size()<10){
					recyclerView.removeOnScrollListener(scrollListener);
					ToastUtils.showLongToast(VouchersActivity.this, HtmlTextUtil.DATA_TEXT);
				}
				vouchersProtocol=null;
			}
			
			@Override
			public void onFailure(int errCode, String errMessage) {
				if(VouchersActivity.this==null || VouchersActivity.this.isFinishing()){
					return;
				}
				footView.hide();
				if(request[0]!=vouchersProtocol){
					return;
				}
				ToastUtils.showLongToast(VouchersActivity.this, errMessage);
				// Clearing the field lets the next downward scroll near the end retry the same
				// offset.
				vouchersProtocol=null;
			}
		});
		vouchersProtocol.postRequest();
	}
	
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public String setPagerName() {
		return "抵用券";
	}

	@Override
	public String getContentId() {
		return "";
	}
}
