package com.calvivio.shuowan.activities.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.BaseListAdapter;
import com.calvivio.shuowan.bean.MyCollect;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.List;

/**
 * Cells of the collected games in 我的专属: icon and name.
 */
public class MyCollectAdapter extends BaseListAdapter<MyCollect> {

	public MyCollectAdapter(Context context, List<MyCollect> list) {
		super(context, list);
	}

	@Override
	public View newView(Context context, int position, View convertView) {
		return convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_my_exclusive_grid, null);
	}

	@Override
	public void bindView(Context context, int position, View view) {
		MyCollect item = getItem(position);
		GlideImageLoadUtils.displayImage(context, item.getLogo(), (ImageView) view.findViewById(R.id.item_my_exclusive_grid_icon),
				GlideImageLoadUtils.getGameIconOptions());
		((TextView) view.findViewById(R.id.item_my_exclusive_grid_name)).setText(item.getGameName());
	}
}
