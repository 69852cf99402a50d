package com.calvivio.shuowan.activities.my;

import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.three_part.ThirdPartUtil;

/** Sends TodayTaskInviteActivity's invite link to WeChat Moments. */
class ShareWxMomentsClickListener implements View.OnClickListener {
	private TodayTaskInviteActivity activity;

	ShareWxMomentsClickListener(TodayTaskInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartUtil.getInstance().shareUrlToWX(activity, activity.shareContent, activity.inviteTitle,
				activity.inviteMessage, R.mipmap.icon, false);
	}
}
