package com.calvivio.shuowan.activities.my;

import android.content.Intent;
import android.view.View;

/** "赚金币" on the coin record opens today's tasks, where coins are earned. */
class GetGoldClickListener implements View.OnClickListener {
	private GoldRecordActivity activity;

	GetGoldClickListener(GoldRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TodayTaskActivity.class));
	}
}
