package com.calvivio.shuowan.activities.my;

import android.view.View;

import com.calvivio.shuowan.three_part.ShareQQZoneBean;
import com.calvivio.shuowan.three_part.ThirdPartUtil;

/** Sends TodayTaskInviteActivity's invite link to QQ zone: the answer comes back to the activity, which is the IUiListener. */
class ShareQzoneClickListener implements View.OnClickListener {
	private TodayTaskInviteActivity activity;

	ShareQzoneClickListener(TodayTaskInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartUtil.getInstance().getTencent().shareToQzone(activity, new ShareQQZoneBean(activity, activity.inviteTitle,
				activity.inviteMessage, activity.shareContent, activity.shareImageUrl).toBundle(), activity);
	}
}
