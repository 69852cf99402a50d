/*
 * Lists AccountAlipayBean entries in a RecyclerView. Each row's root view is a LayoutItemOfAlipay,
 * which fills itself from the bean through setDate.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AccountAlipayBean;
import com.calvivio.shuowan.widget.LayoutItemOfAlipay;

import java.util.ArrayList;

public class AccountAlipayAdapter extends BaseRecyclerViewAdapter<AccountAlipayBean> {
    public AccountAlipayAdapter(Context context, ArrayList<AccountAlipayBean> beans) {
        super(context, beans);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account_alipay, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, AccountAlipayBean bean) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // A null entry skips setDate, so the row keeps whatever the recycled holder last showed.
        if (bean != null) {
            viewHolder.alipayItem.setDate(bean);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LayoutItemOfAlipay alipayItem;
        public MyViewHolder(View itemView) {
            super(itemView);
            // The root of item_account_alipay must be a LayoutItemOfAlipay, or this cast throws
            // ClassCastException.
            alipayItem = (LayoutItemOfAlipay) itemView;
        }
    }
}
