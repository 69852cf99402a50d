package com.calvivio.shuowan.activities.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvivio.shuowan.bean.Task;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * A tapped task of TodayTaskActivity: the invite task (id "6", as ProtocolTask reports it) opens
 * TodayTaskInviteActivity, any other its task details.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private TodayTaskActivity activity;

	ItemClickListener(TodayTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Task task = activity.taskList.get(position);
		if ("6".equals(task.ordid)) {
			activity.startActivity(new Intent(activity, TodayTaskInviteActivity.class).putExtra("id", task.ordid));
		} else {
			ActivityUtils.startToTaskDetailsActivity(activity, task.ordid, task.name);
		}
	}
}
