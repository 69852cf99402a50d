/*
 * Shows one game's detail screen. The game id comes from the launching intent, a load task fetches
 * the game record, and showGameInfo fills the header and wires the download bars once gameInfo is
 * set. Three fragments sit in a ViewPager whose tab titles are recolored by selectTabOne, Two and
 * Three; tab clicks, page changes and load results go to separate listener classes that get this
 * activity. An OverScrollView drives the header: touch moves swap the header for a floating bar,
 * an overscroll at the top closes the screen, and one at the bottom turns overscroll on. A
 * download broadcast receiver lives from onCreate to onDestroy, and MobclickAgent times the page.
 */
package com.calvivio.shuowan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.dataBean.AppItem;
import com.calvivio.shuowan.fragment.details.DetailsCommentFragment;
import com.calvivio.shuowan.fragment.details.DetailsIntroFragment;
import com.calvivio.shuowan.fragment.details.DetailsOthersFragment;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.receiver.DownloadReceiver;
import com.calvivio.shuowan.util.ActivityListLoadTask;
import com.calvivio.shuowan.view.OverScrollView;
import com.calvivio.shuowan.view.RoundProgressBar;
import com.calvivio.shuowan.view.WZSWProgressBar;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DetailsActivity extends FragmentActivity implements
		View.OnClickListener, View.OnTouchListener, OverScrollView.ScrollListener,
		OverScrollView.OverScrollListener {

	/**
	 * Id of the game to show, read from the "gameid" intent extra. It is -1 when the extra is
	 * missing and stays 0 if there is no intent; loadDetails sends it, and the comment-list click
	 * passes it on as text.
	 */
	private int					gameId;
	/**
	 * Game record shown on screen. showGameInfo, loadExtraDetails, shareGame and reportShare all
	 * dereference it, so it must be set before any of them runs.
	 */
	AppItem						gameInfo;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
	 * that happens before registration.
	 */
	private DownloadReceiver	downloadReceiver;
	private ImageView			backButton;

	// content
	ViewPager					viewPager;
	/**
	 * Page fragments in the order intro, comment, others, which matches the tab indices 0, 1 and 2
	 * given in initTabs.
	 */
	List							fragments;
	private DetailsPagerAdapter	pagerAdapter;
	ImageView					cursorImage;
	private TextView			tabTextOne;
	private TextView			tabTextTwo;
	private TextView			tabTextThree;
	/**
	 * One third of the screen width, so the cursor spans a single tab; set in initCursor.
	 */
	int							cursorWidth;
	private int					cursorHeight;
	private DetailsIntroFragment					fragmentOne;
	private DetailsCommentFragment					fragmentTwo;
	private DetailsOthersFragment					fragmentThree;

	int							scrollOffset	= 0;
	int							cursorOffset	= 0;

	private OverScrollView		scrollView;
	private LinearLayout		actionLayout;
	private LinearLayout		tabOneLayout;
	private LinearLayout		tabTwoLayout;
	private LinearLayout		headerLayout;
	private LinearLayout		floatingLayout;
	private ImageView			floatingImage;

	/**
	 * Target pager heights per tab, stored with extra padding by the setters below;
	 * heightForTabOne is applied whenever a fragment attaches.
	 */
	int							heightForTabOne;
	int							heightForTabTwo;
	int							heightForTabThree;
	private int					scrollTop		= 0;

	private int					replyRequestCode	= 0;

	/**
	 * Stopped in onDestroy only when it has been set.
	 */
	Intent						serviceIntent;
	WZSWProgressBar				downloadProgressBar;

	/**
	 * Both listeners are attached before execute, so neither outcome of the load for gameId can be
	 * missed.
	 */
	private void loadDetails() {
		ActivityListLoadTask activityLoadTask = new ActivityListLoadTask(this);
		activityLoadTask.setOnSuccessListener(new DetailsLoadSuccessListener(this));
		activityLoadTask.setOnFailureListener(new DetailsLoadFailureListener(this));
		activityLoadTask.execute(new Integer[] { Integer.valueOf(gameId) });
	}

	/**
	 * Each tab title gets a TabClickListener carrying its page index 0, 1 or 2, in the same order
	 * as the fragments list.
	 */
	private void initTabs() {
		tabTextOne = (TextView) findViewById(R.id.details_tab_one);
		tabTextTwo = (TextView) findViewById(R.id.details_tab_two);
		tabTextThree = (TextView) findViewById(R.id.details_tab_three);

		tabTextOne.setOnClickListener(new TabClickListener(this, 0));
		tabTextTwo.setOnClickListener(new TabClickListener(this, 1));
		tabTextThree.setOnClickListener(new TabClickListener(this, 2));
	}

	/**
	 * Needs initViews to have run first; otherwise the list holds nulls and selectTabOne fails on
	 * null layouts. setCurrentItem(0) runs before the page-change listener is attached, so it
	 * fires no callback, and tab one is highlighted directly instead.
	 */
	final void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.game_details_content_view_pager);

		fragments = new ArrayList();
		fragments.add(fragmentOne);
		fragments.add(fragmentTwo);
		fragments.add(fragmentThree);

		pagerAdapter = new DetailsPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		selectTabOne();

		viewPager.setOnPageChangeListener(new DetailsPageChangeListener(this));
	}

	/**
	 * Sizes the tab cursor to a third of the display width and keeps its layout height; for
	 * example, a 1080-pixel-wide screen gives a 360-pixel cursor.
	 */
	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.details_tab_cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		cursorWidth = dm.widthPixels / 3;
		cursorOffset = 0;
		cursorHeight = cursorImage.getLayoutParams().height;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				cursorWidth, cursorHeight);
		params.gravity = Gravity.BOTTOM;
		cursorImage.setLayoutParams(params);
	}

	/**
	 * Creates the three fragments and looks up the views that initViewPager and the touch and
	 * scroll callbacks use, so it must run before any of them.
	 */
	private void initViews() {
		fragmentOne = new DetailsIntroFragment();
		fragmentTwo = new DetailsCommentFragment();
		fragmentThree = new DetailsOthersFragment();

		backButton = (ImageView) findViewById(R.id.details_header_back);

		scrollView = (OverScrollView) findViewById(R.id.game_details_scroll);

		tabOneLayout = (LinearLayout) findViewById(R.id.game_details_content_tab_one);
		tabTwoLayout = (LinearLayout) findViewById(R.id.game_details_content_tab_two);

		actionLayout = (LinearLayout) findViewById(R.id.details_header_action);
		headerLayout = (LinearLayout) findViewById(R.id.game_details_header);
		floatingLayout = (LinearLayout) findViewById(R.id.game_details_action_floating);
		floatingImage = (ImageView) findViewById(R.id.game_details_header_back_floating);

		// 设置顶部悬浮块
		{
			headerLayout.setVisibility(View.VISIBLE);
			floatingLayout.setVisibility(View.GONE);
		}

		backButton.setOnClickListener(this);
		tabTwoLayout.setOnClickListener(this);

		// The scroll view reports overscroll, scroll and raw touch events back to this activity,
		// which implements all three listeners.
		scrollView.setOverScrollListener(this);
		scrollView.setOnScrollListener(this);
		scrollView.setOnTouchListener(this);

		headerLayout.setOnClickListener(this);
	}

	/**
	 * Gives tab one the focus color and the other two the normal color, then shows the first
	 * content layout and hides the second.
	 */
	final void selectTabOne() {

		tabTextOne.setTextColor(getResources().getColor(
				R.color.details_title_focus));
		tabTextTwo.setTextColor(getResources().getColor(
				R.color.details_title_normal));
		tabTextThree.setTextColor(getResources().getColor(
				R.color.details_title_normal));

		tabOneLayout.setVisibility(View.VISIBLE);
		tabTwoLayout.setVisibility(View.GONE);
	}

	/**
	 * Same recoloring as selectTabOne, except that only tab two gets the focus color and the
	 * second content layout replaces the first.
	 */
	final void selectTabTwo() {
		tabTextOne.setTextColor(getResources().getColor(
				R.color.details_title_normal));
		tabTextTwo.setTextColor(getResources().getColor(
				R.color.details_title_focus));
		tabTextThree.setTextColor(getResources().getColor(
				R.color.details_title_normal));

		tabOneLayout.setVisibility(View.GONE);
		tabTwoLayout.setVisibility(View.VISIBLE);
	}

	final void selectTabThree() {

		tabTextOne.setTextColor(getResources().getColor(
				R.color.details_title_normal));
		tabTextTwo.setTextColor(getResources().getColor(
				R.color.details_title_normal));
		tabTextThree.setTextColor(getResources().getColor(
				R.color.details_title_focus));

		tabOneLayout.setVisibility(View.VISIBLE);
		tabTwoLayout.setVisibility(View.GONE);
	}

	/***
	 * 将基本信息显示在界面上
	 */
	final void showGameInfo() {
		// Requires gameInfo to be set, because every view filled below reads from it.
		AsynImageLoader asy = new AsynImageLoader();
		asy.showImageAsyn((ImageView) findViewById(R.id.details_header_icon),
				gameInfo.getIconUrl(), R.drawable.app_store_icon_default);

		((TextView) findViewById(R.id.details_header_name)).setText(gameInfo
				.getName());
		// 游戏分级
		((ImageView) findViewById(R.id.details_header_rating))
				.setImageResource(CommonHelper.getXXID(gameInfo.getRating()));

		((TextView) findViewById(R.id.details_header_download_count))
				.setText(gameInfo.getDownloadCount() + "下载");

		((TextView) findViewById(R.id.details_header_info)).setText(gameInfo.getCategory()
				+ " | " + gameInfo.getVersion() + " | " + gameInfo.getSize());

		// 设置相关下载信息部分
		RoundProgressBar roundPrrogressBar = (RoundProgressBar) findViewById(R.id.details_header_downloading);
		// Kept in a field so it stays reachable after this method; the round bar is only a local.
		downloadProgressBar = (WZSWProgressBar) findViewById(R.id.game_details_action_progress);

		// 临时参数
		String gameName = gameInfo.getName();
		String iconUrl = gameInfo.getIconUrl();
		String downloadUrl = gameInfo.getDownloadUrl();
		int gid = gameInfo.getId();

		// Tags are the download URL plus a suffix, so for a URL u the round bar is tagged u_bar
		// and the wide bar u_pro; the two views of one download share the URL but remain distinct.
		roundPrrogressBar.setTag(downloadUrl + "_" + "bar");
		downloadProgressBar.setTag(downloadUrl + "_" + "pro");

		// 加入下载监听
		roundPrrogressBar.setOnClickListener(new RoundBarDownloadClickListener(this, downloadUrl, roundPrrogressBar, gameName, iconUrl, gid));

		downloadProgressBar.setText(gameInfo.getSize());
		// Both download listeners receive the same name, icon URL, id and round bar, so a click on
		// either bar works with the same download data.
		downloadProgressBar.setOnClickListener(new ProgressBarDownloadClickListener(this, downloadUrl, roundPrrogressBar, gameName, iconUrl, gid));

		((LinearLayout) findViewById(R.id.details_header_action)).setOnClickListener(new HeaderActionClickListener(this));

		((LinearLayout) findViewById(R.id.game_details_content_tab_one))
				.setOnClickListener(new TabOneLayoutClickListener(this));
	}

	/**
	 * Second load for the same game. It uses gameInfo's id rather than gameId, so it can only run
	 * after the first load has filled gameInfo.
	 */
	final void loadExtraDetails() {
		ActivityListLoadTask activityLoadTask = new ActivityListLoadTask(this);
		activityLoadTask.setOnSuccessListener(new ExtraLoadSuccessListener(this));
		activityLoadTask.setOnFailureListener(new ExtraLoadFailureListener(this));
		activityLoadTask.execute(new Integer[] { Integer.valueOf(gameInfo.getId()) });
	}

	/**
	 * Initializes ShareSDK and fills a OnekeyShare with the game name, a shortened description and
	 * the icon. It then shows the share UI and reports the share.
	 */
	final void shareGame() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle("乐游游戏盒" + getString(R.string.shuowan_version) + "--"
				+ gameInfo.getName());
		oks.setTitleUrl("http://api.gameportal.example/app.apk");
		String text = gameInfo.getDescription();
		// Trims long descriptions: a 150-character text becomes its first 100 characters plus
		// "...", 103 in all, while 100 or fewer pass unchanged.
		if (text.length() > 100) {
			text = text.substring(0, 100) + "...";
		}
		oks.setText(text);
		oks.setImageUrl(gameInfo.getIconUrl());//图片路径
		oks.setUrl("http://www.gameportal.example");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://api.gameportal.example/app.apk");

		// 启动分享GUI
		oks.show(this);

		// Runs right after the share UI is shown, without waiting for the user to finish or cancel
		// sharing.
		reportShare();
	}

	private void reportShare() {
		ActivityListLoadTask activityLoadTask = new ActivityListLoadTask(this);
		activityLoadTask.setOnSuccessListener(new ShareReportSuccessListener(this));
		activityLoadTask.setOnFailureListener(new ShareReportFailureListener(this));
		activityLoadTask.execute(new Integer[] { Integer.valueOf(gameInfo.getId()) });
	}

	/**
	 * Overscroll past the top of the content closes the screen.
	 */
	@Override
	public void headerScroll() {
		finish();
	}

	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {
	}

	@Override
	public void footerScroll() {
		scrollView.setOverScroll(true);
	}

	@Override
	public void getBackgroundAlpha(float alpha) {
	}

	/**
	 * Adds a tenth of the height using integer division: 500 gives 550, while a height under 10
	 * gets nothing added.
	 */
	public void setHeightForTabOne(int height) {
		this.heightForTabOne = height / 10 + height;
	}

	/**
	 * Adds a thirty-fifth using integer division: 700 gives 720, and heights below 35 stay as they
	 * are.
	 */
	public void setHeightForTabTwo(int height) {
		this.heightForTabTwo = height / 35 + height;
	}

	public AppItem getGameInfo() {
		return this.gameInfo;
	}

	/**
	 * Adds a fixed 120: 400 gives 520.
	 */
	public void setHeightForTabThree(int height) {
		this.heightForTabThree = height + 120;
	}

	public int getGameId() {
		return this.gameId;
	}

	/**
	 * Edits the pager's existing layout params and applies them again; requestLayout makes the new
	 * height take effect on the next layout pass. viewPager must already be assigned.
	 */
	public void setViewPagerHeight(int height) {
		// 改变viewPager的高度
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.height = height;

		viewPager.setLayoutParams(params);
		viewPager.requestLayout();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each attaching fragment resets the pager to tab one's height. This is skipped until
	 * initViewPager has assigned viewPager, so early attaches never touch a missing pager.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (viewPager != null) {
			setViewPagerHeight(heightForTabOne);
		}
	}

	/**
	 * The back button and the header both close the screen; the comment layout opens the comment
	 * list for this game with an empty quick-phrase list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_header_back:
			finish();
			break;
		case R.id.game_details_header:
			finish();
			break;
		case R.id.game_details_content_tab_two:

			ActivityUtils.startGameCommentListActivity(this, "", gameId + "", 0, new ArrayList<QuickPhrase>());

			break;
		}

	}

	// 初始化各部分View
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Starts the detail load before the views are looked up and wired and the cursor is sized.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_details);
		if (getIntent() != null) {
			gameId = getIntent().getIntExtra("gameid", -1);
		}
		loadDetails();
		initViews();
		initTabs();
		initCursor();

		// The receiver is given the first child of the content frame, which is the root inflated
		// from activity_game_details, and it listens for the downloading broadcast action.
		downloadReceiver = new DownloadReceiver(((ViewGroup) this
				.findViewById(android.R.id.content)).getChildAt(0));
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.DOWNLOADING_RECEIVER");
		this.registerReceiver(downloadReceiver, filter);
		
	}

	/**
	 * The null checks keep teardown from failing when the receiver or service intent was never
	 * set.
	 */
	@Override
	public void onDestroy() {
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		if (downloadReceiver != null) {
			this.unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("详情界面");
	}

	/**
	 * onResume starts and onPause ends analytics timing under the same page name, so the two
	 * strings must stay equal.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("详情界面");
	}

	/**
	 * Handles only ACTION_MOVE and always returns false, so the scroll view still receives every
	 * touch and scrolls on it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			//当滑动高度大于headerLayout高度即滑动出当前页面时，显示floatingLayout,并隐藏headerLayout
			if (v.getScrollY() > headerLayout.getHeight()) {
				headerLayout.setVisibility(View.GONE);
				floatingLayout.setVisibility(View.VISIBLE);
				floatingImage
						.setBackgroundResource(R.drawable.details_header_back_selected);
			}
			// With a 200-pixel header and a 1000-pixel scroll view, scrollY 0 restores the header
			// and 300 shows the floating bar. At 850 both blocks act and overscroll is also
			// switched on, because 850 + 200 reaches 1000.
			if (v.getScrollY() == 0) {// 当滑动到最顶部时，做出相应处理
				headerLayout.setVisibility(View.VISIBLE);
				floatingLayout.setVisibility(View.GONE);
				backButton.setImageResource(R.drawable.details_header_back_selected);
				backButton.setVisibility(View.VISIBLE);
			} else if ((v.getScrollY() + headerLayout.getHeight()) >= scrollView
					.getHeight()) {
				floatingLayout.setVisibility(View.VISIBLE);
				floatingImage
						.setBackgroundResource(R.drawable.details_header_back_selected);
				scrollView.setOverScroll(true);
			}
			break;
		}
		return false;
	}

}
