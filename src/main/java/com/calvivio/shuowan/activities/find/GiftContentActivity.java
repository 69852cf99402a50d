/*
 * Shows one gift's details, fetched by the "giftid" intent extra when loadData runs, and lets a
 * logged-in user claim its code. GiftDetailHandler fills the views and decides whether the get
 * button works. A tap calls doGetGift, and GiftCodeHandler then shows the code in a dialog, marks
 * the gift as got and reports the intent's "position" to the shared static listener. The "flag"
 * extra chooses between the gift zone layout, with stock figures and a get button, and the
 * own-gifts layout without them. The screen closes when the details area is tapped or the view is
 * pulled past its top.
 */
package com.calvivio.shuowan.activities.find;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.bean.GiftBean;
import com.calvivio.shuowan.protocol.ProtocolGetGiftCode;
import com.calvivio.shuowan.protocol.ProtocolGetGiftDetail;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;
import com.calvivio.shuowan.view.OverScrollView;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.dialog.GetGiftDialog;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;

public class GiftContentActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, OverScrollView.ScrollListener, OverScrollView.OverScrollListener
{
	private Activity mActivity = this;

	public static final String GIFI_ZONE = "giftZone";
	public static final String MY_GIFI = "myGift";
	/**
	 * Static, so one listener is shared by all instances. setGiftContentListener replaces it.
	 */
	public static GiftContentListener mgetGiftContentListener = null;

	public interface GiftContentListener
	{
		/**
		 * Receives the "position" extra from the intent once a code has been claimed.
		 */
		public void GiftContentGet(int position);
	}

	private OverScrollView scrollView;
	private LinearLayout detailsLayout;// 上部显示详细信息模块

	// 详情
	ImageView giftIcon;
	TextView giftNameText, remainingNumText, contentText, gameNameText, categoryText;
	TextView methodText, remainingProgressText, startTimeText, endTimeText;// 使用方法、剩余量文字描述、有效起始日期、截止日期
	DownloadProgressButton downloadButton;
	TextView cannotGetText;
	LinearLayout getButton, cannotGetLayout;// 下方领取按钮，显示不同文字
	private LinearLayout progressMsgLayout, remainingNumLayout;
	ImageView gameIcon;
	ProgressBar remainingProgress;

	/**
	 * Row index from the "position" extra, 0 by default, passed back through the static listener.
	 */
	int position;
	/**
	 * Null until the detail reply arrives; the icon clicks check it before opening the game.
	 */
	GiftBean gift;
	/**
	 * GIFI_ZONE or MY_GIFI set the layout in initViews; any other value leaves the layout's own
	 * visibility.
	 */
	private String flag;
	String giftTitle;
	private String giftId;

	/**
	 * Kept in a field because GiftCodeHandler reads the claimed code from its serials field.
	 */
	ProtocolGetGiftCode giftCodeProtocol;
	ProtocolGetGiftDetail detailProtocol;

	@Override
	protected int getLayoutRes()
	{
		return R.layout.activity_giftcontent;
	}

	public static void setGiftContentListener(GiftContentListener mgetGiftContentListener)
	{
		GiftContentActivity.mgetGiftContentListener = mgetGiftContentListener;
	}

	@Override
	protected void clearContent()
	{
		super.clearContent();
		gift = null;
		if (scrollView != null)
		{
			scrollView.setOverScrollListener(null);
			scrollView.setOnScrollListener(null);
			scrollView.setOnTouchListener(null);
			scrollView = null;
		}
		if (detailsLayout != null)
		{
			detailsLayout.setOnClickListener(null);
			detailsLayout.removeAllViews();
			detailsLayout = null;
		}

		if (giftIcon != null)
		{
			giftIcon.setImageBitmap(null);
			giftIcon = null;
		}
		if (gameIcon != null)
		{
			gameIcon.setImageBitmap(null);
			gameIcon = null;
		}

		cannotGetText = null;
		giftNameText = null;
		remainingNumText = null;
		contentText = null;
		gameNameText = null;
		methodText = null;
		remainingProgressText = null;
		startTimeText = null;
		endTimeText = null;
		downloadButton = null;
		remainingProgress = null;

		if (getButton != null)
		{
			getButton.removeAllViews();
			getButton = null;
		}

		if (cannotGetLayout != null)
		{
			cannotGetLayout.removeAllViews();
			cannotGetLayout = null;
		}

		if (progressMsgLayout != null)
		{
			progressMsgLayout.removeAllViews();
			progressMsgLayout = null;
		}
		if (remainingNumLayout != null)
		{
			remainingNumLayout.removeAllViews();
			remainingNumLayout = null;
		}

	}

	@Override
	protected void loadData()
	{
		super.loadData();
		detailProtocol = new ProtocolGetGiftDetail(mActivity, giftId, new GiftDetailHandler(this));
		detailProtocol.postRequest();
	}

