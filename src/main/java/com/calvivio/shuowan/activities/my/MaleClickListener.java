package com.calvivio.shuowan.activities.my;

import android.app.AlertDialog;
import android.view.View;

/** "男" in the sex dialog: sex 1. */
class MaleClickListener implements View.OnClickListener {
	private HomePageActivity activity;
	private AlertDialog dialog;

	MaleClickListener(HomePageActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.sexValue = "男";
		activity.updateSex(1);
	}
}
