package com.calvivio.shuowan.activities.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.BaseListAdapter;
import com.calvivio.shuowan.bean.Task;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.List;

/**
 * Rows of today's tasks: picture, name, intro, the coins it gives and whether it is done.
 */
public class TodayTaskAdapter extends BaseListAdapter<Task> {

	public TodayTaskAdapter(Context context, List<Task> tasks) {
		super(context, tasks);
	}

	@Override
	public View newView(Context context, int position, View convertView) {
		return convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_today_task, null);
	}

	@Override
	public void bindView(Context context, int position, View view) {
		Task task = getItem(position);
		GlideImageLoadUtils.displayImage(context, task.pic, (ImageView) view.findViewById(R.id.item_today_task_pic),
				GlideImageLoadUtils.getIconNormalOptions());
		((TextView) view.findViewById(R.id.item_today_task_name)).setText(task.name);
		((TextView) view.findViewById(R.id.item_today_task_intro)).setText(task.intro);
		((TextView) view.findViewById(R.id.item_today_task_score)).setText("+" + task.task_score + "金币");
		((TextView) view.findViewById(R.id.item_today_task_state)).setText(task.isDo == 1 ? "已完成" : "去完成");
	}
}
