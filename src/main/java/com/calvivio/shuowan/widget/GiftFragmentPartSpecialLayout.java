/*
 * Presents a gift section of GiftSimpleBean rows through GiftHaveContentPartAdapter in a vertical
 * RecyclerView. Inflation creates that adapter once over an owned list. setDate replaces the
 * list's contents, notifies the adapter and wires the more link to the special gift page. On
 * activity exit the adapter is detached from the RecyclerView, the list is cleared and every
 * reference is set to null.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.gift.GiftListActivity;
import com.calvivio.shuowan.adapter.GiftHaveContentPartAdapter;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift section backed by GiftHaveContentPartAdapter. Its "more" link opens gift page index 2.
 */
public class GiftFragmentPartSpecialLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private Context mContext;
    private ArrayList<GiftSimpleBean> mList = new ArrayList<GiftSimpleBean>();
    private GiftHaveContentPartAdapter mHaveContentAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private TextView mMore;

    public GiftFragmentPartSpecialLayout(Context context) {
        super(context);
    }

    public GiftFragmentPartSpecialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The saved context and the exit registration come only from this constructor, which is
        // the one views inflated from XML use.
        mContext = context;
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        if (mList != null) {
            mList.clear();
            mList = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        mTitle = null;
        mMore = null;
        mContext = null;
        mHaveContentAdapter = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_gift_fragment_part_special_recyclerview);
        mTitle = (TextView) findViewById(R.id.layout_gift_fragment_part_special_tv_title);
        mMore = (TextView) findViewById(R.id.layout_gift_fragment_part_special_tv_more);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mHaveContentAdapter = new GiftHaveContentPartAdapter(mContext, mList);
        mRecyclerView.setAdapter(mHaveContentAdapter);
    }

    /**
     * Must follow onFinishInflate, which creates mHaveContentAdapter and mMore. A null list makes
     * addAll throw NullPointerException, and an empty list leaves the section with no rows.
     */
    public void setDate(List<GiftSimpleBean> list) {
        mList.clear();
        mList.addAll(list);
        mHaveContentAdapter.notifyDataSetChanged();

        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gift list on GiftListActivity.TAB_SPECIAL using the context saved in
                // the constructor.
                ActivityUtils.startGiftListActivity(mContext, GiftListActivity.TAB_SPECIAL);
            }
        });
    }
}
