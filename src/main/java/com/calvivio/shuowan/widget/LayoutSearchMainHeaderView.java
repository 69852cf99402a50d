/*
 * Hot-search header shown above the history list, laid out as a three-column grid of HotSearchBean
 * items with a divider decoration. onFinishInflate builds the grid and hands mDatas to the
 * adapter. setData copies new items into that list, passes the click listener and refreshes, so it
 * needs onFinishInflate to have run first.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.adapter.AdapterSearchMainLayout;
import com.calvivio.shuowan.bean.HotSearchBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.DividerGridItemDecoration;

import java.util.ArrayList;

/**
 * 搜索页面列表头布局
 *
 */
public class LayoutSearchMainHeaderView extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private RecyclerView mRecyclerView;// 显示热门搜索
    private AdapterSearchMainLayout mAdapter;
    /**
     * The adapter holds this list, so setData refills it in place.
     */
    private ArrayList<HotSearchBean> mDatas = new ArrayList<>();

    public LayoutSearchMainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        mAdapter = null;
        mRecyclerView = null;
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_search_main_body_main_layout_recyclerview);
        // DividerGridItemDecoration is also given 3 columns, with 15.0F as its spacing value; keep
        // the two column counts equal.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.addItemDecoration(
                new DividerGridItemDecoration(getContext(), 3, 15.0F));// 网格间隔
        mAdapter = new AdapterSearchMainLayout(getContext(), mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(ArrayList<HotSearchBean> datas, OnClickItemListener onClickItemListener) {
        mDatas.clear();
        // Copying into mDatas means later changes to the caller's list do not reach the grid until
        // setData is called again.
        mDatas.addAll(datas);
        mAdapter.setOnClickItemListener(onClickItemListener);
        mAdapter.notifyDataSetChanged();
    }

}
