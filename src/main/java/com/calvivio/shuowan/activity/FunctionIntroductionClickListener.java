package com.calvivio.shuowan.activity;

import android.view.View;

/** The header closes the introduction. */
class FunctionIntroductionClickListener implements View.OnClickListener {
	private FunctionIntroduction activity;

	FunctionIntroductionClickListener(FunctionIntroduction activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
