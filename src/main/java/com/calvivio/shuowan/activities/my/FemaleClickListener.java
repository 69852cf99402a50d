package com.calvivio.shuowan.activities.my;

import android.app.AlertDialog;
import android.view.View;

/** "女" in the sex dialog: sex 2. */
class FemaleClickListener implements View.OnClickListener {
	private HomePageActivity activity;
	private AlertDialog dialog;

	FemaleClickListener(HomePageActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.sexValue = "女";
		activity.updateSex(2);
	}
}
