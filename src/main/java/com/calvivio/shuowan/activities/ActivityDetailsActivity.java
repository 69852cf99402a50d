/*
 * Shows the details of one activity, with its prize, how to join, rules, notes and winners.
 * initViews reads the id and title from the launching intent and wires the views and click
 * listeners. loadData posts a details request; on success it fills every section, chooses the
 * button layout and loads the game icon, and on failure it shows the load-fail state, from which
 * onLoadingFail retries. The click handlers read detailsBean, so they act on what the last
 * successful load returned.
 */
package com.calvivio.shuowan.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.bean.ActivityDetailsBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolActivityDetails;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.StatisticUtil;
import com.calvivio.shuowan.widget.LayoutActivityDetailsBody;
import com.calvivio.shuowan.widget.LayoutActivityDetailsTop;
import com.calvivio.shuowan.widget.LayoutActivityDetailsWinners;

/**
 * 活动详情
 * 
 */

public class ActivityDetailsActivity extends BaseLoadingActivity implements View.OnClickListener
{
	private String activityId = "";
	private ProtocolActivityDetails detailsProtocol;

	private ActivityDetailsBean detailsBean = null;

	private LayoutActivityDetailsTop topLayout;
	private LayoutActivityDetailsBody prizeLayout;
	private LayoutActivityDetailsBody introduceLayout;
	private LayoutActivityDetailsBody ruleLayout;
	private LayoutActivityDetailsBody notesLayout;
	private LayoutActivityDetailsWinners winnersLayout;

	private TextView accessButton;
	private TextView accessButtonAlt;
	private LinearLayout bottomButtonLayout;

	// 分享
	private ImageView shareView;

	// 游戏图标
	private ImageView gameIconView;

	@Override
	protected int getLayoutRes()
	{
		return R.layout.activity_activity_details_layout;
	}

	@Override
	protected void initViews()
	{
		// The launching intent is expected to carry both the "activityId" and "activityName"
		// extras; activityId is also what getContentId reports.
		activityId = getIntent().getExtras().getString("activityId");
		setTitle(getIntent().getExtras().getString("activityName"));
		StatisticUtil.recordOpenActivityDetail(this);
		gameIconView = (ImageView) findViewById(R.id.activity_activity_details_game_icon);
		shareView = (ImageView) findViewById(R.id.activity_activity_details_shared);
		topLayout = (LayoutActivityDetailsTop) findViewById(R.id.activity_activity_details_top_layout);
		prizeLayout = (LayoutActivityDetailsBody) findViewById(R.id.activity_activity_details_prize_layout);
		introduceLayout = (LayoutActivityDetailsBody) findViewById(R.id.activity_activity_details_introduce_layout);
		ruleLayout = (LayoutActivityDetailsBody) findViewById(R.id.activity_activity_details_rule_layout);
		notesLayout = (LayoutActivityDetailsBody) findViewById(R.id.activity_activity_details_notes_layout);
		winnersLayout = (LayoutActivityDetailsWinners) findViewById(R.id.activity_activity_details_winners_layout);
		accessButtonAlt = (TextView) findViewById(R.id.activity_activity_details_access_activity_1);
		accessButton = (TextView) findViewById(R.id.activity_activity_details_access_activity);
		bottomButtonLayout = (LinearLayout) findViewById(R.id.activity_activity_details_bottom_btn_layout);
		prizeLayout.setTitle("活动奖品");
		introduceLayout.setTitle("参与方式");
		ruleLayout.setTitle("获奖规则");
		notesLayout.setTitle("注意事项");
		// Both access buttons share this one handler, so they behave the same whichever of the two
		// layouts is visible.
		gameIconView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		accessButton.setOnClickListener(this);
		accessButtonAlt.setOnClickListener(this);
	}

	@Override
	protected void checkPermissions()
	{

	}

	@Override
	public int getLoadingViewParentId()
	{
		return R.id.activity_activity_details_loading;
	}

	@Override
	public String setPagerName()
	{
		return "活动详情";
	}

