/*
 * Lists CategoryBean items in a RecyclerView through a ClassifyAdapter built over mClassifyList.
 * setDate swaps in new data and refreshes the list. onActivityDestory detaches the adapter and
 * drops references once ExitActivityObserver reports teardown.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.ClassifyAdapter;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

public class LayoutClassify extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
	private Context mContext;
	private RecyclerView mRecyclerView;
	private ClassifyAdapter mAdapter;
	private ArrayList<CategoryBean> mClassifyList = new ArrayList<CategoryBean>();

	/**
	 * Leaves mContext unset; only the attrs constructor stores it.
	 */
	public LayoutClassify(Context context) {
		super(context);
	}

	public LayoutClassify(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void onActivityDestory() {
		if(mClassifyList != null){
			mClassifyList.clear();
			mClassifyList = null;
		}
		if(mRecyclerView != null){
			// Clearing the adapter first makes the RecyclerView let go of it before the reference
			// is dropped.
			mRecyclerView.setAdapter(null);
			mRecyclerView = null;
		}
		mAdapter = null;
		mContext = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRecyclerView = (RecyclerView) findViewById(R.id.layout_of_classifyall_below_recyclerview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapter = new ClassifyAdapter(mContext, mClassifyList,false);
		mRecyclerView.setAdapter(mAdapter);
		
		//清除焦点
		mRecyclerView.setFocusable(false);
		mRecyclerView.setFocusableInTouchMode(false);
		
		// Registration happens here, after inflation, rather than in a constructor.
		ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
	}

	public void setDate(ArrayList<CategoryBean> data) {
		// Null data is ignored and the current list is kept; an empty list clears it.
		if(data != null){
			mClassifyList.clear();
			mClassifyList.addAll(data);
			mAdapter.notifyDataSetChanged();
		}
		
	}

}
