/*
 * Header for a ranking screen that shows the top three games of one of two lists: a comprehensive
 * list in mLinearLayout and a new-swim list in mRelativeLayout, with setHeardVisibility choosing
 * which one shows. onFinishInflate finds all child views and makes this object the click listener
 * of the six slot containers. setData and setNewSwimData fill the item views and icons and store
 * each game bean, which onClick later hands to ActivityUtils to open that game's detail screen.
 * The view must be inflated before either setter runs, since both dereference fields that
 * onFinishInflate assigns.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

public class LayoutRankFragmentHeader extends LinearLayout implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction
{
	/**
	 * mRelativeLayout holds the new-swim slots and mLinearLayout the comprehensive ones;
	 * setHeardVisibility shows one and sets the other GONE.
	 */
	private RelativeLayout mRelativeLayout;
	private LinearLayout mLinearLayout;
	private RankingFragmentItemSingle mRankingFragmentItemSingleOne;
	private RankingFragmentItemSingle mRankingFragmentItemSingleTwo;
	private RankingFragmentItemSingle mRankingFragmentItemSingleThree;
	private ImageView mCircleShaderImageViewOneImg;
	private ImageView mCircleShaderImageViewTwoImg;
	private ImageView mCircleShaderImageViewThreeImg;
	private ImageView mIvRankNewSwimOne;
	private ImageView mIvRankNewSwimTwo;
	private ImageView mIvRankNewSwimThree;
	private RankingFragmentItemSingle mRankNewSwimOne;
	private RankingFragmentItemSingle mRankNewSwimTwo;
	private RankingFragmentItemSingle mRankNewSwimThree;
	/**
	 * Clickable containers of the six slots; their ids are what onClick switches on.
	 */
	private View mFirstGameView;
	private View mSecondGameView;
	private View mThirdGameView;
	private View mFirstNewSwimView;
	private View mSecondNewSwimView;
	private View mThirdNewSwimView;

	/**
	 * Beans last stored by setData (first three) and setNewSwimData (last three); each stays null
	 * until a list long enough to reach its slot arrives, and until then a tap on that slot hands
	 * null to ActivityUtils.
	 */
	private BaseGameInfoBean mGameOne;
	private BaseGameInfoBean mGameTwo;
	private BaseGameInfoBean mGameThree;
	private BaseGameInfoBean mNewSwimGameOne;
	private BaseGameInfoBean mNewSwimGameTwo;
	private BaseGameInfoBean mNewSwimGameThree;

	/**
	 * Inflation constructor; children are not looked up here but in onFinishInflate, once the XML
	 * children exist.
	 */
	public LayoutRankFragmentHeader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LayoutRankFragmentHeader(Context context)
	{
		super(context);
	}

	/**
	 * Clears the three comprehensive items and drops the references to them and to their icon
	 * views, while the new-swim views and all stored beans are kept; setData must not run
	 * afterwards, since it dereferences the nulled fields.
	 */
	@Override
	public void onActivityDestory()
	{
		if (mRankingFragmentItemSingleOne != null)
		{
			mRankingFragmentItemSingleOne.setData(null);
			mRankingFragmentItemSingleOne = null;
		}
		if (mRankingFragmentItemSingleTwo != null)
		{
			mRankingFragmentItemSingleTwo.setData(null);
			mRankingFragmentItemSingleTwo = null;
		}
		if (mRankingFragmentItemSingleThree != null)
		{
			mRankingFragmentItemSingleThree.setData(null);
			mRankingFragmentItemSingleThree = null;
		}

		mCircleShaderImageViewOneImg = null;
		mCircleShaderImageViewTwoImg = null;
		mCircleShaderImageViewThreeImg = null;
	}

	@Override
	public void onClick(View v)
	{
		// Switches on the container ids registered in onFinishInflate, each mapped to the bean of
		// the same slot; any other id does nothing.
		switch (v.getId())
		{
			case R.id.layout_ranking_header_rl_one:
				ActivityUtils.startNormalGameDetailActivity(getContext(), mGameOne, "");
				break;
			case R.id.layout_ranking_header_rl_two:
				ActivityUtils.startNormalGameDetailActivity(getContext(), mGameTwo, "");
				break;
			case R.id.layout_ranking_header_rl_three:
				ActivityUtils.startNormalGameDetailActivity(getContext(), mGameThree, "");
				break;
			case R.id.layout_ranking_header_new_swim_layout_one:
				ActivityUtils.startNormalGameDetailActivity(getContext(), mNewSwimGameOne, "");
				break;
			case R.id.layout_ranking_header_new_swim_layout_two:
				ActivityUtils.startNormalGameDetailActivity(getContext(), mNewSwimGameTwo, "");
				break;
			case R.id.layout_ranking_header_new_swim_layout_three:
				ActivityUtils.startNormalGameDetailActivity(getContext(), mNewSwimGameThree, "");
				break;
			default:
				break;
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Every id looked up here must exist in the inflated layout: a missing container makes
		// findViewById return null and the setOnClickListener calls below throw.
		mLinearLayout = (LinearLayout) findViewById(R.id.layout_ranking_header_rl_comprehensice);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.layout_ranking_header_rl_new_swim);

		mRankingFragmentItemSingleOne = (RankingFragmentItemSingle) findViewById(R.id.layout_ranking_header_one);
		mRankingFragmentItemSingleTwo = (RankingFragmentItemSingle) findViewById(R.id.layout_ranking_header_two);
		mRankingFragmentItemSingleThree = (RankingFragmentItemSingle) findViewById(R.id.layout_ranking_header_three);
		mRankNewSwimOne = (RankingFragmentItemSingle) findViewById(R.id.layout_ranking_header_new_swim_one);
		mRankNewSwimTwo = (RankingFragmentItemSingle) findViewById(R.id.layout_ranking_header_new_swim_two);
		mRankNewSwimThree = (RankingFragmentItemSingle) findViewById(R.id.layout_ranking_header_new_swim_three);

		mCircleShaderImageViewOneImg = (ImageView) findViewById(R.id.layout_ranking_header_one_iv_icon);
		mCircleShaderImageViewTwoImg = (ImageView) findViewById(R.id.layout_ranking_header_two_iv_icon);
		mCircleShaderImageViewThreeImg = (ImageView) findViewById(R.id.layout_ranking_header_three_iv_icon);
		mIvRankNewSwimOne = (ImageView) findViewById(R.id.layout_ranking_header_new_swim_iv_icon_one);
		mIvRankNewSwimTwo = (ImageView) findViewById(R.id.layout_ranking_header_new_swim_iv_icon_two);
		mIvRankNewSwimThree = (ImageView) findViewById(R.id.layout_ranking_header_new_swim_iv_icon_three);

		mFirstGameView = findViewById(R.id.layout_ranking_header_rl_one);
		mSecondGameView = findViewById(R.id.layout_ranking_header_rl_two);
		mThirdGameView = findViewById(R.id.layout_ranking_header_rl_three);
		mFirstNewSwimView = findViewById(R.id.layout_ranking_header_new_swim_layout_one);
		mSecondNewSwimView = findViewById(R.id.layout_ranking_header_new_swim_layout_two);
		mThirdNewSwimView = findViewById(R.id.layout_ranking_header_new_swim_layout_three);

		// The listener goes on the slot containers rather than the item views, so a tap anywhere
		// in a slot opens its game.
		mFirstGameView.setOnClickListener(this);
		mSecondGameView.setOnClickListener(this);
		mThirdGameView.setOnClickListener(this);
		mFirstNewSwimView.setOnClickListener(this);
		mSecondNewSwimView.setOnClickListener(this);
		mThirdNewSwimView.setOnClickListener(this);
	}

	/**
	 * 更新第一名、第二名和第三名的数据
	 */
	public void setData(ArrayList<BaseGameInfoBean> datas)
	{
		// Each pass runs only the branch for its own index, so the loop fills slots 0 to min(size,
		// 3) - 1: a list of two fills slots one and two, leaves slot three showing its previous
		// game and bean, and entries past the third are ignored; a null list throws.
		for (int i = 0; i < 3; i++)
		{
			if (i == 0 && datas.size() > 0)
			{
				mRankingFragmentItemSingleOne.setData(datas.get(0));// 单个item的数据展示
				mGameOne = datas.get(0);
				// Comprehensive icons go through the circular loader with the white colour
				// resource, whereas new-swim icons use the plain icon loader.
				GlideImageLoadUtils.displayCircleImage(getContext(), datas.get(0).gameIconUrl, mCircleShaderImageViewOneImg, 1, getResources().getColor(R.color.white), GlideImageLoadUtils.getCirecleOptions());
			}

			if (i == 1 && datas.size() > 1)
			{
				mRankingFragmentItemSingleTwo.setData(datas.get(1));
				mGameTwo = datas.get(1);
				GlideImageLoadUtils.displayCircleImage(getContext(), datas.get(1).gameIconUrl, mCircleShaderImageViewTwoImg, 1, getResources().getColor(R.color.white), GlideImageLoadUtils.getCirecleOptions());
			}

			if (i == 2 && datas.size() > 2)
			{
				mRankingFragmentItemSingleThree.setData(datas.get(2));
				mGameThree = datas.get(2);
				GlideImageLoadUtils.displayCircleImage(getContext(), datas.get(2).gameIconUrl, mCircleShaderImageViewThreeImg, 1, getResources().getColor(R.color.white), GlideImageLoadUtils.getCirecleOptions());
			}
		}
	}

	/**
	 * True shows the comprehensive slots and false the new-swim ones; the hidden group is GONE so
	 * it takes no layout space.
	 */
	public void setHeardVisibility(boolean isComprehensive)
	{
		if (isComprehensive)
		{
			mLinearLayout.setVisibility(VISIBLE);
			mRelativeLayout.setVisibility(GONE);
		}
		else
		{
			mLinearLayout.setVisibility(GONE);
			mRelativeLayout.setVisibility(VISIBLE);
		}
	}

	public void setNewSwimData(ArrayList<BaseGameInfoBean> datas)
	{
		// Same slot filling as setData, for the new-swim group: a list of three or more fills
		// every slot, and a shorter one leaves the remaining slots unchanged.
		for (int i = 0; i < 3; i++)
		{
			if (i == 0 && datas.size() > 0)
			{
				mRankNewSwimOne.setData(datas.get(0));
				mNewSwimGameOne = datas.get(0);
				GlideImageLoadUtils.displayImage(getContext(), datas.get(0).gameIconUrl, mIvRankNewSwimOne, GlideImageLoadUtils.getIconNormalOptions());
			}

			if (i == 1 && datas.size() > 1)
			{
				mRankNewSwimTwo.setData(datas.get(1));
				mNewSwimGameTwo = datas.get(1);
				GlideImageLoadUtils.displayImage(getContext(), datas.get(1).gameIconUrl, mIvRankNewSwimTwo, GlideImageLoadUtils.getIconNormalOptions());
			}

			if (i == 2 && datas.size() > 2)
			{
				mRankNewSwimThree.setData(datas.get(2));
				mNewSwimGameThree = datas.get(2);
				GlideImageLoadUtils.displayImage(getContext(), datas.get(2).gameIconUrl, mIvRankNewSwimThree, GlideImageLoadUtils.getIconNormalOptions());
			}
		}
	}
}
