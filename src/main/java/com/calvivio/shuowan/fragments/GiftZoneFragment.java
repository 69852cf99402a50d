/*
 * Shows a paged list of gifts with pull-to-refresh and scroll-to-end loading, and lets a logged-in
 * user claim a gift code. Pages of 10 come from ProtocolGetAllGift: loadData asks from offset 0
 * and replaces the list, and onScroll asks from giftList.size() and appends. allGiftRequest
 * doubles as the in-flight flag: it is non-null while a list request runs. Refresh, reset, login
 * and logout all reload the first page. A claim runs from GiftAdapterListener to getGift to
 * GiftCodeListener, which updates the row views and tells the static mGetGiftListener. Each
 * callback returns early once releaseViews has nulled listView.
 */
package com.calvivio.shuowan.fragments;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.find.GiftContentActivity;
import com.calvivio.shuowan.adapter.GiftListAdapter;
import com.calvivio.shuowan.bean.GiftListBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.protocol.ProtocolGetAllGift;
import com.calvivio.shuowan.protocol.ProtocolGetGiftCode;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.dialog.GetGiftDialog;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

public class GiftZoneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, GiftContentActivity.GiftContentListener, UserManager.IOnLogin, UserManager.IOnLoginOut {

	/**
	 * Backs the adapter in place; its size is the offset for the next page.
	 */
	List<GiftListBean> giftList = new ArrayList<GiftListBean>();

	SwipeRefreshLayout refreshLayout;
	ListView listView;
	GiftListAdapter adapter;

	ProtocolGetGiftCode giftCodeRequest;
	ProtocolGetAllGift allGiftRequest;
	String pendingKey;

