/*
 * Shows GiftItaoBean entries as GiftItemTaoHaoLayout rows. The row view fills itself from the
 * bean. The adapter hides the divider line of the last row when the list holds fewer than five
 * entries.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftItaoBean;
import com.calvivio.shuowan.widget.GiftItemTaoHaoLayout;

import java.util.ArrayList;

/**
 * 类描述：淘号礼包 占位
 */
public class GiftTaoHaoPartAdapter extends BaseRecyclerViewAdapter<GiftItaoBean> {

    public GiftTaoHaoPartAdapter(Context context, ArrayList<GiftItaoBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_taohao, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, final GiftItaoBean bean) {
        ((MyViewHolder) holder).itemLayout.setGiftBean(bean);
        // For example, with 2 entries position 1 hides its line, while with 5 or more no line is
        // hidden here. The null check covers a list that was never set.
        if(dataList != null && dataList.size() < 5){
            if(position == dataList.size()-1){
                ((MyViewHolder) holder).itemLayout.setLineGone();
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        GiftItemTaoHaoLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
            // The root of item_gift_taohao must be a GiftItemTaoHaoLayout, or holder creation
            // throws ClassCastException.
            itemLayout = (GiftItemTaoHaoLayout) view;
        }
    }
}
