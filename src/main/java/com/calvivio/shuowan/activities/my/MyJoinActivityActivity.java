/*
 * Lists the activities the user has joined in a RecyclerView, loaded in pages of 10, and lets the
 * user claim prizes from them. loadData fetches the first page from offset 0. If that page is
 * full, it attaches scrollListener, which calls loadMore when the user scrolls down near the end;
 * loadMore asks for the next 10 rows from offset activityList.size(). myActivityProtocol is
 * non-null while a page request is pending, and the scroll listener starts a request only when it
 * is null. A confirmed prize claim arrives through onClickConfirmListener, and an address
 * delivered through onNewIntent is handed to the adapter for the row held in selectedPosition.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterMyJoinActivity;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.bean.MyJoinActivityBean;
import com.calvivio.shuowan.dialog.AlertAcceptPrize;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAcceptPrize;
import com.calvivio.shuowan.protocol.ProtocolMyActivity;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 我参与的活动
 */
public class MyJoinActivityActivity extends BaseLoadingActivity implements AlertAcceptPrize.OnClickConfirmListener,
		AdapterMyJoinActivity.OnClickItemPositionListener {

	/**
	 * Intent extra keys read in onNewIntent: ADDRESS holds a serialized Address and ID holds a
	 * string id.
	 */
	public final static String ID = "id", ADDRESS = "address";

	private RecyclerView recyclerView;
	private FootView footView;
	private AdapterMyJoinActivity adapter;
	private LinearLayoutManager layoutManager;
	private ProtocolMyActivity myActivityProtocol;// 我参与的活动接口
	private ProtocolAcceptPrize acceptPrizeProtocol;// 领取奖励接口
	private ArrayList<MyJoinActivityBean> activityList = new ArrayList<>();
	/**
	 * Row index last reported by the adapter through onClickItemPositionListener. It is -1 until a
	 * row is clicked and is passed unchanged to adapter.addressInfo.
	 */
	private int selectedPosition = -1;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_my_joined_activity;
	}

	@Override
	protected void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.activity_my_joined_activity_recyclerview);

		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		// Footer under the list: shown while an extra page loads, made invisible when a page
		// arrives, and hidden when an empty page ends paging.
		footView = new FootView(this, recyclerView);

		// The adapter receives activityList itself, and this class mutates that same list before
		// calling the adapter's notify methods.
		adapter = new AdapterMyJoinActivity(this, activityList, this, this);
		adapter.setFooterView(footView.getView());
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void clearContent() {
		super.clearContent();

		// clearContent can run when initViews never did, so each reference is checked before it is
		// released.
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
			recyclerView = null;
		}

		adapter = null;
		layoutManager = null;
		footView = null;

		if (activityList != null) {
			activityList.clear();
			activityList = null;
		}
	}

	@Override
	protected void checkPermissions() {
		setTitle("我参与的活动");
	}

	@Override
	protected void loadData() {
		super.loadData();

		// First page: offset 0, page size 10.
		myActivityProtocol = new ProtocolMyActivity(this, 0, 10, new ProtocolBase.IProtocolListener() {
			@Override
			public void onFailure(int status, String msg) {
				if (!isFinishing()) {
					showLoadFail();
				}
			}

			@Override
			public void onSuccess(Object object) {
				if (!isFinishing()) {
					activityList.clear();
					if (myActivityProtocol.mMyActivityData.size() > 0) {
						// A full page (10 or more rows) may mean more rows exist, so paging is
						// enabled. A short page, such as 7 rows, means the list is complete and
						// the listener is removed.
						if (myActivityProtocol.mMyActivityData.size() >= 10) {
							recyclerView.addOnScrollListener(scrollListener);
						} else {
							recyclerView.removeOnScrollListener(scrollListener);
						}

						activityList.addAll(myActivityProtocol.mMyActivityData);
						adapter.notifyDataSetChanged();
						hideLoading();
					} else {
						showNoData(HtmlTextUtil.LOAD_NODATA);
					}

					// Clearing the reference marks no request as pending, which lets the scroll
					// listener start loadMore.
					myActivityProtocol = null;
				}
			}
		});
		myActivityProtocol.postRequest();
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_my_joined_activity_loading;
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		// Retry after a failure by showing the loading view again and reissuing the first-page
		// request.
		showLoading();
		loadData();
	}

	@Override
	public String setPagerName() {
		return "我的活动";
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * 提交信息
	 *
	 * @param name
	 * @param phone
	 * @param address
	 * @param operatId
	 */
	@Override
	public void onClickConfirmListener(String name, String phone, String address, String operatId, final int position) {
		acceptPrize(name, phone, address, operatId, position);
	}

	@Override
	public void onClickItemPositionListener(int position) {
		selectedPosition = position;
	}

	/************ 领取礼包 ************/
	private void acceptPrize(String name, String phone, String address, String operatId, final int position) {
		acceptPrizeProtocol = new ProtocolAcceptPrize(this, name, phone, address, operatId, new ProtocolBase.IProtocolListener() {
			@Override
			public void onFailure(int status, String msg) {
				if (!isFinishing()) {
					ToastUtils.showLongToast(MyJoinActivityActivity.this, msg);
				}
			}

			@Override
			public void onSuccess(Object object) {
				if (!isFinishing()) {
					KeyValuePair keyValuePair = (KeyValuePair) object;
					// Only status 200 closes the dialog, marks the row with status 2 and redraws
					// that one row. The server's message is toasted in every case.
					if ((Integer) keyValuePair.first == 200) {
						adapter.dismissDialog();
						activityList.get(position).status = 2;
						adapter.notifyItemChanged(position);
					}
					ToastUtils.showLongToast(MyJoinActivityActivity.this, (String) keyValuePair.second);
				}
			}
		});
		acceptPrizeProtocol.postRequest();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Address address = (Address) intent.getSerializableExtra(ADDRESS);
		// The address and id are applied to the row the user last clicked.
		String id = intent.getExtras().getString(ID);
		adapter.addressInfo(address, id, selectedPosition);
	}

	/************* 加载更多监听 ************/
	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Only downward scrolls (dy > 0) can trigger paging.
			if (dy <= 0) {
				return;
			}

			int lastItemPosition = layoutManager.findLastVisibleItemPosition();
			// Triggers when the last visible position is within two of the item count. For
			// example, with getItemCount() of 11, it triggers once position 9 is visible (9 + 2 >=
			// 11).
			if ((lastItemPosition + 2) >= adapter.getItemCount()) {
				if (myActivityProtocol == null) {
					footView.show();
					loadMore();
				}
			}
		}
	};

	private void loadMore() {
		// The offset equals the rows already loaded. For example, with 20 rows present, it
		// requests rows from 20 onward, 10 at a time.
		myActivityProtocol = new ProtocolMyActivity(this, activityList.size(), 10, new ProtocolBase.IProtocolListener() {
			@Override
			public void onFailure(int status, String msg) {
				if (!isFinishing()) {
					// Clearing the reference on failure lets a later scroll retry the same offset.
					myActivityProtocol = null;
					ToastUtils.showLongToast(MyJoinActivityActivity.this, msg);
				}
			}

			@Override
			public void onSuccess(Object object) {
				if (!isFinishing()) {
					footView.invisible();
					// Captured before addAll, so notifyItemRangeInserted covers exactly the new
					// rows. For example, inserting 10 rows after 20 gives range 20 to 29.
					int startIndex = activityList.size();

					if (myActivityProtocol.mMyActivityData.size() > 0) {
						activityList.addAll(myActivityProtocol.mMyActivityData);
						adapter.notifyItemRangeInserted(startIndex, myActivityProtocol.mMyActivityData.size());
					} else {
						// An empty page ends paging: the footer is hidden and the scroll listener
						// is detached.
						footView.hide();
						recyclerView.removeOnScrollListener(scrollListener);
						ToastUtils.showLongToast(MyJoinActivityActivity.this, HtmlTextUtil.DATA_TEXT);
					}
					myActivityProtocol = null;
				}
			}
		});
		myActivityProtocol.postRequest();
	}

}
