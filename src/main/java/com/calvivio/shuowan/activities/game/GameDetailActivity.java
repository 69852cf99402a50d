/*
 * Game detail screen for the id passed as EXTRA_ID. A header with the game's info and download
 * button sits above a tab pager of details, comments and a find page, with a bottom bar holding
 * collect, share and write-comment buttons. loadData fetches the header through
 * ProtocolGetGameDetailHeader, and HeaderCallback fills mGameHeaderInfo, which shareGame needs
 * before it does anything. Switching tabs lazily loads the chosen fragment and swaps the share and
 * write buttons. The network callbacks are static nested classes that hold the activity and do
 * nothing once it is finishing.
 */
package com.calvivio.shuowan.activities.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerNoTitleActivity;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GameDetailHeaderBean;

import com.calvivio.shuowan.fragments.game.CommentFragment;
import com.calvivio.shuowan.fragments.game.DetailsFragment;
import com.calvivio.shuowan.fragments.game.FindFragment;
import com.calvivio.shuowan.protocol.ProtocolCollect;
import com.calvivio.shuowan.protocol.ProtocolGetGameDetailHeader;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;

import com.calvivio.shuowan.view.CommentDialog;
import com.calvivio.shuowan.view.DownloadProgressButton;
import com.calvivio.shuowan.widget.GameDetailsHeadLayout;

/**
 * 游戏详情界面
 */
public class GameDetailActivity extends BaseFragPagerNoTitleActivity implements View.OnClickListener, CommentDialog.CommentDialogListener {
	private Context mContext = this;

	/**
	 * Intent extra key for the game id. initViews reads it into mGameId, which the header, collect
	 * and comment requests all use.
	 */
	public static final String EXTRA_ID = "game_id";

	/**
	 * Pager positions, matching the order of the mFragments.add calls in addFragments; setSelected
	 * passes them to viewPager.setCurrentItem.
	 */
	public static final int TAB_DETAILS = 0;
	public static final int TAB_COMMENT = 1;
	public static final int TAB_FIND = 2;

    /**
     * Null until the header request succeeds, and shareGame does nothing while it is null.
     */
    public GameDetailHeaderBean mGameHeaderInfo;
    public String mGameId;

    GameDetailsHeadLayout headLayout;
	ImageView shoushiView;

	DetailsFragment detailsFragment;//游戏详情碎片
	private CommentFragment commentFragment;//评论碎片
	private FindFragment findFragment;//发现碎片

	private LinearLayout collectLayout;//收藏按钮
	private LinearLayout shareLayout;//分享按钮
	private LinearLayout writeLayout;//评论按钮

