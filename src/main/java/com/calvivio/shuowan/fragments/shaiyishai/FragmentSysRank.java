/*
 * Shows a wall's ranking in a RecyclerView. The first request asks for 11 items: the eleventh goes
 * into a separate header view and the other ten into the list. When the list is scrolled to its
 * end, later pages of 10 are appended. loadedList holds every item fetched for the list, and both
 * the image viewer and praise updates index into it. rankRequest marks the newest request, so
 * paging replies that are out of date are dropped. One adapter callback type opens the picture
 * detail screen over a copy of loadedList, and another sends a praise request that updates the
 * item in place.
 */
package com.calvivio.shuowan.fragments.shaiyishai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.shaiyishai.ShaiyishaiDetailsActivity;
import com.calvivio.shuowan.activities.shaiyishai.ShaiYiShaiPictureDetailActivity;
import com.calvivio.shuowan.adapter.ShaiYiShaiAdapter;
import com.calvivio.shuowan.adapter.ShaiYiShaiRankAdapter;
import com.calvivio.shuowan.bean.FloorImageBean;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.HttpResultCallBack;
import com.calvivio.shuowan.protocol.ProtocolGetShaiYiShaiSerial;
import com.calvivio.shuowan.protocol.ProtocolImagePraise;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.ShaiYiShaiRankHeader;

import java.util.ArrayList;

/**
 * 晒一晒官方排行
 */
