/*
 * Shows GiftSimpleBean entries as GiftItemHaveProgressLayout rows. Each bind first passes the
 * adapter's type string to the row, then the bean. When the list holds fewer than five entries,
 * the last row's divider line is hidden.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.widget.GiftItemHaveProgressLayout;

import java.util.ArrayList;

/**
 * 类描述：有进度礼包 占位
 */

public class GiftHaveProgressPartAdapter extends BaseRecyclerViewAdapter<GiftSimpleBean> {
    /**
     * This is null until setType is called, and rows bound before that receive null.
     */
    private String type;

    public GiftHaveProgressPartAdapter(Context context, ArrayList<GiftSimpleBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_have_progress, parent, false));
    }

    /**
     * On every bind the type is set before the bean, so a recycled row never keeps the type from
     * an earlier bind.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, final GiftSimpleBean bean) {
        ((MyViewHolder) holder).itemLayout.setType(type);
        ((MyViewHolder) holder).itemLayout.setGiftBean(bean);
        // The last-line rule applies only below five entries. For example, with 4 entries position
        // 3 calls setLineGone, while with 6 entries every row keeps its line.
        if(dataList != null && dataList.size() < 5){
            if(position == dataList.size()-1){
                ((MyViewHolder) holder).itemLayout.setLineGone();
            }
        }
    }

    /**
     * This only stores the value. Rows already on screen see it on their next bind, so a refresh
     * is needed for a visible change.
     */
    public void setType(String type){
        this.type = type;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        GiftItemHaveProgressLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
            // The root of item_gift_have_progress must be a GiftItemHaveProgressLayout for this
            // cast.
            itemLayout = (GiftItemHaveProgressLayout) view;
        }
    }
}
