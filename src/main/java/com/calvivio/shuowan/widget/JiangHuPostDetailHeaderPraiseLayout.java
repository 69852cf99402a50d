/*
 * Provides the action bar under a post, with praise, step, share and report buttons. `setDate`
 * stores the post and share data and shows both vote counts, and it must run before any tap
 * because every action reads that state. Praise and step require login; otherwise they open the
 * login screen. A logged-in tap sends `ProtocolPraiseOrStep`, and on success the matching count is
 * shown one higher with a toast. Share and report open other activities with the stored ids and
 * texts, and `onActivityDestory` detaches listeners and clears references.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.PostDetailBeanHeader;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolPraiseOrStep;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

public class JiangHuPostDetailHeaderPraiseLayout extends LinearLayout implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction {

	private LinearLayout mPaise, mStep, mShare, mReport;
	private TextView mPaiseText, mStepText;
	/**
	 * The vote counts are kept as the header's strings and parsed only when a vote succeeds.
	 */
	private String mTid,mPid,mCountPaise,mCountCai;
	private Context mContext;
	String mDiscription;
	String mTitle;
	String mImgUrl;
	String mJumpUrl;
	
	/**
	 * The context is cast to `Activity` for the report screen and in the protocol callbacks, so
	 * this view must be created with an `Activity` context.
	 */
	public JiangHuPostDetailHeaderPraiseLayout(Context mContext,AttributeSet attrs) {
		super(mContext, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(mContext,this);
		this.mContext = mContext;
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mPaise = (LinearLayout) findViewById(R.id.layout_jianghu_post_detail_header_praise);
		mStep = (LinearLayout) findViewById(R.id.layout_jianghu_post_detail_header_step);
		mShare = (LinearLayout) findViewById(R.id.layout_jianghu_post_detail_header_share);
		mReport = (LinearLayout) findViewById(R.id.layout_jianghu_post_detail_header_jubao);
		mPaiseText = (TextView) findViewById(R.id.layout_jianghu_post_detail_header_praise_count);
		mStepText = (TextView) findViewById(R.id.layout_jianghu_post_detail_header_step_count);
		mPaise.setOnClickListener(this);
		mStep.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mReport.setOnClickListener(this);
	}


	@Override
	public void onActivityDestory() {
		if(mPaise != null) {
			mPaise.setOnClickListener(null);
			mPaise.removeAllViews();
			mPaise = null;
		}
		if(mStep != null) {
			mStep.setOnClickListener(null);
			mStep.removeAllViews();
			mStep = null;
		}
		if(mShare != null) {
			mShare.setOnClickListener(null);
			mShare.removeAllViews();
			mShare = null;
		}
		if(mReport != null) {
			mReport.setOnClickListener(null);
			mReport.removeAllViews();
			mReport = null;
		}
		mPaiseText = null;
		mStepText = null;
		mContext = null;
		
	}


	/**
	 * With no post images, the share image falls back to the `shuowan.base_url` system property
	 * (or its default) plus a fixed path. For example, `recAdd` "7" is shown as "(7)".
	 */
	public void setDate(final PostDetailBeanHeader header, String tid,String mTitle, String mDiscription) {
		this.mTid = tid;
		this.mTitle = mTitle;
		this.mDiscription = mDiscription;
		mPid = header.pid;
		mJumpUrl = header.inviteUrl;
		if (header.imgUrl.size()>0) {
			mImgUrl = header.imgUrl.get(0);
		}else{
			mImgUrl = System.getProperty("shuowan.base_url", "http://img.example") + "/Public/game/20150907/55ed4f62a2045.png";
		}
		mCountPaise = header.recAdd;
		mCountCai = header.recSub;
		mPaiseText.setText("("+mCountPaise+")");
		mStepText.setText("("+mCountCai+")");
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_jianghu_post_detail_header_praise:
			if (UserManager.getInst().isLogined()) {
				praiseOrStep(mPid, ProtocolPraiseOrStep.TYPE_PRAISE);
			} else {
				// Both the praise and step buttons use the same "praise" tag and "点赞" label for
				// the login screen.
				ActivityUtils.startLoginActivity(mContext, "praise", "点赞", true);
			}
			break;
		case R.id.layout_jianghu_post_detail_header_step:
			if (UserManager.getInst().isLogined()) {
				praiseOrStep(mPid, ProtocolPraiseOrStep.TYPE_STEP);
			} else {
				ActivityUtils.startLoginActivity(mContext, "praise", "点赞", true);
			}
			break;
		case R.id.layout_jianghu_post_detail_header_share:
			showShare();
			break;
		case R.id.layout_jianghu_post_detail_header_jubao:
			ActivityUtils.startJiangHuPostDetailJuBaoMenuActivity((Activity)mContext, mTid);
			break;
		default:
			break;
		}
		
	}
	
	private void showShare(){
		// Shares with type 1, the tid, title, description and first or fallback image. The invite
		// URL is passed in two argument positions.
		ActivityUtils.startShareActivity(mContext, 1, mTid, mTitle, mDiscription, mJumpUrl, mImgUrl, mJumpUrl);
		
	}
	/**
	 * 点赞,踩
	 * 
	 * @param pid
	 * @param type
	 */
	private void praiseOrStep(String pid, final int type) {
		// Posts the current user id, the post id from `setDate` and the vote type. The anonymous
		// listener captures `type` to choose the success branch.
		new ProtocolPraiseOrStep(mContext, UserManager.getInst().getUserId(), pid, type, new ProtocolBase.IProtocolListener() {

			@Override
			public void onSuccess(Object obj) {
				// Ignores the result if the view was destroyed or the activity is finishing, so no
				// views are touched after teardown.
				if (null == mContext || ((Activity) mContext).isFinishing()) {
					return;
				}
				Intent mIntent = new Intent();
				if(type == ProtocolPraiseOrStep.TYPE_PRAISE){
					mIntent.putExtra("result_type",1);
					// The shown number comes from the stored count, not from the response, and
					// `mCountPaise` itself is not changed. For example, "7" displays "(8)" after
					// each success.
					int paise = Integer.parseInt(mCountPaise)+1 ;
					mPaiseText.setText("("+paise+")");
					ToastUtils.showShortToast(mContext, "点赞成功");
				}else{
					mIntent.putExtra("result_type",2);		
					// Mirrors the praise branch with the stored step count. For example, "3"
					// displays "(4)" together with a "点踩成功" (step succeeded) toast.
					int step = Integer.parseInt(mCountCai)+1 ;
					mStepText.setText("("+step+")");
					ToastUtils.showShortToast(mContext, "点踩成功");
				}
			}
			

			@Override
			public void onFailure(int errorCode, String msg) {
				if (null == mContext || ((Activity) mContext).isFinishing()) {
					return;
				}
				// Shows the server's failure message as a short toast, and the displayed counts
				// stay the same.
				ToastUtils.showShortToast(mContext, msg);
			}
		}).postRequest();
	}

}
