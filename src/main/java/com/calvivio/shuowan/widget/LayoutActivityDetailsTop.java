/*
 * Header of an activity details page. setData shows the banner image, title, start and end times,
 * and participant count. It also sets up a join button whose text, background and click depend on
 * the activity status and on whether the user has joined. The constructor registers with
 * ExitActivityObserver, and the view references are cleared on destroy, so setData must be called
 * before that.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ActivityDetailsBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RatioImageView;

public class LayoutActivityDetailsTop extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction{
	
	private RatioImageView mRatioImageView;
	private TextView mTvName;
	private TextView mTvTime;
	private TextView mTvJoinedNumber;
	private TextView mTvJoinBtn;
	
	public LayoutActivityDetailsTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}
	
	@Override
	public void onActivityDestory() {
		mRatioImageView = null;
		mTvName = null;
		mTvTime = null;
		mTvJoinedNumber = null;
		mTvJoinBtn = null;
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRatioImageView = (RatioImageView) findViewById(R.id.activity_activity_details_bg);
		mTvName = (TextView) findViewById(R.id.activity_activity_details_activity_name);
		mTvTime = (TextView) findViewById(R.id.activity_activity_details_activity_time);
		mTvJoinedNumber = (TextView) findViewById(R.id.activity_activity_details_activity_number);
		mTvJoinBtn = (TextView) findViewById(R.id.activity_activity_details_activity_join);
	}
	
	/**
	 * 设置数据
	 * @param bean
	 */
	public void setData(final ActivityDetailsBean bean) {
		GlideImageLoadUtils.displayImage(getContext(), bean.pic, mRatioImageView,GlideImageLoadUtils.getIconNormalOptions());
		mTvName.setText(bean.title);
		// Both times are formatted by CommonHelper.formatTimeMoment and joined into one line, with
		// the run of spaces as the only separator.
		mTvTime.setText("开始时间:"+CommonHelper.formatTimeMoment(bean.startTime) + "         结束时间:" + CommonHelper.formatTimeMoment(bean.endTime));
		// The count is wrapped in a red font tag whose size attribute is 20sp converted to pixels
		// for this device, and the result is parsed by Html.fromHtml.
		mTvJoinedNumber.setText(Html.fromHtml("已有" + "<font color=red size = " + DisplayUtils.sp2px(getContext(), 20.0F) + ">" + bean.number +"</font>人参加"));
		// Status 0 is in progress and 1 is ended; any other value reaches default and shows "即将开始"
		// on gray. Placing default first does not change which case matches.
		switch(bean.status){
		default:
			mTvJoinBtn.setText("即将开始");
			mTvJoinBtn.setBackgroundResource(R.drawable.bg_btn_gray);
			break;
		case 0:
			// Only an in-progress activity the user has not joined gets a red button and a click
			// listener. The click opens the JiangHu details for bean.pId when logged in, otherwise
			// the login screen.
			if(bean.isJoined == 0){
				mTvJoinBtn.setBackgroundResource(R.drawable.btn_background_red);
				mTvJoinBtn.setText("我要参与");
				mTvJoinBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(UserManager.getInst().isLogined()){
							ActivityUtils.startToJiangHuDetailsActivity(getContext(), bean.pId, "from_activity");
						}else{
							ActivityUtils.startLoginActivity(getContext(), "join_activity", "from_join_activity", false);
						}
						
					}
				});
			}else{
				mTvJoinBtn.setText("已经参加");
				mTvJoinBtn.setBackgroundResource(R.drawable.bg_btn_gray);
			}
			break;
		case 1:
			mTvJoinBtn.setText("已经结束");
			mTvJoinBtn.setBackgroundResource(R.drawable.bg_btn_gray);
			break;
		}
	}
	
}
