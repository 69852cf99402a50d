/*
 * Renders one row of an income ranking list: onFinishInflate looks up the child views, setData
 * fills them from a MoneyRankItemBean, and setLineGone recolours the divider according to the
 * row's position. The two-argument constructor, which layout inflation calls, registers the row
 * with ExitActivityObserver; the exit callback here does nothing.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.MoneyRankItemBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RankNumView;

public class LayoutItemOfMoneyRank extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction{
	private RankNumView mRankNum;
	private ImageView mIvHead;
	private TextView mTvUsername;
	private TextView mTvTotalIncome;
	private TextView mTvHonor;
	private View mLine;
	private Context mContext;
	public LayoutItemOfMoneyRank(Context context) {
		super(context);
	}
	public LayoutItemOfMoneyRank(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);  // 界面退出 监听  
	}
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRankNum = (RankNumView) findViewById(R.id.item_money_rank_iv_num);
        mIvHead = (ImageView) findViewById(R.id.item_money_rank_iv_head);
        mTvUsername = (TextView) findViewById(R.id.item_money_rank_tv_username);
        mTvTotalIncome = (TextView) findViewById(R.id.item_money_rank_tv_total_income);
        mTvHonor = (TextView) findViewById(R.id.item_money_rank_tv_honor);
        mLine = findViewById(R.id.item_money_rank_view);
        // Visibility is set once here, and setLineGone only changes the divider's colour and never
        // hides it.
        mLine.setVisibility(View.VISIBLE);
	}
	
	public void setData(MoneyRankItemBean bean){
		// A null bean leaves every child view as it was. Avatars load as circles, with
		// R.mipmap.noavatar_small as the fallback image.
		if (bean!=null) {
			mRankNum.setRankNum(bean.rank);
			mTvUsername.setText(bean.userName);
			
			GlideImageLoadUtils.displayCircleImage(getContext(), bean.mUrl, mIvHead, 0, 0, R.mipmap.noavatar_small);
			// blIsSafe decides whether the income and honor lines appear. When it is false both
			// are GONE rather than INVISIBLE, so they take no space. When describe is empty, the
			// honor view keeps whatever text it already had.
			if (bean.blIsSafe) {
				mTvUsername.setText(bean.userName);
				mTvHonor.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(bean.describe)) {
					mTvHonor.setText(bean.describe);
				}
				mTvTotalIncome.setVisibility(View.VISIBLE);
				mTvTotalIncome.setText("总收入："+bean.totalIncome);
			}else{
				mTvTotalIncome.setVisibility(View.GONE);
				mTvHonor.setVisibility(View.GONE);
			}
		}
	}

	public void setLineGone(boolean isLast) {
		// The last row keeps its divider in the layout but paints it white instead of light gray.
		if (isLast) {
			mLine.setBackgroundResource(R.color.white);
		}else{
			mLine.setBackgroundResource(R.color.light_gray);
		}
	}
	@Override
	public void onActivityDestory() {
		
	}
}
