package com.calvivio.shuowan.activities.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.adapter.BaseListAdapter;
import com.calvivio.shuowan.bean.MyShared;

import java.util.List;

/**
 * Rows of the user's shares in 我的专属: "[type] name".
 */
public class MySharedAdapter extends BaseListAdapter<MyShared> {

	public MySharedAdapter(Context context, List<MyShared> list) {
		super(context, list);
	}

	@Override
	public View newView(Context context, int position, View convertView) {
		return convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
	}

	@Override
	public void bindView(Context context, int position, View view) {
		MyShared item = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText("[" + item.type + "] " + item.name);
	}
}