	DownloadProgressButton downloadProgress;
	PreferenceWrapper prefs;
	ProtocolGetGameDetailHeader headerProtocol;//头部数据
	ImageView collectIcon;
	LinearLayout loadingFailLayout;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_game_detail;
	}

	@Override
	public String setPageName() {
		return "游戏详情界面";
	}

	@Override
	public void addFragments() {
		detailsFragment = new DetailsFragment();
		commentFragment = new CommentFragment();
		findFragment = new FindFragment();

		mFragments.add(detailsFragment);
		mFragments.add(commentFragment);
		mFragments.add(findFragment);

		titles.add("详情");
		titles.add("评论");
		titles.add("发现");
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();

		detailsFragment = null;
		commentFragment = null;
		findFragment = null;
		downloadProgress = null;
		prefs = null;
        mGameHeaderInfo = null;
		headerProtocol = null;

		if(writeLayout != null){
			writeLayout.setOnClickListener(null);
			writeLayout.removeAllViews();
			writeLayout = null;
		}

		if(collectLayout != null){
			collectLayout.setOnClickListener(this);
			collectLayout.removeAllViews();
			collectLayout = null;
		}

		if(shareLayout != null){
			shareLayout.setOnClickListener(this);
			shareLayout.removeAllViews();
			shareLayout = null;
		}

		if(shoushiView != null){
			shoushiView.setOnClickListener(null);
			shoushiView.setImageBitmap(null);
			shoushiView = null;
		}

		if(headLayout != null){
			headLayout.removeAllViews();
			headLayout = null;
		}

		if(collectIcon != null){
			collectIcon.setImageBitmap(null);
			collectIcon = null;
		}

	}

	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.details_activity_open, R.anim.details_activity_close);
	}

	@Override
	public void initViews() {
		mGameId = getIntent().getStringExtra(EXTRA_ID);

		shoushiView = (ImageView) findViewById(R.id.activity_game_detail_details_shoushi);
		headLayout = (GameDetailsHeadLayout) findViewById(R.id.activity_details_head_content);
		downloadProgress = (DownloadProgressButton)findViewById(R.id.activity_game_detail_details_pro);
		collectLayout = (LinearLayout) findViewById(R.id.activity_game_detail_details_collect);
		collectIcon = (ImageView) findViewById(R.id.activity_game_detail_detail_iv_collect);
		shareLayout = (LinearLayout) findViewById(R.id.activity_game_detail_details_share);
		writeLayout = (LinearLayout) findViewById(R.id.activity_game_detail_details_write);
		loadingFailLayout = (LinearLayout) findViewById(R.id.activity_game_detail_details_loading_fail);

		writeLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		loadingFailLayout.setOnClickListener(this);

		shoushiView.setOnClickListener(new ShoushiClickListener(this));

		// The "ready" preference records that the gesture hint was dismissed. While it reads
		// false, which is the default on a first visit, the hint image is made visible.
		if(null == prefs) {
			prefs = new PreferenceWrapper();
		}
		if(!prefs.getBooleanValue("ready",false)){
			shoushiView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_shoushi));
			shoushiView.setVisibility(View.VISIBLE);
		}

		TabLayout tabLayout = (TabLayout) findViewById(R.id.activity_game_detail_tablayout);
		// Links the tab strip to viewPager so that tapping a tab and swiping the pager stay in
		// sync.
		tabLayout.setupWithViewPager(viewPager);

		selectPage(TAB_DETAILS);
	}

	@Override
	public void loadData() {
		super.loadData();
		// Each call replaces headerProtocol with a new object, including retries from the fail
		// layout. HeaderCallback reads the result from whatever headerProtocol holds when it runs.
		headerProtocol = new ProtocolGetGameDetailHeader(mContext, mGameId, new HeaderCallback(this));
		headerProtocol.postRequest();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.activity_game_detail_details_collect:
			// Collecting and writing a comment both require a logged-in user. Otherwise the login
			// screen opens and the tapped action is not carried out.
			if(!UserManager.getInst().isLogined()){
				ActivityUtils.startLoginActivity(mContext, "", "", false);
			}else{
				collectGame();
			}
			break;
		case R.id.activity_game_detail_details_share:
			shareGame();
			break;
		case R.id.activity_game_detail_details_write:
			if(UserManager.getInst().isLogined()){
				// The listener is set after show(). onSetting then refreshes the comment tab when
				// posting succeeds.
				CommentDialog dialog = new CommentDialog(mContext, "1", mGameId, null);
				dialog.show();
				dialog.setCommentDialogListener(this);
			}else {
				ActivityUtils.startLoginActivity(mContext, "", "", false);
			}
			break;
		case R.id.activity_game_detail_details_loading_fail:
			// The failure layout is itself the retry button and re-runs the header request.
			loadData();
			break;
		}
	}

	private int loginRequestCode = 0;
	/**
	 * 收藏游戏
	 */
	private void collectGame(){
		// The request object is not kept, and CollectCallback only updates the icon and shows a
		// toast.
		new ProtocolCollect(mContext, UserManager.getInst().getUserId(), mGameId, ProtocolCollect.TYPE_GAME, new CollectCallback(this)).postRequest();
	}

	/**
	 * 分享游戏
	 */
	private void shareGame(){
        // Before the header loads there is nothing to share, so a tap does nothing.
        if(null != mGameHeaderInfo ) {
			ActivityUtils.startShareActivity(mContext, 1, mGameHeaderInfo.gameId,mGameHeaderInfo.gameName, mGameHeaderInfo.gameBrief, mGameHeaderInfo.gameDownloadUrl, mGameHeaderInfo.gameIconUrl, mGameHeaderInfo.webUrl);
        }
    }

	/**
	 * 碎片点中（即跳到哪一个碎片上）
	 */
	@Override
	public void setSelected(boolean isSelected, int tabIndex) {
		switch (tabIndex) {
			case TAB_DETAILS://详情
				// Each tab loads its fragment's data only when it becomes selected. The comment
				// tab shows the write button instead of share, and the other two tabs show share.
				if (isSelected && detailsFragment != null) {
					detailsFragment.lazyLoadData();

					shareLayout.setVisibility(View.VISIBLE);
					writeLayout.setVisibility(View.GONE);
				}
				break;

			case TAB_COMMENT://评论
				if (isSelected && commentFragment != null) {
					commentFragment.lazyLoadData();

					shareLayout.setVisibility(View.GONE);
					writeLayout.setVisibility(View.VISIBLE);
				}
				break;

			case TAB_FIND://发现
				if (isSelected && findFragment != null) {
					findFragment.lazyLoadData();

					shareLayout.setVisibility(View.VISIBLE);
					writeLayout.setVisibility(View.GONE);
				}
				break;
		}
		// A deselection skips all the steps above, and the pager moves only for a selected tab.
		if (isSelected) {
			viewPager.setCurrentItem(tabIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate so these animations replace the default open transition;
		// finish uses the same pair when closing.
		overridePendingTransition(R.anim.details_activity_open, R.anim.details_activity_close);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Back is consumed here and finish plays the closing animation. Other keys fall
			// through to the default handling.
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * 评论成功后的回调方法
	 */
	@Override
	public void onSetting(boolean isSuccess) {
		if(isSuccess){
			// Runs only for a successful post. The comment tab reloads so the new comment can
			// appear.
			commentFragment.refresh();
		}
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * 点掉操作手势提示, 以后不再显示
	 */
	static class ShoushiClickListener implements View.OnClickListener {
		private GameDetailActivity activity;

		ShoushiClickListener(GameDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			v.setVisibility(View.GONE);
			// Hides the hint at once and commits "ready" = true, so initViews leaves it hidden on
			// later visits.
			activity.prefs.setBooleanValueAndCommit("ready", true);
		}
	}

	/**
	 * 头部数据: 显示游戏信息、下载按钮和收藏状态; 失败时显示重新加载
	 */
	static class HeaderCallback implements ProtocolBase.IProtocolListener {
		private GameDetailActivity activity;

		HeaderCallback(GameDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			// The parsed header is taken from the protocol field, not from the callback argument,
			// and kept for sharing.
			activity.mGameHeaderInfo = activity.headerProtocol.mDetailHeaderBean;
			activity.loadingFailLayout.setVisibility(View.GONE);
			activity.headLayout.bind(activity.mGameHeaderInfo);
			GameDetailHeaderBean game = activity.mGameHeaderInfo;
			// The download button gets a BaseGameInfoBean built from the header: first its id,
			// download URL and package name, then its name, version code, icon and size.
			BaseGameInfoBean info = BaseGameInfoBean.getSimpleGameInfo(game.gameId, game.gameDownloadUrl, game.pkgName);
			info.gameName = game.gameName; info.versionCode = game.versionCode; info.gameIconUrl = game.gameIconUrl; info.gameSize = game.gameSize;
			activity.downloadProgress.setDownloadInfo(info, -1);
			// isCollect == 1 shows the game as already collected, and any other value shows the
			// uncollected icon.
			activity.collectIcon.setSelected(activity.mGameHeaderInfo.isCollect == 1);
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			// Shows the retry layout; a later success hides it again.
			activity.loadingFailLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 收藏结果: 成功后收藏图标变为已收藏
	 */
	static class CollectCallback implements ProtocolBase.IProtocolListener {
		private GameDetailActivity activity;

		CollectCallback(GameDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object object) {
			if (activity.isFinishing()) {
				return;
			}
			// Sets the collected state locally without re-reading it from the server.
			activity.collectIcon.setSelected(true);
			ToastUtils.showShortToast(activity, "收藏成功");
		}

		@Override
		public void onFailure(int state, String message) {
			if (activity.isFinishing()) {
				return;
			}
			// Shows the server's message as given.
			ToastUtils.showShortToast(activity, message);
		}
	}
}
