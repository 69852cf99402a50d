/*
 * Header of a game update list. It shows a count title and a RecyclerView of AppLatestInfo through
 * AdapterGameUpdate, and it hides itself when the list is empty. It registers with
 * ExitActivityObserver and, when the activity is destroyed, clears the list and drops its
 * references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdapterGameUpdate;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

/**
 * 我可的更新头部
 */
public class ItemLayoutGameUpdateTop extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction
{

    private TextView mTvTitle;
    private AdapterGameUpdate mAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<AppLatestInfo> mDatas;

    public ItemLayoutGameUpdateTop(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mTvTitle = (TextView) findViewById(R.id.layout_game_update_top_can_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_game_update_top_can_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setData(ArrayList<AppLatestInfo> mDatas, String countNumberStr)
    {
        // The caller's list is kept by reference, so refreshData sees later edits to that same
        // list.
        this.mDatas = mDatas;
        this.mTvTitle.setText(countNumberStr);
        setVisibility(mDatas.size() > 0 ? VISIBLE : GONE);
        // Each call builds a new adapter over the given list; refreshData reuses it.
        mAdapter = new AdapterGameUpdate(getContext(), mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Requires an earlier setData; after the caller removes the last item, this notifies the
     * adapter and hides the header.
     */
    public void refreshData()
    {
        mAdapter.notifyDataSetChanged();
        setVisibility(mDatas.size() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onActivityDestory()
    {
        mTvTitle = null;
        mAdapter = null;
        mRecyclerView = null;
        if (mDatas != null)
        {
            // clear() empties the list object shared with the caller and the adapter, not only
            // this field.
            mDatas.clear();
            mDatas = null;
        }
    }
}
