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
import com.calvivio.shuowan.protocol.ProtocolGetAllGift;
import com.calvivio.shuowan.protocol.ProtocolGetGiftCode;
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.utils.LoginUtils;
import com.calvivio.shuowan.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift list with pull-to-refresh. The first page reloads on refresh, login and logout.
 */
public class GiftZoneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, GiftContentActivity.GiftContentListener, UserManager.LoginListener, UserManager.LoginOutListener {

	List<GiftListBean> giftList = new ArrayList<GiftListBean>();

	SwipeRefreshLayout refreshLayout;
	ListView listView;
	GiftListAdapter adapter;

	ProtocolGetGiftCode giftCodeRequest;
	ProtocolGetAllGift allGiftRequest;
	String pendingKey;

	/**
	 * Static, so one listener is shared across all instances. It is cleared when any instance is
	 * destroyed.
	 */
	public static GetGiftListener mGetGiftListener = null;

	@Override
	protected int getLayoutId() {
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
		footerView = new LoadMoreFooter(activity);
		listView = (ListView) view
				.findViewById(R.id.fragment_gift_zone_listview);
		adapter = new GiftListAdapter(activity, giftList, new GiftAdapterListener(this));

		listView.addFooterView(footerView.getView());

		listView.setAdapter(adapter);
		// Removed again in clearChildFragments during onDestroy.
		UserManager.getInst(activity).addLoginListener(this);
		UserManager.getInst(activity).addLoginOutListener(this);

		refreshLayout.setOnRefreshListener(this);

		GiftContentActivity.getGiftContentListener(this);
	}

	@Override
	protected void reset() {
		super.reset();
		showLoading();
		giftList.clear();
		loadData(activity);
	}

	LoadMoreFooter footerView;

	@Override
	protected void clearChildFragments() {
		super.clearChildFragments();
		UserManager.getInst(activity).removeLoginListener(this);
		UserManager.getInst(activity).removeLoginOutListener(this);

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
	public String setPagerName() {
		return "礼包专区";
	}

	@Override
	public void loadData(Context context) {
		// First page: offset 0, 10 items.
		allGiftRequest = new ProtocolGetAllGift(activity, 0, 10,
				new RefreshGiftListener(this));
		allGiftRequest.postRequest();

	}

	/**
	 * A logged-out user is sent to login and no request is made. Otherwise the row's views go to
	 * the listener so it can update that row.
	 */
	final void getGift(GiftListBean gift, LinearLayout topLayout,
			LinearLayout bottomLayout, int position,
			TextView binliButton, ProgressBar progressBar,
			TextView canyuTextView) {
		if (!UserManager.getInst(activity).isLogined()) {
			LoginUtils.gotoLogin(activity);
		} else {
			giftCodeRequest = new ProtocolGetGiftCode(activity, gift.id, UserManager.getInst(activity).getUserId(),
					new GiftCodeListener(this, topLayout, bottomLayout, gift, binliButton, progressBar,
							canyuTextView, position));
			giftCodeRequest.postRequest();
		}
	}

	@Override
	public void onLogined() {
		loadData(activity);
	}

	@Override
	public void onLogining() {
	}

	@Override
	public void onLoginedFailed() {
	}

	@Override
	public void onLoginOut() {
		loadData(activity);
	}

	@Override
	public void onRefresh() {

		loadData(activity);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private void loadMoreGifts() {
		// Offset is the current list size: with 20 gifts loaded, the request asks for 10 starting
		// at 20.
		allGiftRequest = new ProtocolGetAllGift(activity, giftList.size(), 10,
				new LoadMoreGiftListener(this));
		allGiftRequest.postRequest();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Starts only when the last row is visible and allGiftRequest is null, so one load-more is
		// in flight at a time.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& allGiftRequest == null) {
			footerView.showLoading();
			loadMoreGifts();
		}
	}

	@Override
	public void GiftContentGet(int index) {

		giftList.get(index).setIsGet(2);// set to has got ,dont show binli
		String remainingString = giftList.get(index).getRemaining();

		int remaining = Integer.parseInt(remainingString);
		remaining--;
		giftList.get(index).setRemaining(remaining + "");
		adapter.notifyDataSetChanged();

	}

	public interface GetGiftListener {
		public void onGetGift(boolean hasGet);
	}

	/**
	 * Replaces any earlier listener; only one is held at a time.
	 */
	public static void getGiftsListener(GetGiftListener listener) {
		mGetGiftListener = listener;
	}
}
