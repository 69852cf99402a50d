package com.calvivio.shuowan.activities.my;

import android.text.TextUtils;
import android.view.View;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

/** "提交" in bind mode: binds the typed number with its code. */
class SubmitClickListener implements View.OnClickListener {
	private UpdatePhoneActivity activity;

	SubmitClickListener(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submittedPhone = activity.phoneEdit.getText().toString().trim();
		activity.verifyCode = activity.verifyCodeEdit.getText().toString().trim();
		if (!RegularExpression.checkCellphone(activity.submittedPhone)) {
			ToastUtils.showShortToast(activity, "请输入正确的手机号");
		} else if (TextUtils.isEmpty(activity.verifyCode)) {
			ToastUtils.showShortToast(activity, "请输入验证码");
		} else {
			activity.phoneUpdateHelper.submit(activity, UserManager.getInst().getUserId(),
					activity.submittedPhone, activity.verifyCode, "86");
		}
	}
}
