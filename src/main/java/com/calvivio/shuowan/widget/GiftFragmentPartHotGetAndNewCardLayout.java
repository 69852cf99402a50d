/*
 * Renders one gift section holding either hot grabs or new-player cards, chosen by the type string
 * passed to setDate. onFinishInflate only finds the title, the more link and the RecyclerView and
 * sets a linear layout manager. The adapter is created in setDate, so the list shows no rows until
 * then. setDate sets the title, records which gift list page the more link opens, refills the
 * owned list and attaches a new adapter. The exit observer callback detaches the adapter and drops
 * the references.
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
import com.calvivio.shuowan.adapter.GiftHaveProgressPartAdapter;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift part hot get and new card layout.
 */
public class GiftFragmentPartHotGetAndNewCardLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

    public static final String GIFT_HOT_GET = "1";//1热门抢号，2新手卡
    public static final String GIFT_NEW_CAR = "2";
    private Context mContext;
    private ArrayList<GiftSimpleBean> mList = new ArrayList<GiftSimpleBean>();
    private GiftHaveProgressPartAdapter mHaveProgressAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private TextView mMore;
    /**
     * Page index passed to startGiftListActivity: 0 for hot grabs, 3 for new-player cards.
     */
    private int mTab;

    public GiftFragmentPartHotGetAndNewCardLayout(Context context) {
        super(context);
    }

    public GiftFragmentPartHotGetAndNewCardLayout(Context context, AttributeSet attrs) {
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
        mHaveProgressAdapter = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_gift_fragment_part_hot_and_new_recyclerview);
        mTitle = (TextView) findViewById(R.id.layout_gift_fragment_part_hot_and_new_tv_title);
        mMore = (TextView) findViewById(R.id.layout_gift_fragment_part_hot_and_new_tv_more);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public void setDate(List<GiftSimpleBean> list, String type) {
        // Only "1" selects hot grabs; "2" and any other value fall to the new-player card branch.
        // A null type throws NullPointerException.
        if (type.equals(GIFT_HOT_GET)) {
            mTitle.setText("热门抢号");
            mTab = GiftListActivity.TAB_HOT_GET;
        } else {
            mTitle.setText("新手卡");
            mTab = GiftListActivity.TAB_NEW_CARD;
        }
        // The same list object is reused across calls, and a null list makes addAll throw.
        mList.clear();
        mList.addAll(list);
        // A new adapter is built on every call and replaces the old one, and it receives the type
        // string.
        mHaveProgressAdapter = new GiftHaveProgressPartAdapter(mContext, mList);
        mHaveProgressAdapter.setType(type);
        mRecyclerView.setAdapter(mHaveProgressAdapter);

        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mTab is read at click time, so the page opened follows the most recent setDate.
                ActivityUtils.startGiftListActivity(mContext, mTab);
            }
        });
    }

}
