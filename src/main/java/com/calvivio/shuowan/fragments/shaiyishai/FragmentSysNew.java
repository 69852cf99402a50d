/*
 * Shows one wall's newest posts, of type mType, in a RecyclerView with pull-to-refresh and paging
 * at the bottom. initViews builds the adapter, header, footer, divider and listeners. loadData
 * then fetches the first 10 items, and once scrolling stops with the last row on screen, the
 * scroll listener calls getMoreData. Both kinds of request are stored in serialRequest, and each
 * paging reply checks that field so it can drop pages that are out of date. dataList is the one
 * list the adapter is refilled from. releaseViews nulls the views, the adapter and the request, so
 * loadData's callbacks and the paging success callback return early if they arrive afterward.
 */
package com.calvivio.shuowan.fragments.shaiyishai;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.shaiyishai.ShaiyishaiDetailsActivity;
import com.calvivio.shuowan.adapter.ShaiYiShaiAdapter;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.listener.ICallBack;
import com.calvivio.shuowan.network.HttpResultCallBack;
import com.calvivio.shuowan.protocol.ProtocolGetShaiYiShaiSerial;
import com.calvivio.shuowan.protocol.ProtocolImagePraise;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 晒一晒官方最新
 */
public class FragmentSysNew extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The wall to request. It is read when each request is built and is given to the adapter on
	 * every first-page load, so setWallId must run before loadData.
	 */
	public String mWallId;
	// 列表类型：最新(new)，FragmentSysHot 为热门(hot)
	String mType = ProtocolGetShaiYiShaiSerial.TYPE_NEW;

	ShaiYiShaiAdapter adapter;
	/**
	 * The list the adapter is filled from. A non-empty first page replaces it, paging appends to
	 * it, and releaseViews clears it and nulls it.
	 */
	ArrayList<ShaiYiShaiSerialBean> dataList = new ArrayList<ShaiYiShaiSerialBean>();
	ShaiyishaiDetailsActivity.BtnStatusListener pictureCallback;
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	LinearLayoutManager layoutManager;
	FootView emptyView;
	LinearLayout headerView;
	/**
	 * Holds the newest list request, whether first page or next page. getMoreData's reply compares
	 * itself against this field to tell whether a later request has replaced it.
	 */
	ProtocolGetShaiYiShaiSerial serialRequest;
	ProtocolImagePraise praiseRequest;

	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Only the idle state, after scrolling stops, can start paging.
			// findLastVisibleItemPosition is zero-based, so adding 1 and matching getItemCount
			// means the final row is on screen.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				// 滑到最后一项时加载更多
				if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
					// No further page is requested while isFooterAdded reports true.
					if (adapter.isFooterAdded())
						return;

					getMoreData();
				}
			}
		}
	};


	@Override
	public void loadData() {
		// First page: offset 0, 10 items of mType. It replaces whatever the list showed
		// before.
		serialRequest = new ProtocolGetShaiYiShaiSerial(activity, mWallId,
				mType, 0, 10, UserManager.getInst().getUserId(),
				new HttpResultCallBack<ArrayList<ShaiYiShaiSerialBean>>() {

					@Override
					public void onSuccess(
							ArrayList<ShaiYiShaiSerialBean> className) {
						// adapter is null after releaseViews, so a reply that arrives once the
						// view is gone is dropped.
						if (adapter == null) {
							return;
						}
						// A null or empty reply keeps the current dataList, which is then put back
						// into the cleared adapter, so the list goes on showing its previous
						// items.
						if (className != null && className.size() > 0) {
							dataList = className;
						}

						adapter.clear();
						adapter.setWallID(mWallId);
						adapter.addAll(dataList);
						adapter.onFailedToLoad();

						// Stops the refresh spinner, whether this load came from onRefresh or from
						// reset.
						refreshLayout.setRefreshing(false);
						showContentView();
					}

					@Override
					protected void onFailure(String foucsMsg) {
						if (adapter == null) {
							return;
						}
						// 如果有缓存 会继续走 onSucess
						refreshLayout.setRefreshing(false);
						showLoadFailView();
					}
				});
		serialRequest.postRequest();
	}

	public void getMoreData() {
		// The one-element array gives the anonymous callback a final handle on its own request, so
		// it can compare it with the serialRequest field later.
		final ProtocolGetShaiYiShaiSerial[] request = new ProtocolGetShaiYiShaiSerial[1];
		// The offset is the number of items already held, for example 10 after the first page and
		// 20 after one more full page.
		request[0] = serialRequest = new ProtocolGetShaiYiShaiSerial(activity, mWallId,
				mType, dataList.size(), 10,
				UserManager.getInst().getUserId(),
				new HttpResultCallBack<ArrayList<ShaiYiShaiSerialBean>>() {

					@Override
					public void onSuccess(
							ArrayList<ShaiYiShaiSerialBean> className) {
						// A refresh has replaced this request, so its page no longer fits.
						if (serialRequest != request[0]) {
							// releaseViews sets serialRequest to null, so a reply arriving after
							// release also returns here.
							return;
						}
						// Every non-empty reply is appended. Any reply shorter than 10 items
						// marks the end of the list.
						if (className != null && className.size() > 0) {
							dataList.addAll(className);
							adapter.clear();
							adapter.addAll(dataList);
						}
						if (className == null || className.size() <= 0
								|| className.size() < 10) {
							adapter.onNoMoreDataLoad();
						}
					}

					@Override
					protected void onFailure(String foucsMsg) {
						// A failed page leaves dataList, and with it the next offset, unchanged.
						ToastUtils.showShortToast(activity, foucsMsg);
					}
				});
		serialRequest.postRequest();
	}

	public void setWallId(String mWallId) {
		this.mWallId = mWallId;
	}

	@Override
	protected void initViews(View view) {
		addLoadingView(view, R.id.load_fragment_shaiyishai_new);

		headerView = (LinearLayout) LayoutInflaterUtils.inflateView(activity, R.layout.layout_versual_linearlayout);

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_shaiyishai_new_refresh);

		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		recyclerView = (RecyclerView)view.findViewById(R.id.fragment_shaiyishai_new_recyclerview);

		layoutManager=new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);


		emptyView = new FootView(activity);

		// The adapter reports a code. CALL_BACK_FULLIMAGE enables pull-to-refresh, and any other
		// code disables it.
		adapter = new ShaiYiShaiAdapter(activity, dataList, new ICallBack<Integer>() {
			@Override
			public void onCallBack(Integer args) {
				if (args == ShaiYiShaiAdapter.CALL_BACK_FULLIMAGE) {
					setRefreshAble(true);
				} else{
					setRefreshAble(false);
				}
			}
		});
		adapter.setHeaderView(headerView);
		adapter.setFooterView(emptyView.getView());

		recyclerView.addItemDecoration(new RecycleViewDivider(activity, Color.parseColor("#EBEBEB"), 7.5f));
		recyclerView.setAdapter(adapter);

		// scrollListener reads layoutManager and adapter, so it is attached only after both exist.
		recyclerView.setOnScrollListener(scrollListener);

		refreshLayout.setOnRefreshListener(this);
	}

	public void setIUpPicture(ShaiyishaiDetailsActivity.BtnStatusListener pictureCallback) {
		this.pictureCallback = pictureCallback;
	}

	@Override
	public void onResume() {
		mIsAllowedPreload = true;
		super.onResume();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_shaiyishai_new;
	}

	/**
	 * Shows the loading view and reloads page one. loadData's success or failure callback then
	 * replaces that view.
	 */
	protected void reset() {
		showLoading();
		loadData();
	}

	@Override
	protected void releaseViews() {
		// adapter and serialRequest, both nulled below, are the fields the request callbacks
		// check, so nulling them makes late replies return without touching released views.
		super.releaseViews();
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		if(headerView!=null){
			headerView.removeAllViews();
			headerView = null;
		}
		if(layoutManager!=null){
			layoutManager.removeAllViews();
			layoutManager = null;
		}
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}
		serialRequest = null;
		emptyView = null;
		adapter = null;
		praiseRequest = null;
		pictureCallback = null;
	}

	@Override
	public String setPagerName() {
		return "晒一晒-最新";
	}

	/**
	 * Reloads the first page. Because loadData replaces serialRequest, any paging reply still in
	 * flight is dropped when it arrives.
	 */
	@Override
	public void onRefresh() {
		loadData();
	}

	public void setRefreshable(boolean enable) {
		if (refreshLayout != null) {
			refreshLayout.setEnabled(enable);
		}
	}

	/**
	 * Has the same effect as setRefreshable. The adapter callback in initViews calls this one.
	 */
	public void setRefreshAble(boolean isFull) {
		if (refreshLayout != null) {
			refreshLayout.setEnabled(isFull);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reported only when setIUpPicture has supplied a callback. This page always
		// reports 10 to the listener.
		if (pictureCallback != null) {
			pictureCallback.onBtnStatusChanged(10);
		}
	}

	/**
	 * status is the praise state supplied by the caller. It picks the toast and whether
	 * updataPriser gets 1 or 0. A user who is not logged in is sent to the login screen and no
	 * request is sent.
	 */
	final void praise(final String id, final int position, final int status) {
		if (UserManager.getInst().isLogined()) {
			praiseRequest = new ProtocolImagePraise(activity, id,
					UserManager.getInst().getUserId(),
					ProtocolImagePraise.TYPE_PRAISE,
					new HttpResultCallBack<String>() {
						@Override
						public void onSuccess(String data) {
							if (status == ProtocolImagePraise.TYPE_PRAISE) {
								ToastUtils.showShortToast(activity, "点赞成功");
								adapter.updataPriser(position, 1);
							} else {
								ToastUtils.showShortToast(activity, "取消点赞成功");
								adapter.updataPriser(position, 0);
							}
						}

						@Override
						protected void onFailure(String mFail) {
							// When the failure message is UserManager.FATAL_ERROR, the login
							// screen opens instead of a toast.
							if (UserManager.FATAL_ERROR == mFail) {
								ActivityUtils.startLoginActivity(getActivity(), "", "", false);
								return;
							}
							ToastUtils.showShortToast(activity, mFail);
						}
					});
			praiseRequest.postRequest();
		} else {
			ActivityUtils.startLoginActivity(activity, "", "", false);
		}
	}

}
