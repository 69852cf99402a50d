/*
 * Shows all categories as a single list item: one ClassifyAllItemOfLayout that gets both category
 * lists at bind time and lays them out itself.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.widget.ClassifyAllItemOfLayout;

import java.util.ArrayList;

/**
 * 分类列表adapter
 */
public class ClassifyAllAdapter extends RecyclerView.Adapter<ClassifyAllAdapter.MyViewHolder>{

	private Context context;
	private ArrayList<CategoryBean> firstCategories,secondCategories;
	private MyViewHolder holder;

	public ClassifyAllAdapter(Context context,ArrayList<CategoryBean> firstCategories,ArrayList<CategoryBean> secondCategories){
		this.context = context;
		this.firstCategories = firstCategories;
		this.secondCategories = secondCategories;
	}

	@Override
	public int getItemCount() {
		// Always one row, because both lists are drawn inside that single row rather than as one
		// row per category.
		return 1;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Both lists are handed over on every bind, so changes to them show after the adapter
		// rebinds this row.
		holder.layout.setDate(firstCategories,secondCategories);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_classifyall,parent,false));
		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder{

		ClassifyAllItemOfLayout layout;

		public MyViewHolder(View itemView) {
			super(itemView);
			// The inflated root is cast directly, so layout_classifyall must have a
			// ClassifyAllItemOfLayout as its root, or this throws ClassCastException.
			layout = (ClassifyAllItemOfLayout)itemView;
		}
	}


}
