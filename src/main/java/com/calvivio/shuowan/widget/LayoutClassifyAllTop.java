/*
 * Shows categories in a four-column grid whose adapter is bound, during inflation, to a list this
 * view owns. setDate refills that same list in place and tells the adapter to redraw, so the
 * adapter is never rebuilt. The XML constructor registers the view with ExitActivityObserver, and
 * onActivityDestory clears the list, detaches the adapter and drops all references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.ClassifyAllTopAdapter;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

/**
 * 分类界面全部列表的头部对应的layout
 */
public class LayoutClassifyAllTop extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private RecyclerView mRecyclerView;
    private Context mContext;

    /**
     * The adapter built in onFinishInflate holds this same list, so new data must be copied into
     * it rather than assigned.
     */
    private ArrayList<CategoryBean> mClassifyList = new ArrayList<>();
    private ClassifyAllTopAdapter mAdapter;

    public LayoutClassifyAllTop(Context context) {
        super(context);
    }

    public LayoutClassifyAllTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onFinishInflate builds the grid's layout manager and the adapter from this saved
        // context.
        this.mContext = context;
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    @Override
    public void onActivityDestory() {
        if (mClassifyList != null) {
            mClassifyList.clear();
            mClassifyList = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        mAdapter = null;
        mContext = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRecyclerView = (RecyclerView) findViewById(R.id.layout_of_classifyall_top_recyclerview);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new ClassifyAllTopAdapter(mContext, mClassifyList);

        mRecyclerView.setAdapter(mAdapter);
    }


    /*******************************************************
     * 功能：设置数据
     ******************************************************/
    public void setDate(ArrayList<CategoryBean> classifyList) {
        // A null argument leaves the grid as it is, while an empty list clears it.
        if (classifyList != null) {
            mClassifyList.clear();
            mClassifyList.addAll(classifyList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