public class FragmentSysRank extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Static, so calling setWallId on any instance changes the wall that every instance requests
	 * and hands to its adapter.
	 */
	public static String mWallId;

	ShaiYiShaiRankAdapter adapter;
	/**
	 * The adapter is built with this list, and each non-empty first page replaces it.
	 */
	ArrayList<ShaiYiShaiSerialBean> dataList = new ArrayList<ShaiYiShaiSerialBean>();
	/**
	 * Everything fetched for the list. Its size is the next page's offset, and after a non-empty
	 * first page it is the same object as dataList.
	 */
	ArrayList<ShaiYiShaiSerialBean> loadedList = new ArrayList<ShaiYiShaiSerialBean>();
	private ShaiyishaiDetailsActivity.BtnStatusListener pictureCallback;

	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	LinearLayoutManager layoutManager;
	/**
	 * Shared by the adapter rows and rankHeader, so taps on the header are handled the same way as
	 * taps on list rows.
	 */
	ShaiYiShaiRankAdapter.RankItemAdapterCallback adapterCallback;

	ProtocolGetShaiYiShaiSerial rankRequest;
	ProtocolImagePraise praiseRequest;
	FootView emptyView;
	ShaiYiShaiRankHeader rankHeader;

	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			int state = newState;
			// Only the idle state, after scrolling stops, can start paging.
			// findLastVisibleItemPosition is zero-based, so adding 1 and matching getItemCount
			// means the last row is showing.
			if (state == RecyclerView.SCROLL_STATE_IDLE) {
				// 滑到最后一项时加载更多
				if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
					// Paging is skipped while isFooterAdded reports true.
					if (adapter.isFooterAdded())
						return;

					getMoreData();
				}
			}
		}
	};


	@Override
	public void loadData() {
		// Asks for 11 items at offset 0: ten for the list and one for the header.
		rankRequest = new ProtocolGetShaiYiShaiSerial(activity, mWallId, "rank",
				0, 11, UserManager.getInst().getUserId(),
				new HttpResultCallBack<ArrayList<ShaiYiShaiSerialBean>>() {

					@Override
					public void onSuccess(
							ArrayList<ShaiYiShaiSerialBean> className) {
						// Either field being null means releaseViews has run, so the reply is
						// dropped.
						if (adapter == null || refreshLayout == null) {
							return;
						}
						// A null or empty reply calls showLoadFailView and leaves both lists as
						// they were.
						if (className == null || className.size() <= 0) {
							showLoadFailView();
						} else if (className.size() > 10) {
							// With 11 items, index 10 fills the header. For example, a reply of
							// items 0 to 10 leaves items 0 to 9 listed and loadedList at size 10,
							// so the next page starts at offset 10.
							rankHeader.bind(className.get(10), adapterCallback);
							dataList = className;
							// loadedList now points to the same list as dataList, so the remove
							// below shrinks both.
							loadedList = dataList;
							dataList.remove(10);

							adapter.clear();
							adapter.setWallID(mWallId);
							adapter.addAll(dataList);
							adapter.onFailedToLoad();
						} else {
							// With ten or fewer items, all are listed and the header keeps
							// whatever it was last bound to.
							dataList = className;
							loadedList = dataList;

							adapter.clear();
							adapter.setWallID(mWallId);
							adapter.addAll(dataList);
						}
						refreshLayout.setRefreshing(false);
						showContentView();
					}

					@Override
					protected void onFailure(String foucsMsg) {
						if (refreshLayout == null) {
							return;
						}
						refreshLayout.setRefreshing(false);
						showLoadFailView();
					}
				});
		rankRequest.postRequest();
	}

	public void getMoreData() {
		// The one-element array lets the callback compare its own request with rankRequest.
		final ProtocolGetShaiYiShaiSerial[] request = new ProtocolGetShaiYiShaiSerial[1];
		// The offset is loadedList.size(), for example 10 after the first load and 20 after one
		// more full page.
		request[0] = rankRequest = new ProtocolGetShaiYiShaiSerial(activity, mWallId, "rank",
				loadedList.size(), 10,
				UserManager.getInst().getUserId(),
				new HttpResultCallBack<ArrayList<ShaiYiShaiSerialBean>>() {

					@Override
					public void onSuccess(
							ArrayList<ShaiYiShaiSerialBean> className) {
						// A refresh has replaced this request, so its page no longer fits.
						if (rankRequest != request[0]) {
							// releaseViews nulls rankRequest, so replies arriving after release
							// also return here.
							return;
						}
						// Every non-empty reply is added to loadedList and shown. A reply shorter
						// than 10 ends paging.
						if (className != null && className.size() > 0) {
							// After a non-empty first page loadedList is dataList, so this also
							// grows dataList.
							loadedList.addAll(className);
							adapter.clear();
							adapter.addAll(loadedList);
						}
						if (className == null || className.size() < 10) {
							adapter.onNoMoreDataLoad();
						}
					}

					@Override
					protected void onFailure(String foucsMsg) {
						ToastUtils.showShortToast(activity, foucsMsg);
					}
				});
		rankRequest.postRequest();
	}

	public void setWallId(String mWallId) {
		FragmentSysRank.mWallId = mWallId;
	}

	@Override
	protected void initViews(View view) {
		addLoadingView(view, R.id.load_fragment_shaiyishai_ranked);

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_shaiyishai_ranked_refresh);

		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		recyclerView = (RecyclerView)view.findViewById(R.id.fragment_shaiyishai_ranked_recyclerview);

		// The header row that loadData fills with the eleventh ranked item.
		rankHeader = (ShaiYiShaiRankHeader)LayoutInflaterUtils.inflateView(activity,R.layout.item_rank_sys_first);
		emptyView = new FootView(activity);
		// Handles taps from list rows and from the header. VERSUAL_TYPE_0_COMMENT opens the
		// picture detail screen, VERSUAL_TYPE_1_PRISE sends praise, and any other type does
		// nothing.
		adapterCallback = new ShaiYiShaiRankAdapter.RankItemAdapterCallback() {
			@Override
			public void Callback(FloorImageBean floorBean,int position) {
				// A copy of every item fetched so far goes to the image viewer.
				ArrayList<ShaiYiShaiSerialBean> hostData = new ArrayList<ShaiYiShaiSerialBean>();
				hostData.clear();
				hostData.addAll(loadedList);
				if (floorBean.getType() == ShaiYiShaiAdapter.VERSUAL_TYPE_0_COMMENT) {
					// 打开图片详情，从点击的图片开始；position 是 loadedList 中的下标
					Intent intentImageDetails = new Intent(activity, ShaiYiShaiPictureDetailActivity.class);
					intentImageDetails.putParcelableArrayListExtra(ShaiYiShaiPictureDetailActivity.EXTRA_PIC, hostData);
					intentImageDetails.putExtra(ShaiYiShaiPictureDetailActivity.EXTRA_INDEX, position);
					startActivity(intentImageDetails);
				} else if (floorBean.getType() == ShaiYiShaiAdapter.VERSUAL_TYPE_1_PRISE) {
					// The bean's getIsPraise value is passed as status, which decides whether
					// praise reports a like or an unlike.
					praise(floorBean.getImageId(), position, floorBean.getIsPraise());
				}
			}
		};
		layoutManager=new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);

		// The adapter starts with dataList. loadData later hands it each new list through clear
		// and addAll.
		adapter = new ShaiYiShaiRankAdapter(activity, dataList, adapterCallback);
		adapter.setHeaderView(rankHeader);
		adapter.setFooterView(emptyView.getView());

		recyclerView.setAdapter(adapter);

		recyclerView.addItemDecoration(new com.calvivio.shuowan.view.RecycleViewDivider(activity, Color.parseColor("#EBEBEB"), 7.5f));
		// Attached last, once layoutManager and adapter exist, because the listener reads both.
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
		return R.layout.fragment_shaiyishai_rank;
	}

	/**
	 * Shows the loading view and reloads the first page. loadData's callbacks then replace that
	 * view.
	 */
	protected void reset() {
		showLoading();
		loadData();
	}

	@Override
	protected void releaseViews() {
		// adapter and refreshLayout, nulled below, are what loadData's callbacks check, and
		// rankRequest is what paging replies compare against.
		super.releaseViews();
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		if(rankHeader != null){
			rankHeader.removeAllViews();
			rankHeader = null;
		}
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}
		rankRequest = null;
		emptyView = null;
		adapter = null;
		praiseRequest = null;
		pictureCallback = null;
	}

	@Override
	public String setPagerName() {
		return "晒一晒-排行榜";
	}

	@Override
	public void onRefresh() {
		// Reloads the first page and replaces rankRequest, so a paging reply still in flight is
		// dropped when it arrives.
		loadData();
	}

	public void setRefreshAble(boolean isFull) {
		// Does nothing once releaseViews has nulled refreshLayout.
		if (refreshLayout != null) {
			refreshLayout.setEnabled(isFull);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reported only when setIUpPicture has supplied a callback. This page always
		// reports 11.
		if (pictureCallback != null) {
			pictureCallback.onBtnStatusChanged(11);
		}
	}

	final void praise(final String id, final int position, final int status) {
		// status is the praise state passed from the tapped bean. Users who are not logged in are
		// sent to the login screen and no request is sent.
		if (UserManager.getInst().isLogined()) {
			praiseRequest = new ProtocolImagePraise(activity, id,
					UserManager.getInst().getUserId(),
					ProtocolImagePraise.TYPE_PRAISE,
					new HttpResultCallBack<String>() {
						@Override
						public void onSuccess(String data) {
							// Positions up to 10 update the loadedList entry directly, for example
							// a like count of 5 becomes 6. Higher positions go through the adapter.
							if (position <= 10) {
								// A like sets isZan and adds one to praise, and an unlike clears
								// isZan and subtracts one. Either way the whole list is then
								// redrawn.
								if (status == ProtocolImagePraise.TYPE_PRAISE) {
									ToastUtils.showShortToast(activity, "点赞成功");
									loadedList.get(position).isZan = true;
									loadedList.get(position).praise++;
									adapter.notifyDataSetChanged();
								} else {
									ToastUtils.showShortToast(activity, "取消点赞成功");
									loadedList.get(position).isZan = false;
									loadedList.get(position).praise--;
									adapter.notifyDataSetChanged();
								}
							} else {
								// Above position 10 the adapter applies the change, given 1 for a
								// like and 0 for an unlike.
								if (status == ProtocolImagePraise.TYPE_PRAISE) {
									ToastUtils.showShortToast(activity, "点赞成功");
									adapter.updataPriser(position, 1);
								} else {
									ToastUtils.showShortToast(activity, "取消点赞成功");
									adapter.updataPriser(position, 0);
								}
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
