/*
 * Header for a rank list that shows the user's own rank and opens two other screens.
 * onFinishInflate binds the rank text views and the rule and last-week buttons, and makes this
 * view their click listener. onClick compares the clicked view by reference and starts the
 * matching screen through ActivityUtils. setData switches the rank text between an unranked and a
 * ranked display.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 搬砖榜HeadView
 */
public class LayoutOfMoneyRankHeadView extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction, View.OnClickListener {

	private TextView mTvMyRank;
	private Button mBtLastWeek;
	private TextView mTvRankLeft;
	private TextView mTvRankRight;
	private Button mTvRule;
	private Context mContext;

	/**
	 * This constructor neither stores mContext nor registers with ExitActivityObserver.
	 */
	public LayoutOfMoneyRankHeadView(Context context) {
		super(context);
	}

	public LayoutOfMoneyRankHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Registers for the activity-exit callback, which onActivityDestory receives.
		ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
	}

	@Override
	public void onActivityDestory() {

	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference, so only the two buttons bound in onFinishInflate trigger
		// navigation.
		if(v == mTvRule){
			ActivityUtils.startMoneyRankRuleActivity(getContext());
		}else if(v == mBtLastWeek){
			ActivityUtils.startLastWeekRankActivity(getContext());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTvMyRank = (TextView) findViewById(R.id.money_rank_head_tv_myrank);
		mBtLastWeek = (Button) findViewById(R.id.item_money_rank_head_last_week);
		mTvRule = (Button) findViewById(R.id.item_money_rank_head_rule);
		mTvRankLeft = (TextView) findViewById(R.id.item_money_rank_tv_one);
		mTvRankRight = (TextView) findViewById(R.id.item_money_rank_tv_three);

		mTvRule.setOnClickListener(this);
		mBtLastWeek.setOnClickListener(this);
	}


	public void setData(int myRank) {
		// A value of -1 means unranked: the left text gets the unranked message, and the number
		// and right text are hidden. Any other value, for example 5, shows "第", then "5", then the
		// right text as the layout set it.
		if(myRank == -1){
			mTvRankLeft.setText("暂未上榜");
			mTvMyRank.setVisibility(View.GONE);
			mTvRankRight.setVisibility(View.GONE);
		}else{
			mTvMyRank.setText(myRank+"");
			mTvRankLeft.setText("第");
			mTvMyRank.setVisibility(View.VISIBLE);
			mTvRankRight.setVisibility(View.VISIBLE);
		}
	}
}
