/*
 * Binds the header grid of the category detail page. Each cell shows a category icon and name, and
 * a tap opens the category-inside screen with that category's id and name, in non-recommend mode.
 * The type number sent is chosen by the cell's position, not by the category itself.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

/**
 *  分类详情页面 头部的Adapter
 */
public class ClassifyAllTopAdapter extends BaseRecyclerViewAdapter<CategoryBean> {

	public ClassifyAllTopAdapter(Context context, ArrayList<CategoryBean> mAllDatas) {
		super(context, mAllDatas);
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classifiy_no_tag, parent, false));
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType,
			final int position, final CategoryBean bean) {
		ViewHolder mHolder = (ViewHolder)holder;
		GlideImageLoadUtils.displayImage(context, bean.categoryIconUrl, mHolder.icon, GlideImageLoadUtils.getGameIconOptions());
		mHolder.name.setText(bean.categoryName);
		// Read into locals at bind time so the listener sends this bind's values.
		final int categoryId = bean.getCategoryId();
		final String categoryName = bean.getCategoryName();
		// Positions 0 through 7 map to types 10 through 17 (position 3 gives 13); any later
		// position gets -1. The order of the data list therefore decides which type each category
		// launches with.
		final int type = position == 0 ? 10 : (position == 1 ? 11 : 
			(position == 2 ? 12 : (position == 3 ? 13 : (position == 4 ? 14 : (position == 5 ? 15 : (position == 6 ? 16 : (position == 7 ? 17 : -1 )))))));
		mHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startClassInsideActivity(context, categoryName, categoryId, "", false, type);
			}
		});
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		View rootView;
		ImageView icon;
		TextView name;
		public ViewHolder(View itemView) {
			super(itemView);
			// Kept so the whole cell takes the click, not just the icon or the name.
			this.rootView = itemView;
			icon = (ImageView)itemView.findViewById(R.id.classifiy_eight_item_category_icon);
			name = (TextView)itemView.findViewById(R.id.classifiy_eight_item_category_name);
		}
	}
}
