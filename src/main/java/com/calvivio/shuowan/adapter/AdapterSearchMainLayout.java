/*
 * Shows hot search game names, each row passing its gameName to the OnClickItemListener when
 * tapped. The first three rows by actual position get a red name and all later rows a gray one.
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
import com.calvivio.shuowan.bean.HotSearchBean;

import java.util.ArrayList;

public class AdapterSearchMainLayout extends BaseRecyclerViewAdapter<HotSearchBean> {

    /**
     * Created once in the constructor from the same context the base adapter keeps, then used for
     * every row.
     */
    private LayoutInflater inflater;
    private OnClickItemListener itemClickListener;

    public AdapterSearchMainLayout(Context context, ArrayList<HotSearchBean> dataList) {
        super(context, dataList);
        this.inflater=LayoutInflater.from(context);
    }

    class HotSearch extends RecyclerView.ViewHolder{
        
        LinearLayout root;
        
        TextView nameText;

        public HotSearch(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            nameText = (TextView) itemView.findViewById(R.id.item_layout_search_main_hot_name);
        }
    }
    
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new HotSearch(inflater.inflate(R.layout.item_layout_search_main_hot,parent,false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int actualPosition, final HotSearchBean item) {
        HotSearch hotSearch=(HotSearch) holder;
        hotSearch.nameText.setText(item.gameName);
        hotSearch.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until setOnClickItemListener has been called.
                if(itemClickListener!=null){
                    itemClickListener.onClickItemListener(item.gameName);
                }
            }
        });
        //前三位显示红色字体
        if(actualPosition<3){
            hotSearch.nameText.setTextColor(context.getResources().getColor(R.color.red6a6a));
        }else {
            hotSearch.nameText.setTextColor(context.getResources().getColor(R.color.common_text_gray));
        }
    }


    
    /**
     * 点击事件监听·接口
     * @param listener
     */
    public void setOnClickItemListener(OnClickItemListener listener) {
        // The click handlers read this field at tap time, so replacing the listener also affects
        // rows that are already bound.
        this.itemClickListener = listener;
    }
}
