package com.calvivio.shuowan.activities.my;

import com.calvivio.shuowan.view.AlertDialogExit;

/** "确定" on HomePageActivity's exit dialog: closes the app's screens. */
class ExitConfirmListener implements AlertDialogExit.OnDialogListener {
	private HomePageActivity activity;

	ExitConfirmListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finishAffinity();
	}
}
