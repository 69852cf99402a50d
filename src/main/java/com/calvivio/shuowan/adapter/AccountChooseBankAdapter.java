/*
 * Shows a single-choice list of bank cards with name, type, an icon loaded through
 * GlideImageLoadUtils, and a card number masked down to its last four digits. A tap stores the
 * tapped row in selectedPosition and redraws all rows so only that row shows the check icon. It
 * then reports the row to the listener passed to setBankOnItemClickListener, which uses the Alipay
 * adapter's listener interface and must be set before a tap.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AccountBankBean;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

public class AccountChooseBankAdapter extends BaseRecyclerViewAdapter<AccountBankBean> {
    /**
     * Defaults to 0, so the first card stays highlighted until the user picks another.
     */
    private int selectedPosition;
    private AccountChooseAlipayAdapter.OnRecyclerViewItemClickListener itemClickListener;

    public AccountChooseBankAdapter(Context context, ArrayList<AccountBankBean> beans) {
        super(context, beans);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account_choose_bank, parent, false));
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, int position, int viewType, AccountBankBean bean) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.bankNameText.setText(bean.bankName + "");
        viewHolder.bankTypeText.setText(bean.bankType + "");
        String num = bean.bankNum;
        // A number longer than four characters keeps only its last four, so 6222020200001234 shows
        // as "****  ****  ****  1234". Shorter numbers are added whole after the same prefix.
        if (num.length() > 4) {
            num = "****  ****  ****  " + num.substring(num.length() - 4, num.length());
        } else {
            num = "****  ****  ****  " + num;
        }
        viewHolder.numText.setText(num + "");

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the list refresh is requested before the listener runs, which is the
                // opposite order from the Alipay adapter.
                selectedPosition = holder.getLayoutPosition();
                notifyDataSetChanged();
                itemClickListener.onItemClick(holder.itemView, selectedPosition);
            }
        });

        // The icon is loaded on every bind, so a recycled row gets the current card's icon.
        GlideImageLoadUtils.displayImage(context, bean.bankIcon, viewHolder.iconView, GlideImageLoadUtils.getIconNormalOptions());

        // Both branches are needed because holders are recycled: a row that was once selected must
        // hide its icon and clear its selected state when it is bound at another position.
        if (position == selectedPosition) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setSelected(true);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
            viewHolder.itemLayout.setSelected(false);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bankNameText;
        TextView bankTypeText;
        ImageView selectedIcon;
        TextView numText;
        ImageView iconView;
        RelativeLayout itemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            bankNameText = (TextView) itemView.findViewById(R.id.item_account_choose_bank_tv_bankname);
            bankTypeText = (TextView) itemView.findViewById(R.id.item_account_choose_bank_tv_banktype);
            selectedIcon = (ImageView) itemView.findViewById(R.id.item_account_choose_bank_iv_selected);
            numText = (TextView) itemView.findViewById(R.id.item_account_choose_bank_tv_num);
            iconView = (ImageView) itemView.findViewById(R.id.item_account_choose_bank_iv_icon);
            // The inflated row has to contain a RelativeLayout with this id, because taps are
            // handled on it and not on the root view.
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_account_choose_bank_rl_item);
        }
    }


    public void setBankOnItemClickListener(AccountChooseAlipayAdapter.OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }
}
