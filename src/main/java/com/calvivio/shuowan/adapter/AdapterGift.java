/*
 * Declares a RecyclerView adapter for GiftSimpleBean items that passes its context and data list
 * to BaseMultiRecyclerViewAdapter and overrides that base class's createListViewHolder and
 * bindViewHolder hooks.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvivio.shuowan.bean.GiftSimpleBean;

import java.util.ArrayList;

public class AdapterGift extends BaseMultiRecyclerViewAdapter<GiftSimpleBean> {

	public AdapterGift(Context context,
			ArrayList<GiftSimpleBean> dataList) {
		super(context, dataList);
	}

	@Override
	protected RecyclerView.ViewHolder createListViewHolder(ViewGroup parent,
			int viewType) {
		return null;
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder,
			int itemType, int position, GiftSimpleBean data) {
		
	}

}
