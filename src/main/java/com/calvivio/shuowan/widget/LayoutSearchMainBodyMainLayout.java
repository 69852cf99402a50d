/*
 * Shows the search page's main body: a vertical RecyclerView of stored search history, whose
 * adapter also carries a header view of hot search terms. onFinishInflate finds the list, inflates
 * the header, loads history through DBTool and wires up the adapter. It must run before setData or
 * setVisibility, because both use mAdapterHistory. setData later passes hot terms and a click
 * listener to the header and the adapter. Each switch to VISIBLE reloads history into the same
 * list the adapter holds.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.adapter.AdapterSearchHistory;
import com.calvivio.shuowan.bean.HotSearchBean;
import com.calvivio.shuowan.bean.table.History;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DBTool;

import java.util.ArrayList;

public class LayoutSearchMainBodyMainLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private RecyclerView mLocalRecyclerView;// 历史记录载入
    private AdapterSearchHistory mAdapterHistory;
    private LayoutSearchMainHeaderView mHeaderView;// 搜索热词加载
    /**
     * The adapter keeps this same list, so it is refilled in place with clear and addAll rather
     * than replaced, and the notify calls then show the change.
     */
    private ArrayList<History> mData = new ArrayList<>();

    public LayoutSearchMainBodyMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers with ExitActivityObserver under its context, so that onActivityDestory can
        // drop the adapter, the views and the list.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * The cast requires DBTool to hand back an ArrayList; any other List type throws
     * ClassCastException here.
     */
    private ArrayList<History> qureyHistoryData() {
        return (ArrayList<History>) DBTool.queryHistoryData(10);
    }

    @Override
    public void onActivityDestory() {
        mAdapterHistory = null;
        mLocalRecyclerView = null;
        mHeaderView = null;
        if (mData != null) {
            mData.clear();
            mData = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLocalRecyclerView = (RecyclerView) findViewById(R.id.layout_search_main_body_main_layout_local_recyclerview);
        // Passing the RecyclerView as parent with attachToRoot false gives the header layout
        // params without adding it to the list; setHeaderView below hands it to the adapter
        // instead.
        mLocalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 初始化头布局
        mHeaderView = (LayoutSearchMainHeaderView) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_search_main_header_view, mLocalRecyclerView, false);
        // 历史记录开始加载
        mData.clear();
        mData.addAll(qureyHistoryData());
        mAdapterHistory = new AdapterSearchHistory(getContext(), mData);
        mLocalRecyclerView.setAdapter(mAdapterHistory);
        mAdapterHistory.setHeaderView(mHeaderView);// 添加头布局
    }

    public void setData(ArrayList<HotSearchBean> datas, OnClickItemListener onClickItemListener) {
        mHeaderView.setData(datas, onClickItemListener);
        mAdapterHistory.setOnClickItemListener(onClickItemListener);
        mAdapterHistory.notifyDataSetChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // History is reloaded whenever the view is shown, so searches recorded while it was hidden
        // appear.
        if (visibility == View.VISIBLE) {
            mData.clear();
            mData.addAll(qureyHistoryData());
            mAdapterHistory.notifyDataSetChanged();
        }
    }

}