	@Override
	protected void initViews()
	{
		// Sets the opening animation; onPause sets the closing one.
		overridePendingTransition(R.anim.details_activity_open, R.anim.details_activity_close);
		if (getIntent() != null)
		{
			giftId = getIntent().getStringExtra("giftid");
		}

		flag = getIntent().getStringExtra("flag");

		position = getIntent().getIntExtra("position", 0);

		scrollView = (OverScrollView) findViewById(R.id.details_scroll);

		detailsLayout = (LinearLayout) findViewById(R.id.gift_content_details_lay);
		detailsLayout.setVisibility(View.VISIBLE);

		giftIcon = (ImageView) findViewById(R.id.giftbag_icon);

		giftNameText = (TextView) findViewById(R.id.giftbag_name);

		remainingProgress = (ProgressBar) findViewById(R.id.remaining_progressBar);

		remainingProgressText = (TextView) findViewById(R.id.remaining_progressBar_text);

		remainingNumText = (TextView) findViewById(R.id.remaining_num);

		getButton = (LinearLayout) findViewById(R.id.btn_get);

		cannotGetLayout = (LinearLayout) findViewById(R.id.activity_giftcontent_ll_cannot_get);

		cannotGetText = (TextView) findViewById(R.id.activity_giftcontent_btn_cannot_get);

		startTimeText = (TextView) findViewById(R.id.gift_start_time);

		endTimeText = (TextView) findViewById(R.id.gift_end_time);

		contentText = (TextView) findViewById(R.id.gift_cotent);

		methodText = (TextView) findViewById(R.id.gift_method);

		gameIcon = (ImageView) findViewById(R.id.game_icon);

		gameNameText = (TextView) findViewById(R.id.game_name);

		categoryText = (TextView) findViewById(R.id.activity_giftcontent_tv_category);

		downloadButton = (DownloadProgressButton) findViewById(R.id.btn_download);

		progressMsgLayout = (LinearLayout) findViewById(R.id.activity_giftcontent_progress_msg);
		remainingNumLayout = (LinearLayout) findViewById(R.id.activity_giftcontent_remaining_num_msg);
		if (flag.equals(GIFI_ZONE))
		{
			progressMsgLayout.setVisibility(View.VISIBLE);
			remainingNumLayout.setVisibility(View.VISIBLE);
			getButton.setVisibility(View.VISIBLE);
		}
		if (flag.equals(MY_GIFI))
		{
			progressMsgLayout.setVisibility(View.GONE);
			remainingNumLayout.setVisibility(View.GONE);
			getButton.setVisibility(View.GONE);
		}

		scrollView.setOverScrollListener(this);
		scrollView.setOnScrollListener(this);
		scrollView.setOnTouchListener(this);
		detailsLayout.setOnClickListener(this);
		giftIcon.setOnClickListener(this);
		gameIcon.setOnClickListener(this);
	}

