package com.calvivio.shuowan.activities.my;

import android.view.View;

import com.calvivio.shuowan.utils.RegularExpression;
import com.calvivio.shuowan.utils.ToastUtils;

/** Checks the typed number when the phone field loses focus. */
class PhoneFocusListener implements View.OnFocusChangeListener {
	private UpdatePhoneActivity activity;

	PhoneFocusListener(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String phone = activity.phoneEdit.getText().toString().trim();
		if (!hasFocus && phone.length() > 0 && !RegularExpression.checkCellphone(phone)) {
			ToastUtils.showShortToast(activity, "请输入正确的手机号");
		}
	}
}
