/*
 * Lists the user's orders in pages of 10, with pull-to-refresh and paging driven by scrolling.
 * loadData posts ProtocolIndent from the start, and GiftOrderCallback replaces the list. onScroll
 * calls loadMore when the bottom is reached and no request is in flight; loadMore asks from offset
 * gifts.size(), and LoadMoreCallback appends. orderProtocol is the shared in-flight marker: set
 * when posting, cleared by every callback on success or failure.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.my.adapter.GiftAdapter;
import com.calvivio.shuowan.bean.MyGift;
import com.calvivio.shuowan.protocol.ProtocolIndent;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

/** 我的订单 */
public class MyGiftOrderActivity extends BaseLoadingActivity implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private Context mContext = this;
	SwipeRefreshLayout refreshLayout;

	ListView giftListView;

	FootView footerView;

	GiftAdapter giftAdapter;

	private TextView titleText;

	/**
	 * Non-null from posting until a callback clears it; onScroll starts no new page while it is
	 * set.
	 */
	ProtocolIndent orderProtocol;

	/**
	 * Never changed, so loadData always sends 0 as the start, while loadMore sends gifts.size().
	 */
	private int pageIndex = 0;

	/**
	 * Used only by loadData; loadMore and both callbacks use a literal 10, so all must agree.
	 */
	private int pageSize = 10;

	List<MyGift> gifts = new ArrayList<MyGift>();

	@Override
	public String setPagerName() {
		return "我的订单";
	}

	@Override
	protected void checkPermissions() {
		setTitle("我的订单");
	}

	@Override
	protected void loadData() {
		super.loadData();
		orderProtocol = new ProtocolIndent(this, UserManager.getInst()
				.getUserId(), pageIndex, pageSize, new GiftOrderCallback(
				this));
		orderProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.fragment_my_giftorder_swipe);
		refreshLayout.setColorSchemeResources(
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		footerView = new FootView(mContext);

		giftListView = (ListView) findViewById(R.id.mygift_listview);

		giftAdapter = new GiftAdapter(this, gifts);

		giftListView.addFooterView(footerView.getView());

		giftListView.setAdapter(giftAdapter);

		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_my_gift;
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}

		if (giftListView != null) {
			giftListView.setAdapter(null);
			giftListView.setOnScrollListener(null);
			giftListView = null;
		}
		if (gifts != null) {
			gifts.clear();
			gifts = null;
		}
		footerView = null;
		giftAdapter = null;
		titleText = null;
		orderProtocol = null;
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.load_my_order;
	}

	@Override
	public void onLoadingFail() {
		// A failed first load shows the loading view again and retries immediately.
		super.onLoadingFail();
		showLoading();
		loadData();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row, footer included, is visible. Example: 10 orders plus the footer
		// give totalItemCount 11, so first 5 plus visible 6 equals 11 and starts loading.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& orderProtocol == null) {
			loadMore();
			footerView.show();
		}
	}

	private void loadMore() {
		// The start is the number of orders already held, 10 after one page, with a fixed size of
		// 10.
		orderProtocol = new ProtocolIndent(this, UserManager.getInst()
				.getUserId(), gifts.size(), 10,
				new LoadMoreCallback(this));
		orderProtocol.postRequest();
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * First page: replaces the list. Paging (the scroll listener) is on only after a full page.
	 */
	static class GiftOrderCallback implements ProtocolBase.IProtocolListener {
		private final MyGiftOrderActivity activity;

		GiftOrderCallback(MyGiftOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			// Callbacks return once the activity is finishing, so they never touch the views of a
			// closing screen.
			if (activity.isFinishing()) {
				return;
			}
			List<MyGift> items = (List<MyGift>) ((KeyValuePair<Integer, Object>) object).second;
			activity.refreshLayout.setRefreshing(false);
			activity.hideLoading();
			activity.footerView.hide();
			activity.gifts.clear();
			activity.gifts.addAll(items);
			activity.giftAdapter.notifyDataSetChanged();
			// Example: 7 items attach no scroll listener and no further page is requested; 10
			// items turn paging on.
			activity.giftListView.setOnScrollListener(items.size() >= 10 ? activity : null);
			activity.orderProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			activity.refreshLayout.setRefreshing(false);
			// The existing list is left as it is; only the failure view is shown.
			activity.showLoadFail();
			activity.orderProtocol = null;
		}
	}

	/**
	 * Next page: appends. A short page ends paging.
	 */
	static class LoadMoreCallback implements ProtocolBase.IProtocolListener {
		private final MyGiftOrderActivity activity;

		LoadMoreCallback(MyGiftOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			List<MyGift> items = (List<MyGift>) ((KeyValuePair<Integer, Object>) object).second;
			activity.footerView.hide();
			activity.gifts.addAll(items);
			activity.giftAdapter.notifyDataSetChanged();
			// A page under 10 items is treated as the last one and removes the scroll trigger; a
			// full page keeps it for the next fetch.
			if (items.size() < 10) {
				activity.giftListView.setOnScrollListener(null);
			}
			activity.orderProtocol = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			activity.footerView.hide();
			// Because orderProtocol is cleared, scrolling to the bottom again retries the same
			// offset.
			ToastUtils.showShortToast(activity, message);
			activity.orderProtocol = null;
		}
	}
}
