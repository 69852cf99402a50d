/*
 * Shows a gift section of GiftItaoBean rows in a vertical RecyclerView, with a more link to the
 * full gift list. onFinishInflate builds one adapter over the layout's own list. Each setDate
 * refills that list, notifies the adapter and sets the more link's click. The exit observer
 * callback detaches the adapter and clears the list, so setDate must not run after it.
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
import com.calvivio.shuowan.adapter.GiftTaoHaoPartAdapter;
import com.calvivio.shuowan.bean.GiftItaoBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift section backed by GiftTaoHaoPartAdapter. Its "more" link opens gift page index 1.
 */
public class GiftFragmentPartITaoLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private ArrayList<GiftItaoBean> mList = new ArrayList<GiftItaoBean>();
    private GiftTaoHaoPartAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private TextView mMore;
    private TextView mTitle;

    public GiftFragmentPartITaoLayout(Context context) {
        super(context);
    }

    public GiftFragmentPartITaoLayout(Context context, AttributeSet attrs) {
        // The context saved here is the one the layout manager, the adapter and the click use. The
        // one-argument constructor leaves it null and skips registration.
        super(context, attrs);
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
        mAdapter = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRecyclerView = (RecyclerView) findViewById(R.id.layout_gift_fragment_part_itao_recyclerview);
        mTitle = (TextView) findViewById(R.id.layout_gift_fragment_part_itao_tv_title);
        mMore = (TextView) findViewById(R.id.layout_gift_fragment_part_itao_tv_more);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GiftTaoHaoPartAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setDate(List<GiftItaoBean> list) {
        // Contents are replaced in place rather than swapping the list, so the adapter built in
        // onFinishInflate sees them after notifyDataSetChanged. A null list throws in addAll.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();

        // The listener is set on every call; repeated calls install an identical one.
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startGiftListActivity(mContext, GiftListActivity.TAB_TAO_HAO);
            }
        });
    }
}
