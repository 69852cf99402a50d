package com.calvivio.shuowan.activity;

import android.content.Intent;
import android.view.View;

import com.calvivio.shuowan.activities.MainActivity;

/** The guide's start button opens the main screen and closes the guide. */
class GuideStartClickListener implements View.OnClickListener {
	private YDActivity activity;

	GuideStartClickListener(YDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
