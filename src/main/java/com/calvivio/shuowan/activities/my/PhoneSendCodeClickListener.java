package com.calvivio.shuowan.activities.my;

import android.view.View;

import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

/** "获取验证码": sends the code to the typed number and starts the 60 s countdown. */
class PhoneSendCodeClickListener implements View.OnClickListener {
	private UpdatePhoneActivity activity;

	PhoneSendCodeClickListener(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString().trim();
		if (!RegularExpression.checkCellphone(phone)) {
			ToastUtils.showShortToast(activity, "请输入正确的手机号");
			return;
		}
		activity.requestSendCode(phone);
		activity.sendCodeView.setVisibility(View.GONE);
		activity.countView.setVisibility(View.VISIBLE);
		activity.sendCodeTimer.start();
	}
}