	/**
	 * Static, so one listener is shared by every instance; it is told true or false after each
	 * claim attempt, and releaseViews sets it to null.
	 */
	public static GetGiftListener mGetGiftListener = null;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_gift_zone;
	}

	@Override
	protected void initViews(View view) {
		addLoadingView(view, R.id.fragment_gift_zone_content);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.fragment_gift_zone_swipe);
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		footerView = new FootView(activity);
		listView = (ListView) view
				.findViewById(R.id.fragment_gift_zone_listview);
		adapter = new GiftListAdapter(activity, giftList, new GiftAdapterListener(this));

		// The footer goes in before setAdapter, since older ListView versions reject footers added
		// after an adapter is set. No scroll listener is attached here; RefreshGiftListener
		// attaches one after a full first page.
		listView.addFooterView(footerView.getView());

		listView.setAdapter(adapter);
		// Login and logout each reload the first page; both listeners are removed in releaseViews.
		UserManager.getInst().addLoginListener(this);
		UserManager.getInst().addLoginOutListener(this);

		refreshLayout.setOnRefreshListener(this);

		GiftContentActivity.setGiftContentListener(this);
	}

	/**
	 * Shows the loading state and empties the list before asking for the first page again.
	 */
	protected void reset() {
		showLoading();
		giftList.clear();
		loadData();
	}

	FootView footerView;

	@Override
	protected void releaseViews() {
		super.releaseViews();
		UserManager.getInst().removeLoginListener(this);
		UserManager.getInst().removeLoginOutListener(this);

		if (giftList != null) {
			giftList.clear();
			giftList = null;
		}
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(null);
			refreshLayout.removeAllViews();
			refreshLayout = null;
		}
		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnScrollListener(null);
			listView = null;
		}
		giftCodeRequest = null;
		allGiftRequest = null;

		mGetGiftListener = null;
		footerView = null;
		adapter = null;
	}

	@Override
	protected void lazyLoad() {
		loadData();
	}

	@Override
	public String setPagerName() {
		return "礼包专区";
	}

	@Override
	public void loadData() {
		// First page: offset 0, 10 items. Replacing allGiftRequest also makes any pending
		// load-more response stale, because its listener compares against this field.
		allGiftRequest = new ProtocolGetAllGift(activity, 0, 10,
				new RefreshGiftListener(this));
		allGiftRequest.postRequest();

	}

	final void getGift(GiftListBean gift, LinearLayout topLayout,
			LinearLayout bottomLayout, int position,
			TextView binliButton, ProgressBar progressBar,
			TextView canyuTextView) {
		// When not logged in, this opens login and returns; the claim is not resumed after login.
		if (!UserManager.getInst().isLogined()) {
			ActivityUtils.startLoginActivity(activity, "", "", false);
		} else {
			GiftCodeListener listener = new GiftCodeListener(this, topLayout, bottomLayout, gift, binliButton,
					progressBar, canyuTextView, position);
			giftCodeRequest = new ProtocolGetGiftCode(activity, gift.id, UserManager.getInst().getUserId(),
					listener);
			// Set before postRequest so the callback can tell whether it is still the latest
			// claim.
			listener.request = giftCodeRequest;
			giftCodeRequest.postRequest();
		}
	}

	@Override
	public void onLogined() {
		loadData();
	}

	@Override
	public void onLogining() {
	}

	@Override
	public void onLoginedFailed() {
	}

	@Override
	public void onLoginOut() {
		loadData();
	}

	@Override
	public void onRefresh() {

		loadData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private void loadMoreGifts() {
		LoadMoreGiftListener listener = new LoadMoreGiftListener(this);
		// The offset is the number of gifts already held: after one full page of 10, this asks for
		// the next 10 starting at 10.
		allGiftRequest = new ProtocolGetAllGift(activity, giftList.size(), 10,
				listener);
		listener.request = allGiftRequest;
		allGiftRequest.postRequest();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row, footer included, is visible and no list request is pending. For
		// example, first 5, visible 6 and total 11 (10 gifts plus the footer) gives 11 == 11. A
		// non-null allGiftRequest blocks repeat requests while scrolling.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& allGiftRequest == null) {
			footerView.show();
			loadMoreGifts();
		}
	}

	@Override
	public void GiftContentGet(int index) {

		giftList.get(index).setIsGet(2);// set to has got ,dont show binli
		String remainingString = giftList.get(index).getRemaining();

		// Remaining is kept as a string; non-numeric text makes parseInt throw
		// NumberFormatException.
		int remaining = Integer.parseInt(remainingString);
		remaining--;
		giftList.get(index).setRemaining(remaining + "");
		adapter.notifyDataSetChanged();

	}

	public interface GetGiftListener {
		public void onGetGift(boolean hasGet);
	}

	/**
	 * Stores listener in the static field shared by all instances, replacing any earlier one.
	 */
	public static void getGiftsListener(GetGiftListener listener) {
		mGetGiftListener = listener;
	}

	/**
	 * A row's get button goes to getGift with that row's views.
	 */
	static class GiftAdapterListener implements GiftListAdapter.GiftListListener {
		private final GiftZoneFragment fragment;

		GiftAdapterListener(GiftZoneFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onGetGift(GiftListBean gift, LinearLayout topLayout, LinearLayout bottomLayout, int position,
							  TextView getButton, ProgressBar progressBar, TextView remainingText) {
			fragment.getGift(gift, topLayout, bottomLayout, position, getButton, progressBar, remainingText);
		}
	}

	/**
	 * First page: replaces the list. Paging (the scroll listener) is on only after a full page.
	 */
	static class RefreshGiftListener implements ProtocolBase.IProtocolListener {
		private final GiftZoneFragment fragment;

		RefreshGiftListener(GiftZoneFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			// A null listView means releaseViews has run, so the response is dropped.
			if (fragment.listView == null) {
				return;
			}
			List<GiftListBean> items = (List<GiftListBean>) ((KeyValuePair<Integer, Object>) object).second;
			fragment.refreshLayout.setRefreshing(false);
			fragment.footerView.hide();
			fragment.giftList.clear();
			fragment.giftList.addAll(items);
			fragment.adapter.notifyDataSetChanged();
			// Paging turns on only after a full page: 10 items attach this fragment as the scroll
			// listener, while 7 items detach it.
			fragment.listView.setOnScrollListener(items.size() >= 10 ? fragment : null);
			if (items.isEmpty()) {
				fragment.showNoDataView("暂无礼包");
			} else {
				fragment.hideLoadingView();
			}
			// Cleared last so that onScroll can start a load-more.
			fragment.allGiftRequest = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (fragment.listView == null) {
				return;
			}
			fragment.refreshLayout.setRefreshing(false);
			// No toast on this path; the failure view takes the list's place.
			fragment.showLoadFailView();
			fragment.allGiftRequest = null;
		}
	}

	/**
	 * Next page: appends. A short page ends paging.
	 */
	static class LoadMoreGiftListener implements ProtocolBase.IProtocolListener {
		private final GiftZoneFragment fragment;
		ProtocolGetAllGift request;

		LoadMoreGiftListener(GiftZoneFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(Object object) {
			if (fragment.listView == null) {
				return;
			}
			// The footer is hidden even for a stale response, before the check below.
			fragment.footerView.hide();
			// A newer loadData or load-more has replaced allGiftRequest, so this result is
			// dropped.
			if (fragment.allGiftRequest != request) {
				return;
			}
			List<GiftListBean> items = (List<GiftListBean>) ((KeyValuePair<Integer, Object>) object).second;
			fragment.giftList.addAll(items);
			fragment.adapter.notifyDataSetChanged();
			// A short page ends paging: 10 were asked for and 4 came back, so the scroll listener
			// is removed.
			if (items.size() < 10) {
				fragment.listView.setOnScrollListener(null);
			}
			fragment.allGiftRequest = null;
		}

		@Override
		public void onFailure(int state, String message) {
			if (fragment.listView == null) {
				return;
			}
			fragment.footerView.hide();
			if (fragment.allGiftRequest != request) {
				return;
			}
			ToastUtils.showShortToast(fragment.activity, message);
			// The scroll listener stays attached, so scrolling to the end again retries from the
			// same offset.
			fragment.allGiftRequest = null;
		}
	}

	/**
	 * A claimed code is shown in the copy dialog, and the row turns to "got": one fewer left, the
	 * get button and the progress part hidden.
	 */
	static class GiftCodeListener implements ProtocolBase.IProtocolListener {
		private final GiftZoneFragment fragment;
		private final LinearLayout topLayout, bottomLayout;
		private final GiftListBean gift;
		private final TextView getButton, remainingText;
		ProtocolGetGiftCode request;

		GiftCodeListener(GiftZoneFragment fragment, LinearLayout topLayout, LinearLayout bottomLayout, GiftListBean gift,
						 TextView getButton, ProgressBar progressBar, TextView remainingText, int position) {
			this.fragment = fragment;
			this.topLayout = topLayout;
			this.bottomLayout = bottomLayout;
			this.gift = gift;
			this.getButton = getButton;
			this.remainingText = remainingText;
		}

		@Override
		public void onSuccess(Object object) {
			if (fragment.listView == null) {
				return;
			}
			new GetGiftDialog(fragment.activity, request.serials).show();
			gift.setIsGet(2);
			// Floored at zero: a remaining of "0" stays 0 rather than becoming -1.
			int remaining = Math.max(0, Integer.parseInt(gift.getRemaining()) - 1);
			gift.setRemaining(remaining + "");
			remainingText.setText("剩余" + remaining);
			getButton.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			if (mGetGiftListener != null) {
				mGetGiftListener.onGetGift(true);
			}
			// Clears the field only if no newer claim has replaced it.
			if (fragment.giftCodeRequest == request) {
				fragment.giftCodeRequest = null;
			}
		}

		@Override
		public void onFailure(int state, String message) {
			if (fragment.listView == null) {
				return;
			}
			ToastUtils.showShortToast(fragment.activity, message);
			if (mGetGiftListener != null) {
				mGetGiftListener.onGetGift(false);
			}
			if (fragment.giftCodeRequest == request) {
				fragment.giftCodeRequest = null;
			}
		}
	}
}
