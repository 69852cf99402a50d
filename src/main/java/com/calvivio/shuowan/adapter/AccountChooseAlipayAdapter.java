/*
 * Shows a single-choice list of Alipay accounts and masks each account string before showing it.
 * selectedPosition marks the highlighted row. A tap records the tapped row, reports it to the
 * listener given to setOnItemClickListener, and redraws the whole list so bindViewHolder moves the
 * check icon and the selected state. The listener must be set before the first tap.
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
import com.calvivio.shuowan.bean.AccountAlipayBean;
import com.calvivio.shuowan.utils.RegularExpression;

import java.util.ArrayList;

public class AccountChooseAlipayAdapter extends BaseRecyclerViewAdapter<AccountAlipayBean> {
    /**
     * The int default is 0, so the first row shows as selected before any tap.
     */
    private int selectedPosition;
    /**
     * Holds only the text of the row bound most recently, because each bind overwrites it.
     */
    private String maskedAccount;
    private OnRecyclerViewItemClickListener itemClickListener;

    public AccountChooseAlipayAdapter(Context context, ArrayList<AccountAlipayBean> beans) {
        super(context, beans);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account_choose_alipay, parent, false));
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, int position, int viewType, AccountAlipayBean bean) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        String account = bean.accountNum;
        maskedAccount = account;
        // A phone number keeps its first three characters and everything from index 7 on, so
        // 13812345678 becomes 138****5678. Accounts that match neither check are shown as stored.
        if (RegularExpression.checkCellphone(account)) {
            maskedAccount = account.substring(0, 3) + "****" + account.substring(7, account.length());

        } else if (RegularExpression.checkEmail(account)) {
            // For an email, the local part keeps its first and last character around four
            // asterisks, so alice becomes a****e. The domain part starts at the @ sign and is
            // added back unchanged.
            String localPart = account.substring(0, account.indexOf("@"));
            String domainPart = account.substring(account.indexOf("@"), account.length());
            String maskedLocalPart = localPart.substring(0, 1) + "****" + localPart.substring(localPart.length() - 1, localPart.length());
            maskedAccount = maskedLocalPart + domainPart;

        }
        viewHolder.accountText.setText("" + maskedAccount);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from getLayoutPosition when the tap happens, not taken from
                // the bound position argument, which can be out of date after items move.
                selectedPosition = holder.getLayoutPosition();
                itemClickListener.onItemClick(holder.itemView, selectedPosition);
                notifyDataSetChanged();
            }
        });

        // Both branches are needed because holders are recycled: a row that was once selected must
        // hide its icon again when it is bound at another position.
        if (position == selectedPosition) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setSelected(true);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
            viewHolder.itemLayout.setSelected(false);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView accountText;
        ImageView selectedIcon;
        RelativeLayout itemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            accountText = (TextView) itemView.findViewById(R.id.item_account_choose_alipay_tv_account);
            selectedIcon = (ImageView) itemView.findViewById(R.id.item_account_choose_alipay_iv_selected);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_account_choose_rl_item);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }
}
