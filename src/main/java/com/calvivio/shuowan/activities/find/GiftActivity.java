package com.calvivio.shuowan.activities.find;

import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragments.GiftZoneFragment;
import com.calvivio.shuowan.fragments.MyGiftFragment;
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.utils.LoginHelper;

/**
 * Two-tab pager: the gift zone and the user's own gifts. The second tab needs login.
 */
public class GiftActivity extends BaseFragPagerActivity implements View.OnClickListener, UserManager.LoginListener, UserManager.LoginOutListener {

	public static String EXTRA_TAB = "extra_tab";
	public static final int TAB_GIFT_ZONE = 0;
	/**
	 * The tab constants double as page indexes into mFragments, so they must match the add order
	 * in addFragments.
	 */
	public static final int TAB_GIFT_MY = TAB_GIFT_ZONE + 1;

	private GiftZoneFragment zoneFragment;
	private MyGiftFragment myGiftFragment;

	private TextView zoneTab;
	private TextView myTab;

	@Override
	protected void setupTitle() {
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
		myGiftFragment = new MyGiftFragment();
		// Add order fixes the indexes: zone is 0, my gifts is 1.
		mFragments.add(zoneFragment);
		mFragments.add(myGiftFragment);
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
		// UserManager.getInst keeps these listeners, so they are removed here to stop login events
		// reaching a released activity.
		UserManager.getInst(mContext).removeLoginListener(this);
		UserManager.getInst(mContext).removeLoginOutListener(this);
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
		mViewPager.setPageListener(new GiftPageChangeListener(this));
		// The start tab comes from EXTRA_TAB and defaults to the gift zone.
		selectTab(getIntent().getIntExtra(EXTRA_TAB, TAB_GIFT_ZONE));
		UserManager.getInst(mContext).addLoginListener(this);
		UserManager.getInst(mContext).addLoginOutListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_gift_tab_zone:
				selectTab(TAB_GIFT_ZONE);
				break;
			case R.id.activity_gift_tab_my:
				// A user who is not logged in goes to login instead. onLogined later switches to
				// this tab.
				if (!UserManager.getInst(mContext).isLogined()) {
					LoginHelper.goLogin(mContext);
					return;
				}
				selectTab(TAB_GIFT_MY);
				break;
		}
	}

	@Override
	public void setSelected(boolean isSelected, int index) {
		switch (index) {
			case TAB_GIFT_ZONE:
				zoneTab.setSelected(isSelected);
				if (isSelected && zoneFragment != null) {
					zoneFragment.lazyLoadData(mContext);
				}
				break;
			case TAB_GIFT_MY:
				myTab.setSelected(isSelected);
				if (isSelected && myGiftFragment != null) {
					myGiftFragment.lazyLoadData(mContext);
				}
				break;
		}
		if (isSelected) {
			mViewPager.setCurrentItem(index);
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
		// After login, jump to my gifts and swap the page listener.
		selectTab(TAB_GIFT_MY);
		mViewPager.setPageListener(new GiftLoginedListener(this));
	}

	@Override
	public void onLoginOut() {
		// On logout only the page listener changes; the current tab is kept.
		mViewPager.setPageListener(new GiftLoginOutListener(this));
	}

	@Override
	public void onLoginedFailed() {

	}
}