	/**
	 * 领取礼包，请求领取接口
	 * 
	 */
	final void doGetGift()
	{
		// A guest is sent to login without any request being made; nothing retries the claim after
		// login.
		if (UserManager.getInst().isLogined())
		{
			giftCodeProtocol = new ProtocolGetGiftCode(mActivity, giftId, UserManager.getInst().getUserId(), new GiftCodeHandler(this));
			giftCodeProtocol.postRequest();
		}
		else
		{
			ActivityUtils.startLoginActivity(mActivity, "", "", false);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.giftbag_icon:
			if (gift != null)
			{
				ActivityUtils.startNormalGameDetailActivity(mActivity, null, gift.gameId);
			}
			break;
		case R.id.game_icon:
			if (gift != null)
			{
				ActivityUtils.startNormalGameDetailActivity(mActivity, null, gift.gameId);
			}
			break;
		// Tapping the details area closes the screen.
		case R.id.gift_content_details_lay:
			finish();
			break;
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			// While dragging, the details area is hidden once the view has scrolled farther than
			// that area is tall, and overscroll is turned on once the scroll plus the area's
			// height reaches the view's height. Example: with details 400 px tall in a 1200 px
			// view, scrollY 800 gives 800 + 400 >= 1200, so both happen. Returning false lets the
			// scroll view still handle the touch.
			if (v.getScrollY() > detailsLayout.getHeight())
			{
				detailsLayout.setVisibility(View.GONE);
			}
			if (v.getScrollY() + detailsLayout.getHeight() >= scrollView.getHeight())
			{
				scrollView.setOverScroll(true);
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onScroll(int x, int y, int oldX, int oldY)
	{

	}

	@Override
	public void headerScroll()
	{
		// Overscrolling past the top closes the screen; at the bottom, footerScroll only keeps
		// overscroll on.
		finish();
	}

	@Override
	public void getBackgroundAlpha(float backgroundAlpha)
	{

	}

	@Override
	public void footerScroll()
	{
		scrollView.setOverScroll(true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Calling this in onPause sets the animation for leaving; 0 means no animation for the
		// screen that comes back.
		overridePendingTransition(0, R.anim.activity_close);
	}

	@Override
	public String setPagerName()
	{
		return "礼品详情";
	}

	@Override
	public String getContentId()
	{
		return "";
	}

	/**
	 * Fills the screen with the gift. A gift not yet got gets a working get button; otherwise the
	 * "cannot get" part shows why.
	 */
	static class GiftDetailHandler implements ProtocolBase.IProtocolListener
	{
		private final GiftContentActivity activity;

		GiftDetailHandler(GiftContentActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object object)
		{
			// A reply that arrives while the screen is finishing is dropped without touching the
			// views.
			if (activity.isFinishing())
			{
				return;
			}
			// The reply's second part is the GiftBean; it is kept in gift for the icon clicks and
			// the claim reply.
			GiftBean gift = (GiftBean) ((KeyValuePair<Integer, Object>) object).second;
			activity.gift = gift;
			GlideImageLoadUtils.displayImage(activity, gift.giftIconUrl, activity.giftIcon, GlideImageLoadUtils.getGameIconOptions());
			GlideImageLoadUtils.displayImage(activity, gift.giftIconUrl, activity.gameIcon, GlideImageLoadUtils.getGameIconOptions());
			activity.giftNameText.setText(gift.giftName);
			activity.gameNameText.setText(gift.gameName);
			activity.categoryText.setText(gift.cateGory);
			activity.contentText.setText(gift.giftContent);
			activity.methodText.setText(gift.giftMethod);
			activity.startTimeText.setText(gift.startDate);
			activity.endTimeText.setText(gift.endDate);
			int total = CommonHelper.string2Int(gift.totalNum);
			int remaining = CommonHelper.string2Int(gift.remainingNum);
			// Remaining stock as a whole percent, multiplied before dividing so integer division
			// keeps it. Example: 50 of 200 left gives 5000 / 200 = 25, shown as "25%"; 1 of 3
			// gives 33. A total of 0 or less shows 0% instead of dividing by zero.
			int percent = total > 0 ? remaining * 100 / total : 0;
			activity.remainingProgress.setProgress(percent);
			activity.remainingProgressText.setText(percent + "%");
			activity.remainingNumText.setText(gift.remainingNum);
			// The download button gets a game built from the gift's own fields, so the game can be
			// fetched from this screen.
			BaseGameInfoBean game = BaseGameInfoBean.getSimpleGameInfo(gift.gameId, gift.gameDownloadUrl, gift.pkgName);
			game.gameName = gift.gameName;
			game.gameIconUrl = gift.giftIconUrl;
			game.versionCode = gift.versionCode;
			game.gameSize = gift.gameSize;
			activity.downloadButton.setDownloadInfo(game, -1);
			// The button gets a click listener only for a gift not yet got with stock left.
			// Otherwise, in the gift zone the button is swapped for the cannot-get part, reading
			// "已领完" when none is left and "已领取" when already got. In the own-gifts layout nothing
			// changes because initViews already hid the button.
			if (gift.isGet == 0 && remaining > 0)
			{
				activity.getButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						activity.doGetGift();
					}
				});
			}
			else if (GIFI_ZONE.equals(activity.getIntent().getStringExtra("flag")))
			{
				activity.getButton.setVisibility(View.GONE);
				activity.cannotGetLayout.setVisibility(View.VISIBLE);
				activity.cannotGetText.setText(gift.isGet == 0 ? "已领完" : "已领取");
			}
		}

		@Override
		public void onFailure(int state, String message)
		{
			if (activity.isFinishing())
			{
				return;
			}
			// A failed detail load only shows the message; gift stays null and the views keep
			// their layout defaults.
			ToastUtils.showShortToast(activity, message);
		}
	}

	/**
	 * A claimed code is shown in the copy dialog; the gift zone list is told which row was got.
	 */
	static class GiftCodeHandler implements ProtocolBase.IProtocolListener
	{
		private final GiftContentActivity activity;

		GiftCodeHandler(GiftContentActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object object)
		{
			if (activity.isFinishing())
			{
				return;
			}
			// The code comes from the protocol object's serials field, not from the callback
			// argument.
			new GetGiftDialog(activity, activity.giftCodeProtocol.serials).show();
			// The gift is marked as got and the button is swapped out, so this screen no longer
			// offers a claim.
			activity.gift.isGet = 1;
			activity.getButton.setVisibility(View.GONE);
			activity.cannotGetLayout.setVisibility(View.VISIBLE);
			activity.cannotGetText.setText("已领取");
			// The static listener is read at this moment, so the one set last receives the
			// position; when it is null, nobody is told.
			if (mgetGiftContentListener != null)
			{
				mgetGiftContentListener.GiftContentGet(activity.position);
			}
		}

		@Override
		public void onFailure(int state, String message)
		{
			if (activity.isFinishing())
			{
				return;
			}
			ToastUtils.showShortToast(activity, message);
		}
	}
}
