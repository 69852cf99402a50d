package com.calvivio.shuowan.activities.my;

import android.text.TextUtils;

import com.calvivio.shuowan.bean.User;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/** Fills HomePageActivity's rows from the user's profile. */
class HomePageCallback implements ProtocolBase.IProtocolListener {
	private HomePageActivity activity;

	HomePageCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		if (activity.isFinishing() || activity.homePageProtocol == null) {
			return;
		}
		User user = activity.homePageProtocol.mResult;
		GlideImageLoadUtils.displayCircleImage(activity, user.logo, activity.userImage, 0, 0,
				GlideImageLoadUtils.getUserNormalOptions());
		activity.aliasText.setText(user.alias);
		activity.sexText.setText("1".equals(user.sex) ? "男" : "2".equals(user.sex) ? "女" : "");
		activity.birthdayText.setText(user.birthday);
		activity.phoneText.setText(TextUtils.isEmpty(user.phone) ? "绑定手机" : user.phone + "(解绑)");
		activity.qqText.setText(user.qq);
		activity.hideLoading();
	}

	@Override
	public void onFailure(int state, String message) {
		if (!activity.isFinishing()) {
			activity.showLoadFail();
		}
	}
}
