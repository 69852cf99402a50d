/*
 * Hosts four share lists (games, news, activities, gifts) as pager fragments with a tab row, an
 * edit mode and a clear-all request. addFragments builds the fragments in tab order 0 to 3,
 * initViews wires the tabs, opens the tab named by the intent and converts the bar offset to
 * pixels, and setSelected keeps tab state, lazy loading and pager position together. The title
 * menu toggles edit mode on every fragment and slides the bottom bar in or out while resizing the
 * pager by the same offset on each animation frame. Clear all maps the selected tab to a type 1 to
 * 4, posts a removal request, and on success empties the matching fragment.
 */
package com.calvivio.shuowan.activities.my;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragment.my_share.ShareActivityFragment;
import com.calvivio.shuowan.fragment.my_share.ShareGameFragment;
import com.calvivio.shuowan.fragment.my_share.ShareGiftFragment;
import com.calvivio.shuowan.fragment.my_share.ShareNewsFragment;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolRemovedMyShare;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.CustomTextView;

public class MyShareActivity extends BaseFragPagerActivity implements View.OnClickListener {
	public static String EXTRA_TAB = "extra_tab";
	
	/**
	 * Tab indexes follow the order fragments are added in addFragments and are passed straight to
	 * viewPager.setCurrentItem.
	 */
	public static final int TAB_SHARE_GAME = 0;
	public static final int TAB_SHARE_NEWS = 1;
	public static final int TAB_SHARE_ACTIVITY = 2;
	public static final int TAB_SHARE_GIFT = 3;
	
	private CustomTextView gameTab, newsTab, activityTab, giftTab;
	private View bottomBar;
	private TextView clearAllButton, editButton;
	
	//偏移量
	private int offsetPx = 0;
	/**
	 * Pager height sampled at the start of each bar animation; every frame computes the new height
	 * from it.
	 */
	private int baseHeight = 0;
	
	private ShareGameFragment gameFragment;
	private ShareNewsFragment newsFragment;
	private ShareActivityFragment activityFragment;
	private ShareGiftFragment giftFragment;
	
	private ProtocolRemovedMyShare removeRequest;
	
	@Override
	protected void onTitleMenuAction(int menuId) {
		super.onTitleMenuAction(menuId);
		// Re-enabled here because the end of every bar animation makes the button unclickable.
		editButton.setClickable(true);
		// The mode is read from the button label: 编辑 means not editing, so this branch enters edit
		// mode and slides the bar from 0 to -offsetPx over 300 ms; the other slides it back over
		// 150 ms.
		if(editButton.getText().toString().equals("编辑")){
			editButton.setText("取消");
			gameFragment.setState(true);
			newsFragment.setState(true);
			activityFragment.setState(true);
			giftFragment.setState(true);
			animateBottomBar(bottomBar, 300, 0, -offsetPx, true);
		}else{
			editButton.setText("编辑");
			gameFragment.setState(false);
			newsFragment.setState(false);
			activityFragment.setState(false);
			giftFragment.setState(false);
			animateBottomBar(bottomBar, 150, -offsetPx, 0, false);
		}
	}
	
	@Override
	public void addFragments(){
		super.addFragments();
		// Kept in fields as well as mFragments so edit mode, selection and clearing can reach each
		// fragment directly; they are added in the order of the TAB_ constants.
		gameFragment = new ShareGameFragment();
		newsFragment = new ShareNewsFragment();
		activityFragment = new ShareActivityFragment();
		giftFragment = new ShareGiftFragment();
		mFragments.add(gameFragment);
		mFragments.add(newsFragment);
		mFragments.add(activityFragment);
		mFragments.add(giftFragment);
	}
	
	@Override
	protected void releaseViews() {
		super.releaseViews();
		if(clearAllButton != null){
			clearAllButton.setOnClickListener(null);
			clearAllButton = null;
		}
		if(gameTab != null){
			gameTab.setOnClickListener(null);
			gameTab = null;
		}
		if(newsTab != null){
			newsTab.setOnClickListener(null);
			newsTab = null;
		}
		if(activityTab != null){
			activityTab.setOnClickListener(null);
			activityTab = null;
		}
		if(giftTab != null){
			giftTab.setOnClickListener(null);
			giftTab = null;
		}
		bottomBar = null;
		gameFragment = null;
		newsFragment = null;
		activityFragment = null;
		giftFragment = null;
		removeRequest = null;
	}
	
	@Override
	protected void onTitleBound() {
		super.onTitleBound();
		addMenu(R.string.edit);
		setTitle("我的分享");
		editButton = getTextMenu(R.string.edit);
	}
	
	@Override
	public String getContentId() {
		return "";
	}
	
	@Override
	public int getLayoutRes() {
		return R.layout.activity_my_share;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		gameTab = (CustomTextView)findViewById(R.id.activity_my_share_game);
		newsTab = (CustomTextView)findViewById(R.id.activity_my_share_news);
		activityTab = (CustomTextView)findViewById(R.id.activity_my_share_activity);
		giftTab = (CustomTextView)findViewById(R.id.activity_my_share_gift);
		bottomBar = findViewById(R.id.activity_my_share_bottom);
		clearAllButton = (TextView)findViewById(R.id.activity_my_share_clear_all);
		
		gameTab.setOnClickListener(this);
		newsTab.setOnClickListener(this);
		activityTab.setOnClickListener(this);
		giftTab.setOnClickListener(this);
		clearAllButton.setOnClickListener(this);
		
		int tabIndex = getIntent().getIntExtra(EXTRA_TAB, TAB_SHARE_GAME);
		selectPage(tabIndex);
		
		// 71 is in dp and is converted with the screen density.
		setOffset(71);
		
		DanMuManager.getInstance().addDanMuView(this);
	}

