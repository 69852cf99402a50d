/*
 * Wraps a single LayoutTaskGameContent view for one game in a RecyclerView. The one holder
 * attaches the load-data listener when it is created. Each bind hands the game info to the view
 * and remembers that view in contentView, so refreshData can reach it later from outside.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.widget.LayoutTaskGameContent;

public class TaskGameAdapter extends RecyclerView.Adapter {
    private Context context;
    private BaseGameInfoBean gameInfo;
    private LayoutTaskGameContent.OnTaskGameLoadDataListener loadDataListener;
    private LayoutTaskGameContent contentView;

    public TaskGameAdapter(Context context, BaseGameInfoBean gameInfo, LayoutTaskGameContent.OnTaskGameLoadDataListener loadDataListener) {
        this.context = context;
        this.gameInfo = gameInfo;
        this.loadDataListener = loadDataListener;
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever gameInfo holds.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskGameHolder taskGameHolder = (TaskGameHolder) holder;
        // Kept so refreshData has a view to call; it is set only after the first bind.
        contentView = taskGameHolder.contentView;
        contentView.setBaseGameInfo(gameInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskGameHolder(LayoutInflater.from(context).inflate(R.layout.layout_task_game_content_layout, parent, false));
    }

    private class TaskGameHolder extends RecyclerView.ViewHolder {
        LayoutTaskGameContent contentView;
        public TaskGameHolder(View itemView) {
            super(itemView);
            // The inflated root must itself be a LayoutTaskGameContent. The listener is attached
            // here once per holder, not on every bind.
            contentView = (LayoutTaskGameContent)itemView;
            contentView.setOnTaskGameLoadDataListener(loadDataListener);
        }
    }

    /**
     * Does nothing until a row has been bound, because contentView stays null until then.
     */
    public void refreshData(){
        if (contentView != null) {
            contentView.refreshData();
        }

    }
}
