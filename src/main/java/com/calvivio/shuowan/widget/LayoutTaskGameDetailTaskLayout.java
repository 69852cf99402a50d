/*
 * Lists a task game's daily and custom tasks in two vertical RecyclerViews, each with its coin
 * total. setTaskGameDetailBean needs onFinishInflate to have bound the views first. It builds
 * fresh adapters from the bean each time. When there are more than five daily tasks it limits the
 * daily list to five and shows a toggle image that switches the adapter's item count.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.DaylyTaskAdapter;
import com.calvivio.shuowan.bean.TaskGameDetailBean;

public class LayoutTaskGameDetailTaskLayout extends LinearLayout {

    private TextView mDaylyTotalText;
    private RecyclerView mDaylyRecyclerView;
    private ImageView mDaylyMoreImage;
    private View mCustomTaskView;
    private TextView mCustomTotalText;
    private RecyclerView mCustomRecyclerView;
    private View mTotalView;
    /**
     * Toggle state for the daily list; it is reset to false each time a bean with more than five
     * daily tasks is set.
     */
    private boolean mIsExpanded;
    private DaylyTaskAdapter mDaylyTaskAdapter;
    private DaylyTaskAdapter mCustomTaskAdapter;
    private TaskGameDetailBean mTaskGameDetailBean;

    public LayoutTaskGameDetailTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDaylyTotalText = (TextView) findViewById(R.id.layout_task_game_detail_task_dayly_total);
        mDaylyRecyclerView = (RecyclerView) findViewById(R.id.layout_task_game_detail_task_recyclerview);
        mDaylyMoreImage = (ImageView) findViewById(R.id.layout_task_game_detail_task_dayly_more);
        mCustomTaskView = findViewById(R.id.layout_task_game_detail_custom_task_layout);
        mCustomTotalText = (TextView) findViewById(R.id.layout_task_game_detail_task_custom_total);
        mCustomRecyclerView = (RecyclerView) findViewById(R.id.layout_task_game_detail_task_custom_recyclerview);
        mTotalView = findViewById(R.id.layout_task_game_detail_task_custom_total_layout);
        mDaylyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    /**
     * The bean and both of its task lists must be non-null, since their sizes are read. Totals
     * render as the number followed by 币, for example 120币.
     */
    public void setTaskGameDetailBean(TaskGameDetailBean taskGameDetailBean) {
        mTaskGameDetailBean = taskGameDetailBean;
        mDaylyTotalText.setText(mTaskGameDetailBean.dayTotal+"币");
        // INVISIBLE keeps the total row's space when the custom total is zero or less, while the
        // custom section uses GONE when its list is empty.
        mTotalView.setVisibility(mTaskGameDetailBean.customTotal>0? VISIBLE:INVISIBLE);
        mCustomTotalText.setText(mTaskGameDetailBean.customTotal+"币");
        // Both lists use the same adapter type; the boolean is true for the daily list and false
        // for the custom list.
        mDaylyTaskAdapter = new DaylyTaskAdapter(getContext(),mTaskGameDetailBean.daylyTasks,true);
        mCustomTaskAdapter = new DaylyTaskAdapter(getContext(),mTaskGameDetailBean.customTask,false);
        mDaylyRecyclerView.setAdapter(mDaylyTaskAdapter);
        mCustomRecyclerView.setAdapter(mCustomTaskAdapter);
        mCustomTaskView.setVisibility(mTaskGameDetailBean.customTask.size()>0?VISIBLE:GONE);
        // With 8 daily tasks the list starts at 5 rows and the toggle shows. With 5 or fewer the
        // toggle is hidden and the item count is left as the adapter sets it.
        if(mTaskGameDetailBean.daylyTasks.size()>5){
            mIsExpanded = false;
            mDaylyTaskAdapter.setItemCount(5);
            mDaylyTaskAdapter.notifyDataSetChanged();
            mDaylyMoreImage.setVisibility(VISIBLE);
            mDaylyMoreImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read before it flips: when expanded the adapter gets 5 again,
                    // otherwise it gets 0, and then the flag inverts.
                    mDaylyTaskAdapter.setItemCount(mIsExpanded?5:0);
                    mDaylyTaskAdapter.notifyDataSetChanged();
                    mIsExpanded = !mIsExpanded;
                }
            });
        } else {
            mDaylyMoreImage.setVisibility(GONE);
        }
    }
}