	@Override
	public String getContentId()
	{
		return activityId;
	}

	@Override
	protected void loadData()
	{
		super.loadData();
		// onSuccess reads detailsProtocol.mData, so detailsProtocol must still hold this request when it
		// answers; calling loadData again first replaces it.
		detailsProtocol = new ProtocolActivityDetails(this, activityId, new ProtocolBase.IProtocolListener()
		{
			@Override
			public void onSuccess(Object obj)
			{
				// Skips binding once the activity is finishing, so no views are filled in for a
				// closing screen.
				if (ActivityDetailsActivity.this == null || ActivityDetailsActivity.this.isFinishing())
				{
					return;
				}
				// Read the result before detailsProtocol is cleared below.
				detailsBean = detailsProtocol.mData;
				// The button layout is chosen before the sections are filled; it depends only on
				// the game's download URL.
				updateDownloadButton(detailsBean);
				topLayout.setData(detailsBean);
				prizeLayout.setContent(detailsBean.prize);
				introduceLayout.setContent(detailsBean.introduce);
				ruleLayout.setContent(detailsBean.rule);
				notesLayout.setContent(detailsBean.notes);
				winnersLayout.setData(detailsBean.winners);
				loadGameIcon(detailsBean);
				detailsProtocol = null;
				hideLoading();
			}

			@Override
			public void onFailure(int errorCode, String msg)
			{
				if (ActivityDetailsActivity.this != null && !ActivityDetailsActivity.this.isFinishing())
				{
					showLoadFail();
				}
			}
		});
		detailsProtocol.postRequest();
	}

	/**
	 * Every branch reads detailsBean, which is set only by a successful load.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.activity_activity_details_game_icon:
			ActivityUtils.startNormalGameDetailActivity(this, detailsBean.mGameBean, "");
			break;
		case R.id.activity_activity_details_access_activity:
		case R.id.activity_activity_details_access_activity_1:
			// Both access buttons open the same details screen, using the bean's pId and the
			// source tag "from_activity".
			ActivityUtils.startToJiangHuDetailsActivity(this, detailsBean.pId, "from_activity");
			break;
		case R.id.activity_activity_details_shared:
			// inviteUrl is passed twice: once beside the title, intro and picture, and again as
			// the last argument.
			ActivityUtils.startShareActivity(this, ShareActivity.TYPE_ACTIVITY, detailsBean.id, detailsBean.title,
					detailsBean.introduce, detailsBean.inviteUrl, detailsBean.pic, detailsBean.inviteUrl);
			break;
		}
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike. For example, a URL of "" shows the single access
	 * button and hides the bottom bar, while any non-empty URL shows the bottom bar instead.
	 */
	private void updateDownloadButton(ActivityDetailsBean data)
	{
		if (TextUtils.isEmpty(data.mGameBean.gameDownloadUrl))
		{
			accessButton.setVisibility(View.VISIBLE);
			bottomButtonLayout.setVisibility(View.GONE);
		}
		else
		{
			accessButton.setVisibility(View.GONE);
			bottomButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadGameIcon(ActivityDetailsBean data)
	{
		// The icon comes from the game inside the bean, loaded with the game-icon display options.
		GlideImageLoadUtils.displayImage(this, data.mGameBean.gameIconUrl, gameIconView,
				GlideImageLoadUtils.getGameIconOptions());
	}

	@Override
	protected void clearContent()
	{
		// The base class cleans up first; the view references are dropped afterwards.
		super.clearContent();
		gameIconView = null;
		shareView = null;
		accessButton = null;
		accessButtonAlt = null;
		bottomButtonLayout = null;
		topLayout = null;
		prizeLayout = null;
		introduceLayout = null;
		notesLayout = null;
		winnersLayout = null;
		if (detailsBean != null)
		{
			detailsBean = null;
		}
	}

	@Override
	public void onLoadingFail()
	{
		// A retry shows the loading view again and posts a fresh request, which replaces
		// detailsProtocol.
		super.onLoadingFail();
		showLoading();
		loadData();
	}

}
