package com.calvivio.shuowan.activities.my;

import android.app.Activity;
import android.content.Intent;

/**
 * Ends UpdatePhoneActivity after a bind (result 0) or unbind (result 1) went through, telling the
 * profile whether a number is now bound ("refresh") and which ("phone").
 */
class PhoneUpdateResultCallback implements UpdatePhoneActivity.ResultCallback {
	private UpdatePhoneActivity activity;

	PhoneUpdateResultCallback(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result, boolean needFinish) {
		if (needFinish && !activity.isFinishing()) {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("refresh", result == 0)
					.putExtra("phone", activity.submittedPhone));
			activity.finish();
		}
	}
}
