/*
 * Lists stored search keywords, each row reporting its keyword to the OnClickItemListener when
 * tapped. A clear link on a row deletes all stored history through DBTool and then calls the
 * listener's onClickClearListener so the host can refresh.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.bean.table.History;
import com.calvivio.shuowan.utils.DBTool;

import java.util.ArrayList;

/**
 * Describe:搜索历史记录适配器
 */
public class AdapterSearchHistory extends BaseRecyclerViewAdapter<History> {

    private OnClickItemListener itemClickListener;

    public AdapterSearchHistory(Context context, ArrayList<History> dataList) {
        super(context, dataList);
    }

    class HistoryView extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView keywordText;
        TextView clearText;

        public HistoryView(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            keywordText = (TextView) itemView.findViewById(R.id.search_history_local_record);
            clearText = (TextView) itemView.findViewById(R.id.search_history_local_clear);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new HistoryView(LayoutInflater.from(context).inflate(R.layout.item_search_local_history, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int actualPosition, final History item) {
        HistoryView historyView = (HistoryView) holder;
        historyView.keywordText.setText(item.getKeyword());
        // The clear link shows only when the list is not empty and the bind position equals
        // dataList.size(), so with 3 entries only a bind at position 3 shows it; all other binds
        // hide it again, since views are reused.
        if (dataList.size() > 0 && position == dataList.size()) {
            historyView.clearText.setVisibility(View.VISIBLE);
        } else {
            historyView.clearText.setVisibility(View.GONE);
        }

        //清除历史记录
        historyView.clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // History is deleted before the listener is told, and even when no listener is
                // set, so the host always reloads an already emptied table.
                DBTool.deleteHistotyData();
                if (itemClickListener != null) {
                    itemClickListener.onClickClearListener();
                }
            }
        });

        //点击条目，回调关键词
        historyView.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Reports the keyword of the item bound to this view at bind time.
                    itemClickListener.onClickItemListener(item.getKeyword());
                }
            }
        });
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.itemClickListener = onClickItemListener;
    }
}
