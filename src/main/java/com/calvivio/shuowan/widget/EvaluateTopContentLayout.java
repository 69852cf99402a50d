/*
 * Shows a vertical list of EvaluateDetailTopListBean entries in a RecyclerView. onFinishInflate
 * binds a linear layout manager and an adapter over the layout's own list, and setDate refills
 * that list. The exit observer callback detaches the adapter and clears the list.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdapterEvaluateTop;
import com.calvivio.shuowan.bean.EvaluateDetailTopListBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;
import java.util.List;

public class EvaluateTopContentLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ArrayList<EvaluateDetailTopListBean> mEvaluateList = new ArrayList<EvaluateDetailTopListBean>();
    private AdapterEvaluateTop mAdapter;

    public EvaluateTopContentLayout(Context context) {
        super(context);
    }

    public EvaluateTopContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor stores the context and registers for activity exit.
        // onFinishInflate builds the adapter and layout manager from mContext.
        this.mContext = context;
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        // The adapter is detached from the RecyclerView before the list and field references are
        // cleared.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mEvaluateList != null) {
            mEvaluateList.clear();
            mEvaluateList = null;
        }

        mAdapter = null;
        mContext = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_evaluating_top_list_recyclerview);
        mAdapter = new AdapterEvaluateTop(mContext, mEvaluateList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setDate(List<EvaluateDetailTopListBean> evaluateBean) {
        // A null list is ignored and leaves the current rows in place. Otherwise the contents are
        // replaced in the list the adapter was built on, and the adapter is then notified.
        if (evaluateBean != null) {
            mEvaluateList.clear();
            mEvaluateList.addAll(evaluateBean);
            mAdapter.notifyDataSetChanged();
        }
    }
}
