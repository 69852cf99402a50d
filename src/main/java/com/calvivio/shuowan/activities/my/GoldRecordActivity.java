/*
 * Pages between a gold history fragment and an exchange history fragment under the user's gold
 * balance, with two tab views that switch the pager. addFragments adds GoldFragment first and
 * ConvertibilityFragment second, and that order matches goldTabIndex 0 and convertibilityTabIndex
 * 1. initViews opens the tab named by the EXTRA_TAB intent extra, defaulting to the gold tab.
 * setSelected highlights or clears a tab. For a newly selected tab, it triggers that fragment's
 * lazyLoadData and moves the pager.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragments.ConvertibilityFragment;
import com.calvivio.shuowan.fragments.GoldFragment;
import com.calvivio.shuowan.manager.UserManager;

public class GoldRecordActivity extends BaseFragPagerActivity implements OnClickListener {
	private Context context = this;

	private GoldFragment goldFragment;
	private ConvertibilityFragment convertibilityFragment;
	private TextView userScoreView;
	private Button getGoldButton;
	private TextView goldTab, convertibilityTab;
	/**
	 * Final int fields with constant initializers are constant variables, which is what allows
	 * them as case labels in setSelected.
	 */
	private final int goldTabIndex = 0;
	private final int convertibilityTabIndex = 1;
	/**
	 * Callers put a tab index under this key. An absent key falls back to goldTabIndex.
	 */
	public static String EXTRA_TAB = "extra_tab";
	
	@Override
	protected void onTitleBound() {
		setTitle("金币记录");
	}
	
	@Override
	public void addFragments() {
		
		super.addFragments();
		goldFragment = new GoldFragment();
		convertibilityFragment = new ConvertibilityFragment();
		// The add order fixes each fragment's pager position, and the tab index constants depend
		// on it.
		mFragments.add(goldFragment);
		mFragments.add(convertibilityFragment);
	}
	
	@Override
	protected void releaseViews() {
		
		super.releaseViews();
		if(getGoldButton != null){
			getGoldButton.setOnClickListener(null);
			getGoldButton = null;
		}
		if(convertibilityTab != null){
			convertibilityTab.setOnClickListener(null);
			convertibilityTab = null;
		}
		if(goldTab != null){
			goldTab.setOnClickListener(null);
			goldTab = null;
		}
		// Nulling the fragments here is what the null checks in setSelected guard against.
		convertibilityFragment = null;
		goldFragment = null;
		userScoreView = null;
	}
	
	@Override
	public int getLayoutRes() {
		return R.layout.activity_gold_record;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		userScoreView = (TextView) findViewById(R.id.user_score_record);
		getGoldButton = (Button) findViewById(R.id.my_my_get_gold);
		goldTab = (TextView) findViewById(R.id.tab_gold_gold);
		convertibilityTab = (TextView) findViewById(R.id.tab_gold_convertibility);

		// The balance is read once when the views are bound and is not updated while the screen
		// stays open.
		userScoreView.setText("" + UserManager.getInst().mUserGold);
		getGoldButton.setOnClickListener(new GetGoldClickListener(this));
		goldTab.setOnClickListener(this);
		convertibilityTab.setOnClickListener(this);
		// This runs after the tab views and listeners are bound.
		selectPage(getIntent().getIntExtra(EXTRA_TAB, goldTabIndex));
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tab_gold_gold:
			selectPage(goldTabIndex);
			break;
		case R.id.tab_gold_convertibility:
			selectPage(convertibilityTabIndex);
			break;
		}
	}
	@Override
	public String setPageName() {
		return "金币记录界面";
	}
	@Override
	public void setSelected(boolean isSelected, int position) {

		switch (position) {
		case goldTabIndex:
			goldTab.setSelected(isSelected);
			// lazyLoadData runs only when the tab becomes selected and the fragment still exists,
			// not when the tab is deselected.
			if (null != goldFragment && isSelected){
				goldFragment.lazyLoadData();
			}			
			break;
		case convertibilityTabIndex:
			convertibilityTab.setSelected(isSelected);
			if (null != convertibilityFragment && isSelected){
				convertibilityFragment.lazyLoadData();
			}
			break;
		}
		// Deselection only clears the tab highlight. The pager moves only for the newly selected
		// position.
		if (isSelected) {
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	public String getContentId() {
		return "";
	}
}
