/*
 * Shows a game's activities in at most three rows: the first entry in a header view inflated here,
 * the next two as RecyclerView rows through WonderfulActivityAdapter, and an underlined link that
 * opens the full list. onFinishInflate binds the views and sets a vertical layout manager, so it
 * must have run before setActivityBean is called. An empty list hides the whole layout.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.BaseRecyclerViewAdapter;
import com.calvivio.shuowan.adapter.WonderfulActivityAdapter;
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;

public class WonderfulActivityLayout extends LinearLayout {

    private RecyclerView mRecyclerView;
    private TextView mMoreText;

    public WonderfulActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mRecyclerView = (RecyclerView) this.findViewById(R.id
                .layout_wonderful_activity_recyclerview);
        mMoreText = (TextView) findViewById(R.id.layout_wonderful_activity_more);
        mMoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mMoreText.getPaint().setAntiAlias(true);//抗锯齿

        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * 设置Adapter
     */
    public void setActivityBean(ArrayList<ActivityBean> activityBeanList, final BaseGameInfoBean
            baseGameInfoBean) {
        // The caller's list is changed in place: its first element is removed and the rest is cut
        // to two items, so the caller sees the shortened list afterwards.
        if (activityBeanList.size() > 0) {
            setVisibility(VISIBLE);
            // The count is taken before any removal: 4 entries show the link and 3 hide it.
            mMoreText.setVisibility(activityBeanList.size() > 3 ? VISIBLE : GONE);
            mMoreText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startGameActivityListActivity(getContext(),
                            baseGameInfoBean.gameName, baseGameInfoBean.gameId);
                }
            });
            //第一个数据特殊处理
            ActivityBean firstbean = activityBeanList.remove(0);
            // Inflated with the RecyclerView as parent only for its layout params and not
            // attached, because the adapter adds it as its header.
            LayoutActivityItemLayout headView = (LayoutActivityItemLayout) LayoutInflater.from
                    (getContext()).inflate(R.layout.layout_activity_item_layout, mRecyclerView,
                    false);
            headView.setActivityBean(firstbean);

            // This removes every element from index 2 on. For example, 4 items passed in leave 1
            // header plus 2 list rows.
            while (activityBeanList.size() > 2) {//最多显示3个，headView一个，剩下两个
                activityBeanList.remove(2);
            }

            // A new adapter is set on every call and replaces any earlier one.
            BaseRecyclerViewAdapter<ActivityBean> mAdapter = new WonderfulActivityAdapter(getContext(),
                    activityBeanList);
            mAdapter.setHeaderView(headView);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            setVisibility(GONE);
        }
    }
}
