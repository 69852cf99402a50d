/*
 * Header for the last-week ranking. setMyRunk shows the user's rank across three labels. Tapping
 * the this-week label finishes the host activity, which requires the view's context to be an
 * Activity.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;

/**
 * 上周排名头部的布局
 */
public class LastWeekRankHeadLayout extends RelativeLayout {
	private TextView mTvLeft, mTvMid, mTvRight;
	private TextView mTvThisWeekRank;
	
	public LastWeekRankHeadLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LastWeekRankHeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTvLeft = (TextView) findViewById(R.id.layout_last_week_rank_tv_left);
		mTvMid = (TextView) findViewById(R.id.layout_last_week_rank_tv_mid);
		mTvRight = (TextView) findViewById(R.id.layout_last_week_rank_tv_right);
		mTvThisWeekRank = (TextView) findViewById(R.id.layout_last_week_rank_tv_this_week);
		mTvThisWeekRank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}
	
	/**
	 * -1 means unranked, so only the left label stays, reading "暂未上榜". Any other rank shows "第"
	 * and a number padded to two digits: 7 becomes "07", while 12 stays "12".
	 */
	public void setMyRunk(int myRank) {
		if(myRank == -1){
			mTvLeft.setText("暂未上榜");
			mTvMid.setVisibility(View.GONE);
			mTvRight.setVisibility(View.GONE);
		}else{
			mTvLeft.setText("第");
			mTvMid.setVisibility(View.VISIBLE);
			mTvRight.setVisibility(View.VISIBLE);
			mTvMid.setText(myRank < 10 ? "0" + myRank : "" + myRank);
		}
	}
	
	
	
}
