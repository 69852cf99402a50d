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
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/** 我的订单 */
public class MyGiftOrderActivity extends BaseLoadingActivity implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	SwipeRefreshLayout refreshLayout;

	ListView giftListView;

	LoadMoreFooter footerView;

	GiftAdapter giftAdapter;

	private TextView titleText;

	ProtocolIndent orderProtocol;

	/**
	 * Never changed here, so loadData and pull-to-refresh always request from 0 with pageSize 10.
	 */
	private int pageIndex = 0;

	private int pageSize = 10;

	List<MyGift> gifts = new ArrayList<MyGift>();

	@Override
	public String setPagerName() {
		return "我的订单";
	}

	@Override
	protected void initTitle() {
		setTitle("我的订单");
	}

	@Override
	protected void loadData(Context context) {
		super.loadData(context);
		orderProtocol = new ProtocolIndent(this, UserManager.getInst(mContext)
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

		footerView = new LoadMoreFooter(mContext);

		giftListView = (ListView) findViewById(R.id.mygift_listview);

		giftAdapter = new GiftAdapter(this, gifts);

		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView after an adapter is set.
		giftListView.addFooterView(footerView.getView());

		giftListView.setAdapter(giftAdapter);

		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_gift;
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}

		if (giftListView != null) {
			// The adapter is detached before gifts is cleared and nulled, since GiftAdapter was
			// built on that same list.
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

	/**
	 * Retries at once after showing the loading view again, so each failure starts another
	 * request.
	 */
	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		showLoadingView();
		loadData(mContext);
	}

	@Override
	public void onRefresh() {
		loadData(mContext);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A null orderProtocol means no request is in flight. More loads happen only after a
		// callback resets it to null.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& orderProtocol == null) {
			loadMore();
			footerView.showLoading();
		}
	}

	private void loadMore() {
		// Passes gifts.size() where loadData passes pageIndex. For example, with 20 items loaded
		// it asks with 20 and 10.
		orderProtocol = new ProtocolIndent(this, UserManager.getInst(mContext)
				.getUserId(), gifts.size(), 10,
				new LoadMoreCallback(this));
		orderProtocol.postRequest();
	}

}
