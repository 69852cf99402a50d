/*
 * Binds daily-task rows, each a LayoutDaylyTaskItemLayout that draws the DaylyTask itself. Two
 * settings change the output: useItemIndex decides whether a row gets its position or -1, and
 * setItemCount can override how many rows are reported.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.DaylyTask;
import com.calvivio.shuowan.widget.LayoutDaylyTaskItemLayout;

import java.util.ArrayList;

/**
 *
 * 每日任务首页 和任务中心
 *
 */
public class DaylyTaskAdapter extends BaseRecyclerViewAdapter<DaylyTask> {

	/**
	 * Zero or negative means no override, and the data size is used; a positive value such as 3
	 * makes the adapter report three rows.
	 */
	private int itemCount ;
	
	private boolean useItemIndex = false;
	
	public DaylyTaskAdapter(Context context, ArrayList<DaylyTask> mAllDatas, boolean useItemIndex) {
		super(context, mAllDatas);
		this.useItemIndex = useItemIndex;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		return new DaylyTaskHolder(LayoutInflater.from(context).inflate(R.layout.layout_dayly_task_item, parent, false));
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType,
			int position, DaylyTask bean) {
		DaylyTaskHolder mHolder = (DaylyTaskHolder)holder;
		// The item layout receives -1 for every row when indexes are off, and the row's position
		// when they are on.
		mHolder.taskItem.setDaylyTaskBean(bean, !useItemIndex ? -1 : position);
	}
	
	@Override
	public int getItemCount() {
		return itemCount <= 0 ? super.getItemCount() : itemCount;
	}
	
	/**
	 * 设置大小
	 */
	public void setItemCount(int itemCount) {
		// Only stores the value; no change notification is sent here, so the new count shows after
		// the list next asks for it.
		this.itemCount = itemCount;
	}
	
	private class DaylyTaskHolder extends RecyclerView.ViewHolder {
		LayoutDaylyTaskItemLayout taskItem;
		public DaylyTaskHolder(View itemView) {
			super(itemView);
			taskItem = (LayoutDaylyTaskItemLayout)itemView;
		}
	}
}
