/*
 * Shows GiftSimpleBean entries as GiftItemHaveContentLayout rows: the row view fills itself from
 * the bean, and the adapter hides the divider line of the last row when the list holds fewer than
 * five entries.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.widget.GiftItemHaveContentLayout;

import java.util.ArrayList;

/**
 * 类描述：有内容占位礼包
 */
public class GiftHaveContentPartAdapter extends BaseRecyclerViewAdapter<GiftSimpleBean> {

    public GiftHaveContentPartAdapter(Context context, ArrayList<GiftSimpleBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_have_content, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, final GiftSimpleBean bean) {
        ((MyViewHolder) holder).itemLayout.setGiftBean(bean);
        // Only short lists of one to four entries hide the last line. For example, with 3 entries
        // only position 2 calls setLineGone, while with 5 or more no row is touched here. The null
        // check guards a list that was never set.
        if(dataList != null && dataList.size() < 5){
            if(position == dataList.size()-1){
                ((MyViewHolder) holder).itemLayout.setLineGone();
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        GiftItemHaveContentLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
            // The inflated root of item_gift_have_content must be a GiftItemHaveContentLayout for
            // this cast to succeed.
            itemLayout = (GiftItemHaveContentLayout) view;
        }
    }
}
