/*
 * Header of the earnings screen that shows today's earnings, the balance and the total gold as
 * text. The owner pushes values through three setters after inflation. Tapping the total-gold area
 * opens the balance-of-payment screen for logged-in users and the login screen otherwise.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.ListenableHorizontalScrollView;

public class LayoutMainEarnHeaderView extends LinearLayout implements View.OnClickListener{
	private int SCREEN_WIDTH;			
	private TextView mTvTodayEarn, mTvBalance, mTvSumGold;
	private View mShadow;
	private ListenableHorizontalScrollView mScrollView;
	
	public LayoutMainEarnHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
		mTvTodayEarn = (TextView) findViewById(R.id.layout_earn_main_header_today_earn);
		mTvBalance = (TextView) findViewById(R.id.layout_earn_main_header_balance);
		mTvSumGold = (TextView) findViewById(R.id.layout_earn_main_header_gold_sum);
        findViewById(R.id.item_gold_sum_parent).setOnClickListener(this);
        mShadow = findViewById(R.id.fragment_earn_shadow);
        mScrollView = (ListenableHorizontalScrollView) findViewById(R.id.earn_fragment_scrollview);
    }

	public void setTodayEarn(String yestodayEarn) {
		// Null or empty input shows "0". The setters rely on onFinishInflate having already found
		// the views.
		if (TextUtils.isEmpty(yestodayEarn)) {
			mTvTodayEarn.setText("0");
		}else{
			mTvTodayEarn.setText(yestodayEarn);
		}
	}
	
	public void setBalance(String balance) {
		if (TextUtils.isEmpty(balance)) {
			mTvBalance.setText("0");
		}else{
			mTvBalance.setText(balance);
		}
	}
	
	public void setSumGold(String sumGold) {
        if (TextUtils.isEmpty(sumGold)) {
        	// The total gold is underlined through Html.fromHtml, so any markup characters in
        	// sumGold are parsed as HTML, not shown literally.
        	mTvSumGold.setText(Html.fromHtml("<u>0</u>"));
		}else{
			mTvSumGold.setText(Html.fromHtml("<u>"+sumGold+"</u>"));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_gold_sum_parent://获得金币
            // The login check happens at tap time, so a user who logs in later goes straight to
            // the balance screen on the next tap.
            if (UserManager.getInst().isLogined()) {
                ActivityUtils.startToBalanceOfPaymentActivity(getContext());
            } else {
            	ActivityUtils.startLoginActivity(getContext(), "user_info", "from_user_info", false);
            }
			break;

		default:
			break;
		}
	}
}
