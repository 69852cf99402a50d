package com.calvivio.shuowan.activities.my;

import android.text.TextUtils;
import android.view.View;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ToastUtils;

/** "解除绑定": unbinds the bound number with the code sent to it. */
class UnbindClickListener implements View.OnClickListener {
	private UpdatePhoneActivity activity;

	UnbindClickListener(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.verifyCode = activity.verifyCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(activity.verifyCode)) {
			ToastUtils.showShortToast(activity, "请输入验证码");
			return;
		}
		activity.submittedPhone = activity.phone;
		activity.phoneUpdateHelper.removePhoto(activity, UserManager.getInst().getUserId(),
				activity.phone, "86", activity.verifyCode);
	}
}
