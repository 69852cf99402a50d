/*
 * Lists AccountBankBean entries in a RecyclerView. Each row's root view is a LayoutItemOfBank,
 * which fills itself from the bean through setDate.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AccountBankBean;
import com.calvivio.shuowan.widget.LayoutItemOfBank;

import java.util.ArrayList;

public class AccountBankAdapter extends BaseRecyclerViewAdapter<AccountBankBean> {
    public AccountBankAdapter(Context context, ArrayList<AccountBankBean> beans) {
        super(context, beans);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account_bank, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, AccountBankBean bean) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // A null entry skips setDate, so the row keeps whatever the recycled holder last showed.
        if (bean != null) {
            viewHolder.bankItem.setDate(bean);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LayoutItemOfBank bankItem;
        public MyViewHolder(View itemView) {
            super(itemView);
            // The root of item_account_bank must be a LayoutItemOfBank, or this cast throws
            // ClassCastException.
            bankItem = (LayoutItemOfBank) itemView;
        }
    }
}
