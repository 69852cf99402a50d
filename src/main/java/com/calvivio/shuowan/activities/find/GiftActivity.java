/*
 * Two-tab pager for the gift zone (index 0) and the user's own gifts (index 1). Tab clicks, the
 * starting EXTRA_TAB and a finished login all switch pages through selectPage. setSelected marks
 * the tab, lazily loads that tab's fragment and moves the pager. Tapping the own-gifts tab as a
 * guest opens the login screen instead, and the pager's swipe rule is replaced as the user logs in
 * or out. Login and logout listeners are added in initViews and removed in releaseViews.
 */
package com.calvivio.shuowan.activities.find;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragments.GiftZoneFragment;
import com.calvivio.shuowan.fragment.gift.GiftMyGiftFragment;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.CustomViewPager;

public class GiftActivity extends BaseFragPagerActivity implements View.OnClickListener, UserManager.IOnLogin, UserManager.IOnLoginOut {
	private Context mContext = this;

	public static String EXTRA_TAB = "extra_tab";
	public static final int TAB_GIFT_ZONE = 0;
	/**
	 * These indexes match the order in which addFragments adds the fragments: zone first, then own
	 * gifts.
	 */
	public static final int TAB_GIFT_MY = TAB_GIFT_ZONE + 1;

	private GiftZoneFragment zoneFragment;
	private GiftMyGiftFragment myGiftFragment;

	private TextView zoneTab;
	private TextView myTab;

	@Override
	protected void onTitleBound() {
		setTitle("礼包");
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_gift;
	}

	@Override
	public void addFragments() {
		super.addFragments();
		zoneFragment = new GiftZoneFragment();
		myGiftFragment = new GiftMyGiftFragment();
		mFragments.add(zoneFragment);
		mFragments.add(myGiftFragment);
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		UserManager.getInst().removeLoginListener(this);
		UserManager.getInst().removeLoginOutListener(this);
		if (zoneTab != null) {
			zoneTab.setOnClickListener(null);
			zoneTab = null;
		}
		if (myTab != null) {
			myTab.setOnClickListener(null);
			myTab = null;
		}

		zoneFragment = null;
		myGiftFragment = null;
	}

	@Override
	public void initViews() {
		super.initViews();
		zoneTab = (TextView) findViewById(R.id.activity_gift_tab_zone);
		myTab = (TextView) findViewById(R.id.activity_gift_tab_my);
		zoneTab.setOnClickListener(this);
		myTab.setOnClickListener(this);
		viewPager.setOnViewPagerScrollAction(new GiftPageChangeListener(this));
		// The starting tab comes from the intent; with no extra the gift zone is shown.
		selectPage(getIntent().getIntExtra(EXTRA_TAB, TAB_GIFT_ZONE));
		UserManager.getInst().addLoginListener(this);
		UserManager.getInst().addLoginOutListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_gift_tab_zone:
				selectPage(TAB_GIFT_ZONE);
				break;
			case R.id.activity_gift_tab_my:
				// A guest is sent to login and stays on the current page; onLogined later switches
				// to the own-gifts tab.
				if (!UserManager.getInst().isLogined()) {
					ActivityUtils.startLoginActivity(mContext, "", "", false);
					return;
				}
				selectPage(TAB_GIFT_MY);
				break;
		}
	}

	@Override
	public void setSelected(boolean isSelected, int index) {
		// For index 0 or 1 the matching tab's selected state follows isSelected, and when it is
		// true that fragment's lazyLoadData runs. Any index moves the pager when isSelected is
		// true.
		switch (index) {
			case TAB_GIFT_ZONE:
				zoneTab.setSelected(isSelected);
				if (isSelected && zoneFragment != null) {
					zoneFragment.lazyLoadData();
				}
				break;
			case TAB_GIFT_MY:
				myTab.setSelected(isSelected);
				if (isSelected && myGiftFragment != null) {
					myGiftFragment.lazyLoadData();
				}
				break;
		}
		if (isSelected) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(RESULT_CANCELED);
	}

	@Override
	public String setPageName() {
		return "礼包详情";
	}

	@Override
	public void onLogining() {

	}

	@Override
	public void onLogined() {
		selectPage(TAB_GIFT_MY);
		// After login this listener always allows swiping, replacing the first one, which checked
		// the login state on every swipe.
		viewPager.setOnViewPagerScrollAction(new GiftLoginedListener(this));
	}

	@Override
	public void onLoginOut() {
		// This replaces whichever listener was set, so swiping stays off until the next login.
		viewPager.setOnViewPagerScrollAction(new GiftLoginOutListener(this));
	}

	@Override
	public void onLoginedFailed() {

	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * Swiping is allowed only for a logged-in user, so a guest cannot swipe onto "my gifts".
	 */
	static class GiftPageChangeListener implements CustomViewPager.setOnViewPagerScrollAction {
		private final GiftActivity activity;

		GiftPageChangeListener(GiftActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean unAbleScroll() {
			// The login state is read on every check, so this first listener follows logins and
			// logouts by itself.
			return !UserManager.getInst().isLogined();
		}
	}

	/**
	 * After login both tabs can be swiped to.
	 */
	static class GiftLoginedListener implements CustomViewPager.setOnViewPagerScrollAction {
		private final GiftActivity activity;

		GiftLoginedListener(GiftActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean unAbleScroll() {
			return false;
		}
	}

	/**
	 * After logout swiping stops; the tabs still switch pages.
	 */
	static class GiftLoginOutListener implements CustomViewPager.setOnViewPagerScrollAction {
		private final GiftActivity activity;

		GiftLoginOutListener(GiftActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean unAbleScroll() {
			return true;
		}
	}
}
