package com.calvivio.shuowan.activities.my;

import com.calvivio.shuowan.view.AlertDialogExit;

/** "确定" on HomePageActivity's log-out dialog. */
class CancelConfirmListener implements AlertDialogExit.OnDialogListener {
	private HomePageActivity activity;

	CancelConfirmListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.logout();
	}
}
