/*
 * Shows a daily check-in card: the gold balance, progress toward the next streak award, a
 * current-month calendar marking signed days, a reminder switch and the sign button. setBean
 * stores the bean, copies its signed-day timestamps into mList and calls setViews, which fills and
 * positions the labels and then redraws the calendar through DPCManager's shared decoration list.
 * Tapping sign posts a ProtocolSign request when the user is logged in. On success it calls the
 * static OnSignListener, so the host can fetch fresh data and call setBean again.
 * onActivityDestory drops every view and field reference when the activity exits.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.EveryDaySignBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolSign;
import com.calvivio.shuowan.sign_calender.DPCManager;
import com.calvivio.shuowan.sign_calender.DPDecor;
import com.calvivio.shuowan.sign_calender.DatePicker;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.switchButton.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LayoutItemOfSign extends LinearLayout implements View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener,ExitActivityObserver.ExitActivityObserverAction{
	private TextView mTvGold;
	private SwitchButton mSwitchButton;
	private TextView mTvSign;
	private TextView mTvShowNextAward;
	private ProgressBar mPbSign;
	private TextView mTvShowAwardGolds, mTvShowAwardDays;//下一次奖励的天数和金币
	private TextView mTvcontinue;
	private TextView mTvGoldIntroduce;
	private DatePicker mDatePick;
	/**
	 * Timestamps of the signed days, copied from the bean. myCalendar formats each one into the
	 * date strings the calendar marks.
	 */
	private List<Long> mList = new ArrayList<Long>();
	private PreferenceWrapper mPreferenceWrapper;
	private EveryDaySignBean mBean;
	private Context mContext;
	/**
	 * This field is static, so one listener is shared by every instance and outlives any single
	 * view. Set it through setOnSignListener.
	 */
	public static OnSignListener mListener;
	
	
	public LayoutItemOfSign(Context context) {
		super(context);
	}

	/**
	 * Only this constructor stores mContext and registers for exit callbacks. It is the one that
	 * inflation from XML uses.
	 */
	public LayoutItemOfSign(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);  // 界面退出 监听  
	}

	public LayoutItemOfSign(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setBean(EveryDaySignBean bean){
		mBean = bean;
		mList.clear();
		DPCManager.getInstance().clearnDATE_CACHE();
		// A null bean leaves mList empty, so setViews skips the labels and the calendar still
		// redraws the current month, with no marks.
		if (mBean!=null) {
			mList.addAll(mBean.daysList);
		}
		setViews();
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvGold = (TextView) findViewById(R.id.item_of_sign_tv_gold);
        mSwitchButton = (SwitchButton) findViewById(R.id.item_of_sign_check);
        mTvSign = (TextView) findViewById(R.id.item_of_sign_tv_sign);
        mTvShowNextAward = (TextView) findViewById(R.id.item_of_sign_tv_award_notice);
        mPbSign = (ProgressBar) findViewById(R.id.item_of_sign_pb);
        mTvShowAwardDays = (TextView) findViewById(R.id.item_of_sign_tv_show_award_days);
        mTvShowAwardGolds = (TextView) findViewById(R.id.item_of_sign_tv_show_award_gold);
        mTvcontinue = (TextView) findViewById(R.id.item_of_sign_tv_sign_days);
        mDatePick = (DatePicker) findViewById(R.id. item_of_sign_datepicker);
        mTvGoldIntroduce = (TextView) findViewById(R.id.item_of_sign_tv_introduce);
        mPreferenceWrapper = new PreferenceWrapper();
        // The saved state is restored before the change listener is attached, so this initial
        // setChecked does not write the preference back. It defaults to on.
        mSwitchButton.setChecked(mPreferenceWrapper.getBooleanValue("sign_notice", true));
        mTvGoldIntroduce.setOnClickListener(this);
        mSwitchButton.setOnCheckedChangeListener(this);
    }
    
    private void setViews() {
        if (mBean != null) {
            // The bar's maximum is the award day count and its progress is the days signed so far,
            // for example 3 of 7.
            mPbSign.setMax(mBean.showAwardDay);
            mPbSign.setProgress(mBean.hasSignDays);
            mTvGold.setText("金币："+CommonHelper.goldSum(mBean.gold));
            if (mBean.hasSignDays == 0) {
                mTvcontinue.setVisibility(View.GONE);
            } else {
                mTvcontinue.setVisibility(View.VISIBLE);
                mTvcontinue.setText(mBean.hasSignDays + "天");
            }
            mTvShowAwardDays.setText(mBean.showAwardDay +"天");
            mTvShowAwardGolds.setText(mBean.showAwardGold +"币");
            mTvShowNextAward.setText("连续签到"+mBean.nextAwardDay+"天可额外获得"+mBean.nextAwardGold+"金币");
            // isSign == 1 means today is already signed. Any other value offers the sign button
            // with canGetGold in its text, and only that branch attaches the click listener.
            if (mBean.isSign == 1) {
            	mTvSign.setText("已签到");
            	mTvSign.setClickable(false);
            }else{
            	mTvSign.setText("今日签到+"+mBean.canGetGold);
            	mTvSign.setClickable(true);
                mTvSign.setOnClickListener(this);
            }
            // The width used for positioning is the screen width minus 40dp.
            int screen_width = DisplayUtils.screenWidth(mContext)-DisplayUtils.dip2px(mContext, 40);// 屏幕宽度
            int continue_width = CommonHelper.getWidth(mTvcontinue);// 连续签到天数显示控件宽度
            // Places the streak-days label so its centre sits at the signed fraction of that
            // width. With 3 of 7 days, a 1040px width and a 60px-wide label, next = 3/7*1040 - 30
            // ≈ 415.7, which the cast below truncates to a 415px left margin.
            double next = mBean.hasSignDays/(double)mBean.showAwardDay * screen_width - continue_width/2.0;
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.setMargins((int) next, 0, 0, 0);
            mTvcontinue.setLayoutParams(params1);
            int awardGoldWidth = CommonHelper.getWidth(mTvShowAwardGolds);// 奖励金币显示控件宽度
            int awardDayWidth = CommonHelper.getWidth(mTvShowAwardDays);// 奖励天数显示控件宽度
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The day label is right-aligned, and a right margin of half the width difference puts
            // its centre awardGoldWidth/2 from the right edge. For example, a gold label of 80px
            // and a day label of 40px give a 20px margin, so the centre is 40px from the edge.
            params2.setMargins(0, 0, (awardGoldWidth-awardDayWidth)/2, 0);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mTvShowAwardDays.setLayoutParams(params2);
        }
        // This runs even for a null bean, so the calendar is always reset to the current month.
        myCalendar();
    }

    private void myCalendar() {
        List<String> fortMat_list = new ArrayList<String>();
        // Each timestamp goes through CommonHelper.formatTimeline, and the resulting strings are
        // handed to DPCManager.setDecorBG, which decides the cells the DPDecor below draws on.
        for (int i = 0; i < mList.size(); i++) {
            fortMat_list.add(CommonHelper.formatTimeline(mList.get(i)));
        }
        DPCManager.getInstance().setDecorBG(fortMat_list);
        mDatePick.setFestivalDisplay(false);
        mDatePick.setHolidayDisplay(false);
        //设置是否显示延休
        mDatePick.setDeferredDisplay(true);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives a month from 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        mDatePick.setDate(year, month);
        mDatePick.setDPDecor(new DPDecor(){
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setAntiAlias(true);
                // Draws the sign mark centred in each decorated day cell. The bitmap is decoded
                // from resources on every draw call.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sign_mark);
                canvas.drawBitmap(bitmap, rect.centerX() - bitmap.getWidth()/2.0F, rect.centerY() - bitmap.getHeight()/2.0F, paint);
            }
        });
    }
	
	public static void setOnSignListener(OnSignListener listener){
		mListener = listener;
	}
    public interface OnSignListener{
    	public void doSign();
    }
    
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle is saved under "sign_notice", the same key onFinishInflate reads with a
		// default of true.
		mPreferenceWrapper.setBooleanValueAndCommit("sign_notice", isChecked);
	}

	@Override
	public void onClick(View v) {// 签到 及 获金币说明
		switch (v.getId()) {
		case R.id.item_of_sign_tv_introduce:// 获金币说明
			ActivityUtils.startGoldIntroduceActivity(mContext);
			break;

		case R.id.item_of_sign_tv_sign:// 签到
			// Signing needs a logged-in user. Otherwise the login screen opens with the
			// "click_sign_today" source tag.
			if (UserManager.getInst().isLogined()) {
				sign();
			}else{
				ActivityUtils.startLoginActivity(mContext,"click_sign_today", "点击今日签到", true);
			}
			break;

		default:
			break;
		}
	}

	/** 用户进行签到 */
    private void sign() {
        ProtocolSign sign = new ProtocolSign(mContext, UserManager.getInst().getUserId(),new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showShortToast(mContext, "签到成功");
                // The success time is stored under "prior_sign_time" in milliseconds. This view
                // does not update its own labels; refreshing is left to mListener.
                new PreferenceWrapper().setLongValueAndCommit("prior_sign_time",System.currentTimeMillis());
            	// 刷新数据
            	if (mListener!=null) {
            		mListener.doSign();
            	}
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure only shows msg as a toast, and the button and labels stay as they
                // were.
                ToastUtils.showShortToast(mContext, msg);
            }
        });
        sign.postRequest();
    }

	@Override
	public void onActivityDestory() {
		// After this runs, mList and the child views are null, so setBean must not be called again
		// on this instance.
		if (mTvSign!=null) {
			mTvSign.setOnClickListener(null);
			mTvSign = null;
		}
		if (mSwitchButton!=null) {
			mSwitchButton = null;
		}
		if (mList!=null) {
			mList.clear();
			mList = null;
		}
		mTvShowAwardGolds = null;
		
		mTvGold = null;
		mTvShowNextAward = null;
		mPbSign = null;
		mTvShowAwardDays = null;
		mTvcontinue = null;
		mTvGoldIntroduce = null;
		mDatePick = null;
		mPreferenceWrapper = null;
		mContext = null;
		mBean = null;
	}
}