	public void setOffset(int px){
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: density 3.0 gives (int)(213 +
		// 0.5) = 213, density 1.5 gives (int)(106.5 + 0.5) = 107.
		offsetPx = (int) (scale * px + 0.5f);
	}
	
	@Override
	public String setPageName() {
		return "我的分享";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_my_share_game:
			selectPage(TAB_SHARE_GAME);
			break;
		case R.id.activity_my_share_news:
			selectPage(TAB_SHARE_NEWS);
			break;
		case R.id.activity_my_share_activity:
			selectPage(TAB_SHARE_ACTIVITY);
			break;
		case R.id.activity_my_share_gift:
			selectPage(TAB_SHARE_GIFT);
			break;
		case R.id.activity_my_share_clear_all:
			// The type is the tab index plus one. Later checks win, so if several tabs are
			// selected the last decides; with none selected type stays 0, which removeSelected
			// ignores after the request succeeds.
			int type = 0;
			if(gameTab.isSelected()){
				type = 1;
			}
			if(newsTab.isSelected()){
				type = 2;
			}
			if(activityTab.isSelected()){
				type = 3;
			}
			if(giftTab.isSelected()){
				type = 4;
			}
			requestRemove(type);
			break;
		}
	}
	
	private void requestRemove(final int type){
		removeRequest = new ProtocolRemovedMyShare(this, UserManager.getInst().getUserId(), type, 2, null, new ProtocolBase.IProtocolListener() {
			
			@Override
			public void onSuccess(Object msg) {
				// A response can arrive after the user leaves; a finishing activity skips both the
				// list update and the toast.
				if(MyShareActivity.this == null || MyShareActivity.this.isFinishing()){
					return;
				}
				removeSelected(type);
				// The request field is cleared only on success; after a failure it keeps the last
				// request.
				removeRequest = null;
			}
			
			@Override
			public void onFailure(int errState, String msg) {
				if(MyShareActivity.this == null || MyShareActivity.this.isFinishing()){
					return;
				}
				ToastUtils.showShortToast(MyShareActivity.this, msg);
			}
		});
		removeRequest.postRequest();
	}
	
	private void removeSelected(int type){
		// Types 1 to 4 map back to the game, news, activity and gift fragments; any other type
		// does nothing.
		switch (type) {
		case 1:
			gameFragment.removedAll();
			break;
		case 2:
			newsFragment.removedAll();
			break;
		case 3:
			activityFragment.removedAll();
			break;
		case 4:
			giftFragment.removedAll();
			break;
		}
	}
	
	@Override
	public void setSelected(boolean select, int index) {
		// Sets both the view's selected flag, which onClick reads to choose the clear type, and
		// the custom tab styling. Only selection triggers lazyLoadData and moves the pager;
		// deselecting just resets the tab.
		switch (index) {
		case TAB_SHARE_GAME:
			gameTab.setSelected(select);
			gameTab.setTabSelected(select);
			if(select && gameFragment != null){
				gameFragment.lazyLoadData();
			}
			break;
		case TAB_SHARE_NEWS:
			newsTab.setSelected(select);
			newsTab.setTabSelected(select);
			if(select && newsFragment != null){
				newsFragment.lazyLoadData();
			}
			break;
		case TAB_SHARE_ACTIVITY:
			activityTab.setSelected(select);
			activityTab.setTabSelected(select);
			if(select && activityFragment != null){
				activityFragment.lazyLoadData();
			}
			break;
		case TAB_SHARE_GIFT:
			giftTab.setSelected(select);
			giftTab.setTabSelected(select);
			if(select && giftFragment != null){
				giftFragment.lazyLoadData();
			}
			break;
		}
		if(select){
			viewPager.setCurrentItem(index);
		}
	}
	
	private void animateBottomBar(View view, long duration, float from, float to, final boolean isShow){
    	// Sampled once per animation so each frame adds the current translation to a fixed base.
    	baseHeight = viewPager.getHeight();
    	ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
    	animator.setDuration(duration);
    	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				// Showing runs value from 0 to -offsetPx, so with base 1500 and offset 213 the
				// pager shrinks to 1287. Hiding then samples base 1287 and runs value from -213 to
				// 0, giving 1287 + 213 - 213 = 1287 up to 1500, restoring the first height.
				int finalHeight = isShow ? baseHeight + (int)value : baseHeight + offsetPx + (int) value;
				setListHeight(finalHeight);
			}
		});
    	animator.start();
    	animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Every finished animation leaves the edit button unclickable until
				// onTitleMenuAction runs again.
				editButton.setClickable(false);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
    }
	
	private void setListHeight(int curHeight){
		// The cast requires the pager's parent to be a LinearLayout; setting the params again
		// makes the new height take effect on the next layout pass.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
	    params.height = curHeight;
	    viewPager.setLayoutParams(params);
	}

}
