package com.calvivio.shuowan.activities.my;

import android.view.View;

import com.calvivio.shuowan.three_part.ShareQQBean;
import com.calvivio.shuowan.three_part.ThirdPartUtil;

/** Sends TodayTaskInviteActivity's invite link to QQ: the answer comes back to the activity, which is the IUiListener. */
class ShareQqClickListener implements View.OnClickListener {
	private TodayTaskInviteActivity activity;

	ShareQqClickListener(TodayTaskInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartUtil.getInstance().getTencent().shareToQQ(activity, new ShareQQBean(activity, activity.inviteTitle,
				activity.inviteMessage, activity.shareContent, activity.shareImageUrl).toBundle(), activity);
	}
}
